/*
 * Spring bean that records each pre-cache hook into a shared list so tests can check which hooks
 * the startup runner called and in what order.
 */
package com.syrilia.treasure.example.redis;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

import top.syrilia.io.treasure.redis.core.pre.AbstractRedisPreCache;

/**
 * A pre-cache bean of the test application: records the calls the startup runner makes.
 */
@Component
public class TestRedisPreCache extends AbstractRedisPreCache {

    /**
     * Static, so tests read it without the bean instance; it keeps every call made since class
     * loading.
     */
    static final List<String> calls = new ArrayList<>();

    @Override
    public void initCache() {
        calls.add("init");
    }

    @Override
    public void distributedInitCache() {
        calls.add("distributedInit");
    }

    @Override
    public void distributedClearCache() {
        calls.add("distributedClear");
    }

    @Override
    public void clearCache() {
        calls.add("clear");
    }
}
