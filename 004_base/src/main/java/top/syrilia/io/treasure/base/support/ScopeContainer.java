/*
 * Thread-safe map from each scope key to a list of T values.
 */
package top.syrilia.io.treasure.base.support;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <h1>Scope信息容器</h1>
 *
 */
public class ScopeContainer<T> extends ConcurrentHashMap<String, List<T>> {

    private static final long serialVersionUID = -5348084278668153299L;
}
