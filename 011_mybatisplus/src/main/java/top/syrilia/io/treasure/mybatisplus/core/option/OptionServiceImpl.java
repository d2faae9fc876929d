/*
 * Builds one SQL select per level from an ordered parameter list and runs the first to get the
 * root options. It then fills up to three further levels of children by re-running each level's
 * SQL once per parent, with the parent's value as a bound condition. Each result row is mapped to
 * an option from its label and value columns only. Finished trees are kept in an in-memory cache
 * keyed by the parameter list's string form, and the two cleanCache methods drop all entries or
 * one key built by buildCacheKey.
 */
package top.syrilia.io.treasure.mybatisplus.core.option;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.extension.toolkit.SqlRunner;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

import top.syrilia.io.treasure.mybatisplus.model.po.OpParam;
import top.syrilia.io.treasure.mybatisplus.model.po.Option;

/**
 * 级联查询选项组件
 * 根据传递的OpParams构建各层级的sql，并执行sql完成查询
 **/
@Service
public class OptionServiceImpl implements IOptionService {

    private final static Logger log = LoggerFactory.getLogger(OptionServiceImpl.class);

    private static final String LABEL = "label";
    private static final String VALUE = "value";

    private static final String KEY_CACHE_PREFIX = "OP_CACHE";
    /**
     * Holds at most 2000 trees, each dropped 60 seconds after it was stored; getOptions returns
     * the stored list itself, so every caller in that window shares one instance.
     */
    private final Cache<String, List<Option>> OP_CACHE
            = CacheBuilder.newBuilder()
            .maximumSize(2000)
            .expireAfterWrite(60, TimeUnit.SECONDS)
            .build();

    /**
     * Used both as list indexes and as size thresholds: index LEVEL_ONE is the second parameter,
     * and a size of LEVEL_TWO or more means a second level exists.
     */
    private static final Integer LEVEL_ZERO = 0;
    private static final Integer LEVEL_ONE = 1;
    private static final Integer LEVEL_TWO = 2;
    private static final Integer LEVEL_THREE = 3;
    private static final Integer LEVEL_FOUR = 4;

    @Override
    public List<Option> getOptions(List<OpParam> opParams) {

        // An empty list returns an empty result that is never cached.
        if (opParams.isEmpty()) {
            return Collections.emptyList();
        }

        final String cacheKey = buildCacheKey(opParams);
        List<Option> cacheOps = OP_CACHE.getIfPresent(cacheKey);
        // An empty cached list is treated as a miss, so a tree with no root options is queried
        // again on every call.
        if (CollUtil.isNotEmpty(cacheOps)) {
            return cacheOps;
        }

        final List<String> querySqls = buildQuerySql(opParams);
        if (CollUtil.isEmpty(querySqls)) {
            return Collections.emptyList();
        }

        //解析构建sql，的到第一层Ops
        List<Option> ops = queryOptions(querySqls.get(LEVEL_ZERO));

        //的到querySql，并递归执行，填充levelOps的ChildrenOps
        if (querySqls.size() == LEVEL_ONE) {
            //只有一个等级
            return ops;
        } else if (LEVEL_TWO <= querySqls.size()) {
            // Level two runs the second SQL once per root option. For example, 3 roots with 4
            // children each make a three-level request run 1 + 3 + 12 = 16 queries.
            OpParam opParamTwo = opParams.get(LEVEL_ONE);
            String querySqlTwo = querySqls.get(LEVEL_ONE);
            setChildrenOps(ops, opParamTwo, querySqlTwo);
        }

        if (LEVEL_THREE <= querySqls.size()) {
            OpParam opParamThree = opParams.get(LEVEL_TWO);
            String querySqlThree = querySqls.get(LEVEL_TWO);
            for (Option op : ops) {
                setChildrenOps(op.getChildrenOps(), opParamThree, querySqlThree);
            }
        }

        // Parameters past the fourth still get SQL built, but it is never run, so a tree stops at
        // four levels.
        if (LEVEL_FOUR <= querySqls.size()) {
            OpParam opParamFour = opParams.get(LEVEL_THREE);
            String querySqlFour = querySqls.get(LEVEL_THREE);
            for (Option op : ops) {
                for (Option childrenOp : op.getChildrenOps()) {
                    setChildrenOps(childrenOp.getChildrenOps(), opParamFour, querySqlFour);
                }
            }
        }

        // Only trees with two or more levels reach this put; a single-level result returns earlier
        // and is rebuilt on every call.
        OP_CACHE.put(cacheKey, ops);
        return ops;
    }

    private List<String> buildQuerySql(List<OpParam> opParams) {

        // Placeholders fill in order: label field, value field, extra join columns, table, join
        // clause, where clause and order clause, with null parts becoming empty. Join columns need
        // a leading comma after the value alias, and whereSql needs a leading connective such as
        // "and" after "1= 1". The order clause ends the string, which setChildrenOps relies on.
        String querySqlTemplate = "select {} as label, {} as value {} from {} {} where 1= 1 {} {}";

        return opParams.stream()
                .map(param -> StrUtil.format(querySqlTemplate,
                        StrUtil.nullToEmpty(param.getLabelField()),
                        StrUtil.nullToEmpty(param.getValueField()),
                        StrUtil.nullToEmpty(param.getLeftJoinField()),
                        StrUtil.nullToEmpty(param.getTableName()),
                        StrUtil.nullToEmpty(param.getLeftJoinSql()),
                        StrUtil.nullToEmpty(param.getWhereSql()),
                        StrUtil.nullToEmpty(param.getOrderSql())))
                .collect(Collectors.toList());

    }

    private List<Option> queryOptions(String querySql) {
        return queryOptions(querySql, new Object[0]);
    }

    private List<Option> queryOptions(String querySql, Object... args) {
        log.info("[MybatisPlus模块]\t[通用选择查询组件]，最终查询SQL:{}", querySql);
        List<Option> ops;
        try {
            // SqlRunner executes the raw string, and only the label and value aliases are read
            // from each row map, so extra join columns are dropped.
            List<Map<String, Object>> mybatisQueryLs = SqlRunner.db().selectList(querySql, args);
            ops = mybatisQueryLs.stream()
                    .map(m -> Option.builder()
                            .label(m.get(LABEL))
                            .value(m.get(VALUE))
                            .build())
                    .collect(Collectors.toList());
        } catch (Exception e) {
            // Any failure surfaces as a RuntimeException whose message carries the full SQL text.
            throw new RuntimeException("[MybatisPlus模块]\t[通用选择查询组件]，SQL执行异常,请检查:" + querySql);
        }
        return ops;
    }

    private void setChildrenOps(List<Option> tempOps, OpParam opParam, String querySql) {
        for (Option option : tempOps) {
            // {0} is left in the text for SqlRunner to bind to the first argument, the parent
            // option's value, so that value is passed as a parameter and not spliced into the SQL.
            String parentWhereSql = CharSequenceUtil.format("and {} = ", opParam.getParentField()).concat("{0}");
            // 父级条件放在排序语句之前
            String orderSql = StrUtil.nullToEmpty(opParam.getOrderSql());
            // The order clause is cut from the end, the parent condition is appended, and the
            // order is re-added. For example, "... where 1= 1 and s=1 order by sort" with parent
            // field pid becomes "... where 1= 1 and s=1 and pid = {0} order by sort".
            String queryFullSql = StrUtil.removeSuffix(querySql, orderSql).concat(parentWhereSql).concat(" ").concat(orderSql);
            // Each parent option triggers its own query, and its children list is replaced, not
            // merged.
            List<Option> childrenOps = queryOptions(queryFullSql, option.getValue());
            option.setChildrenOps(childrenOps);
        }
    }

    @Override
    public String buildCacheKey(List<OpParam> opParams) {
        // Two parameters give "OP_CACHE:" plus the first's toString, followed by "OP_CACHE:" plus
        // the second's, so keys differ only as far as OpParam.toString differs.
        StringBuilder key = new StringBuilder();
        opParams.stream()
                .map(p -> KEY_CACHE_PREFIX.concat(":").concat(p.toString()))
                .collect(Collectors.toList())
                .forEach(key::append);
        return key.toString();
    }

    @Override
    public void cleanCache() {
        OP_CACHE.invalidateAll();
    }

    @Override
    public void cleanCache(String cacheKey) {
        OP_CACHE.invalidate(cacheKey);
    }
}
