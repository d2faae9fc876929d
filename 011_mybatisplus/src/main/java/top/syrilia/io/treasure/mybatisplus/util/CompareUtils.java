/*
 * Builds a readable change log between two versions of one object by walking the columns of a
 * table. getChangeContent gathers column metadata, adds extra fields, drops ignored ones, turns
 * both objects into property maps and calls compare for each column. compare appends one formatted
 * sentence to a shared StringBuilder for each column whose values differ. When nothing differs,
 * the result is null rather than just the prefix.
 */
package top.syrilia.io.treasure.mybatisplus.util;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import top.syrilia.io.treasure.base.util.stream.StreamUtils;
import top.syrilia.io.treasure.mybatisplus.model.po.TableFieldInfo;

/**
 * 字段比较器工具类 <br>
 *
 */
public class CompareUtils {

    private static final Logger log = LoggerFactory.getLogger(CompareUtils.class);

    public static final String CHANGE_CONTENT = "字段名称:【{}】,字段描述:【{}】,由【{}】变更为【{}】。";

    public static final String CHANGE_SIMPLE_CONTENT = "【{}】由【{}】变更为【{}】。";

    private CompareUtils() {
    }

    /**
     * 获取相比较的内容 <br>
     *
     * @param dataInfo      数据操作信息
     * @param tableName     表名
     * @param oldData       旧数据
     * @param newData       更新后的数据,不能为空
     * @param fieldConverts 字段是否要转换其含义
     * @param extFields     增加的字段,非表字段
     * @param ignores       忽略字段
     * @return java.lang.String 比较信息
     */
    public static <T> String getChangeContent(String dataInfo, String tableName, T oldData, T newData,
                                              Map<String, Function<Object, Object>> fieldConverts, List<TableFieldInfo> extFields,
                                              Boolean contentSimpleFlag, List<String> ignores) {
        // 获取表结构信息
        List<TableFieldInfo> tableFieldInfos = MysqlTableInfoUtils.getTableFieldInfos(tableName);
        // Extra fields are merged before filtering and de-duplication, so ignores and the
        // column-name de-duplication apply to them too.
        if (CollUtil.isNotEmpty(extFields)) {
            tableFieldInfos.addAll(extFields);
        }
        // 校验
        if (CollUtil.isEmpty(tableFieldInfos)) {
            log.info("[字段比较工具]\t未获取到表信息，取消比较");
            return null;
        }
        // Null properties are left out of both maps. A column that is null on either side
        // therefore reaches compare as null and is not reported.
        Map<String, Object> oldDataMap = BeanUtil.beanToMap(oldData, false, true);
        Map<String, Object> newDataMap = BeanUtil.beanToMap(newData, false, true);
        if (CollUtil.isNotEmpty(ignores)) {
            tableFieldInfos = tableFieldInfos.stream().filter(f -> !ignores.contains(f.getColumnName()))
                    .collect(Collectors.toList());
        }
        StringBuilder content = new StringBuilder(dataInfo.concat(","));
        // 去重
        tableFieldInfos = StreamUtils.distinct(tableFieldInfos, TableFieldInfo::getColumnName);
        for (TableFieldInfo tableFieldInfo : tableFieldInfos) {
            String columnName = tableFieldInfo.getColumnName();
            // A converter is looked up only when the map is non-empty. Columns without one are
            // printed raw.
            Function<Object, Object> func = null;
            if (CollUtil.isNotEmpty(fieldConverts)) {
                func = fieldConverts.get(columnName);
            }
            content = compare(content, tableFieldInfo, oldDataMap.get(columnName), newDataMap.get(columnName),
                    func, contentSimpleFlag);
        }
        // Content no longer than the prefix means no column differed. For example, dataInfo "order
        // 7" gives a prefix length of 8, and content still of length 8 returns null.
        if (dataInfo.concat(",").length() == content.length()) {
            return null;
        }
        return content.toString();
    }

    /**
     * 比较两个属性是否相同,字段不同则冲数据库中获取字段填充日志信息
     *
     * @param content         比较信息,需要被填充的日志
     * @param tableFieldInfo  字段信息
     * @param oldData         旧数据
     * @param newData         新数据
     * @param convertFunc     转化信息
     * @param contentSimpleFlag 内容简化，true：【字段描述】由【oldData】变更为【newData】。
     * @return java.lang.StringBuilder 比较信息
     */
    public static StringBuilder compare(StringBuilder content, TableFieldInfo tableFieldInfo, Object oldData,
                                        Object newData, Function<Object, Object> convertFunc, Boolean contentSimpleFlag) {
        if (Objects.isNull(tableFieldInfo) || Objects.isNull(oldData) || Objects.isNull(newData)) {
            return content;
        }
        // Equality is tested on raw values before conversion, so converters change only the text
        // shown, never whether a change is detected.
        if (!oldData.equals(newData)) {
            if (Objects.nonNull(convertFunc)) {
                oldData = convertFunc.apply(oldData);
                newData = convertFunc.apply(newData);
            }
            // A null flag counts as false. Example: column status, comment State, 1 to 2 gives
            // 字段名称:【status】,字段描述:【State】,由【1】变更为【2】。 in full form, and 【State】由【1】变更为【2】。 in
            // simple form.
            if (Boolean.TRUE.equals(contentSimpleFlag)) {
                return content.append(CharSequenceUtil.format(CHANGE_SIMPLE_CONTENT, tableFieldInfo.getColumnComment(), oldData, newData));
            }
            return content.append(CharSequenceUtil.format(CHANGE_CONTENT, tableFieldInfo.getColumnName(), tableFieldInfo.getColumnComment(), oldData, newData));
        }
        return content;
    }

}
