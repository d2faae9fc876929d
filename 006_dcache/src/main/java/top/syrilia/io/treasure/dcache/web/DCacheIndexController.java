/*
 * Exposes a GET test endpoint at /common/dcache/test/gets that echoes businessId in a success
 * result. Spring caches the result in defaultVisualCaffeineCache through the doubleCacheManager
 * bean, keyed by businessId, so a repeat id is answered from the cache.
 */
package top.syrilia.io.treasure.dcache.web;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import top.syrilia.io.treasure.webplus.model.vo.ResultVO;
import top.syrilia.io.treasure.webplus.model.vo.ResultVOGenerator;
import top.syrilia.io.treasure.webplus.web.controller.BaseViewController;

import static top.syrilia.io.treasure.dcache.constant.DCacheConstant.L_P_API;
import static top.syrilia.io.treasure.dcache.constant.DCacheConstant.L_P_S;

/**
 * 缓存Controller
 */
@RestController
@RequestMapping("/common/dcache")
@Validated
public class DCacheIndexController implements BaseViewController {

    /**
     * 日志
     */
    private static final Logger log = LoggerFactory.getLogger(DCacheIndexController.class);

    /**
     * 二级缓存测试查询,结果按businessId缓存
     */
    @Cacheable(cacheNames = "defaultVisualCaffeineCache", key = "#businessId", cacheManager = "doubleCacheManager")
    @GetMapping("/test/gets")
    public ResultVO<String> testDCacheGets(@RequestParam String businessId) {

        // Logged only on a cache miss, because a hit returns the stored result without entering
        // the method body.
        log.info("{},{},业务方法执行,拟查询数据库", L_P_S, L_P_API);

        // The whole result object is what gets cached under businessId.
        return ResultVOGenerator.genSuccessResult(businessId);
    }

}
