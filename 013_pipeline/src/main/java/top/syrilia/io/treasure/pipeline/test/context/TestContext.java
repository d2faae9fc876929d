/*
 * Empty context subclass; its simple class name selects its pipeline route.
 */
package top.syrilia.io.treasure.pipeline.test.context;

import top.syrilia.io.treasure.pipeline.context.PipelineContext;

public class TestContext extends PipelineContext {
}
