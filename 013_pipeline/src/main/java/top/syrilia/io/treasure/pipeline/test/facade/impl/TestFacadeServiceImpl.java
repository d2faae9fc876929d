/*
 * Spring service that implements test by writing one fixed info log line. It reads no state and
 * returns nothing.
 */
package top.syrilia.io.treasure.pipeline.test.facade.impl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

import top.syrilia.io.treasure.pipeline.test.facade.ITestFacadeService;

@Service
public class TestFacadeServiceImpl implements ITestFacadeService {

    private static final Logger log = LoggerFactory.getLogger(TestFacadeServiceImpl.class);

    @Override
    public void test() {
        log.info("pipeline TestFacadeServiceImpl test()");
    }
}
