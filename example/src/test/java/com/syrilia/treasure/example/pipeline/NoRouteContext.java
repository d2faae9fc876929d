package com.syrilia.treasure.example.pipeline;

import top.syrilia.io.treasure.pipeline.context.PipelineContext;

/**
 * A context that no route in application.yml names.
 */
public class NoRouteContext extends PipelineContext {
}
