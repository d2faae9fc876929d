/*
 * Declares one operation, test, taking no arguments and returning nothing.
 */
package top.syrilia.io.treasure.pipeline.test.facade;

public interface ITestFacadeService {

    void test();
}
