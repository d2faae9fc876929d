/*
 * Builds a query wrapper bound to the current thread's data-permission scopes. The constructor
 * takes the container from ScopeHolder, and each scope call adds an IN condition on one column,
 * using the values stored under that scope type's code.
 */
package top.syrilia.io.treasure.mybatisplus.core.scope;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;

import java.util.List;
import java.util.Objects;

import top.syrilia.io.treasure.base.support.ScopeContainer;
import top.syrilia.io.treasure.mybatisplus.enums.ScopeType;
import top.syrilia.io.treasure.mybatisplus.exception.ScopeException;

/**
 * <p>
 *  复写QueryWrapper
 *  适配数据权限查询
 * </p>
 */
public class ScopeQueryWrapper<T> extends QueryWrapper<T> {

    private static final long serialVersionUID = 4023629638283578874L;

    private final ScopeContainer queryScopes;

    public ScopeQueryWrapper() {
        ScopeContainer scopeContainer = ScopeHolder.get();
        // The holder is emptied by that read, so each wrapper needs its own earlier
        // ScopeHolder.set, or construction throws ScopeException.
        if (Objects.isNull(scopeContainer)){
            throw new ScopeException();
        }
        this.queryScopes = scopeContainer;
    }

    public void scope(ScopeType scopeType, SFunction<T, ?> column) {
        List<String> ranges = (List<String>) queryScopes.get(scopeType.getCode());
        // A missing or empty list adds no condition, so the query is not narrowed for that scope
        // type.
        if (CollUtil.isEmpty(ranges)){
            return;
        }
        // The lambda view shares this wrapper's conditions, so with ranges ["1","2"] this query
        // gains column IN ('1','2').
        lambda().in(column, ranges);
    }

    public void scope(ScopeType scopeType, String columnName) {
        List<String> ranges = (List<String>) queryScopes.get(scopeType.getCode());
        if (CollUtil.isEmpty(ranges)){
            return;
        }
        in(columnName, ranges);
    }
}
