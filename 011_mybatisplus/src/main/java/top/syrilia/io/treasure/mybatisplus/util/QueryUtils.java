/*
 * Builds a MyBatis-Plus QueryWrapper from a BaseQuery object by reflection. Each field not ignored
 * becomes one condition chosen by its @QueryType mode, with the camel-case field name turned into
 * an underscore column name. Fields without the annotation, with a null mode, or with a mode the
 * switch does not list become equality conditions. Every value-based condition first passes
 * through judgeMappingCondition, so null, blank-string and empty-collection fields add nothing,
 * while ASC and DESC add ordering whatever the value. After all fields are handled, any params
 * entry under dataScope is appended through last() as raw SQL text.
 */
package top.syrilia.io.treasure.mybatisplus.util;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.convert.Convert;
import cn.hutool.core.lang.Pair;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import top.syrilia.io.treasure.base.util.reflect.ReflectUtils;
import top.syrilia.io.treasure.mybatisplus.annotation.QueryType;
import top.syrilia.io.treasure.mybatisplus.enums.QueryMode;
import top.syrilia.io.treasure.mybatisplus.web.query.BaseQuery;

/**
 * 分页查询工具类
 */
public class QueryUtils {
  /**
   * 数据权限字段
   */
  private static final String DATA_SCOPE = "dataScope";
  
  /**
   * 默认过滤字段
   */
  private static final List<String> DEFAULT_FILTER_FIELDS = Arrays.asList("serialVersionUID","pageSize","pageNum","params");
  
  /**
   * 构建以 queryVm为条件的QueryWrapper 对象
   * @param query 查询参数VM对象
   * @param ignore 忽略的入参字段
   * @param <T> 结果对象
   * @return  复制构建返回的QueryWrapper对象
   */
  public static <T> QueryWrapper<T> buildQueryWrapper(BaseQuery query,String...ignore){
    // Caller-supplied names are collected first, then the default names are added, so
    // buildQueryWrapper(q, "status") skips status, pageSize, pageNum, params and serialVersionUID.
    final List<String> filterFields = Arrays.stream(ignore).collect(Collectors.toList());
    filterFields.addAll(DEFAULT_FILTER_FIELDS);
    final QueryWrapper<T> queryWrapper = new QueryWrapper<>();
    // The predicate keeps only fields whose names are outside filterFields, so ignored and
    // default-filtered properties never reach the switch.
    Field[] fields = ReflectUtils.getFields(query.getClass(),field-> !filterFields.contains(field.getName()));
    for (Field field : fields) {
      // 拿到 queryType
      ReflectUtils.setAccessible(field);
      final QueryType queryType = field.getAnnotation(QueryType.class);
      // A field with no QueryType annotation falls back to the default equality condition.
      if (Objects.isNull(queryType)){
        buildQueryWrapperDefaultCondition(field,query,queryWrapper);
        continue;
      }
      QueryMode queryMode = queryType.value();
      if (Objects.isNull(queryMode)){
        buildQueryWrapperDefaultCondition(field,query,queryWrapper);
        continue;
      }
      // Each mode maps to one wrapper call on the underscore column name: EQ to eq, FULL to like,
      // LEFT to likeLeft, RIGHT to likeRight, IN to in and NOT_IN to notIn. The ordering modes
      // ignore the value.
      switch (queryMode){
        case EQ:
          buildQueryWrapperEqCondition(field,query,queryWrapper);
          break;
        case FULL:
          buildQueryWrapperFullCondition(field,query,queryWrapper);
          break;
        case LEFT:
          buildQueryWrapperLeftCondition(field,query,queryWrapper);
          break;
        case RIGHT:
          buildQueryWrapperRightCondition(field,query,queryWrapper);
          break;
        case IN:
          buildQueryWrapperInCondition(field,query,queryWrapper);
          break;
        case NOT_IN:
          buildQueryWrapperNotInCondition(field,query,queryWrapper);
          break;
        case ASC:
          buildQueryWrapperAscCondition(field,query,queryWrapper);
          break;
        case DESC:
          buildQueryWrapperDescCondition(field,query,queryWrapper);
          break;
        case RANGE:
          // 获取标注在起始位置的时间字段
          final String endPropertyName = queryType.name();
          // The annotated field holds the range start. name() names the property that holds the
          // end, and columnName() gives the compared column, which is used verbatim with no
          // underscore conversion.
          final String columnName = queryType.columnName();
          // A blank end property or column skips this field entirely, and continue moves straight
          // on to the next field.
          if (StrUtil.isBlank(endPropertyName) || StrUtil.isBlank(columnName)){
            continue;
          }
          final Field endField = ReflectUtils.setAccessible(ReflectUtils.getField(query.getClass(), endPropertyName));
          // If the end property cannot be resolved on the query class, the range is skipped as
          // well.
          if (Objects.isNull(endField)){
            continue;
          }
          // For example, startTime annotated with name endTime and column create_time gives
          // create_time BETWEEN startTime AND endTime.
          buildQueryWrapperRangeCondition(field,endField,query,columnName,queryWrapper);
          break;
        default:
          buildQueryWrapperDefaultCondition(field,query,queryWrapper);
          break;
      }
    }
    // The dataScope entry of params is cast to String. Missing params or a missing entry yields an
    // empty string, which is still passed to last().
    final String dataScopeSql = (String) Optional.of(query).map(BaseQuery::getParams).map(p -> p.get(DATA_SCOPE)).orElse("");
    // last() places this text at the very end of the generated SQL, after every condition added
    // above.
    queryWrapper.last(dataScopeSql);
    return queryWrapper;
  }
  
  /**
   * 判断字段是否满足映射条件
   * @param field 字段
   * @param query 查询的VM
   * @return 返回其值和字段的元组
   */
  @SneakyThrows
  private static Pair<Boolean, Object> judgeMappingCondition(Field field, BaseQuery query) {
    // Reads the value through reflection; @SneakyThrows rethrows IllegalAccessException as an
    // unchecked exception.
    final Object val = field.get(query);
    if (Objects.isNull(val)) {
      return new Pair<>(Boolean.FALSE, null);
    }
    if (val instanceof String && StrUtil.isBlank(Convert.toStr(val))) {
      return new Pair<>(Boolean.FALSE, null);
    }
    if (val instanceof Collection && CollUtil.isEmpty((Collection<?>) val)) {
      return new Pair<>(Boolean.FALSE, null);
    }
    // Only null, blank strings and empty collections count as absent, so values like 0 or false
    // still map; status = 0 still produces status = 0.
    return new Pair<>(Boolean.TRUE, val);
  }
  
  private static <T> QueryWrapper<T> buildQueryWrapperRangeCondition(Field startField, Field endField, BaseQuery query, String columnName,QueryWrapper queryWrapper) {
    Pair<Boolean, Object> judgeResultStart = judgeMappingCondition(startField, query);
    Pair<Boolean, Object> judgeResultEnd = judgeMappingCondition(endField, query);
    // Both ends must be present. If either is missing, the whole range is dropped rather than
    // turned into a one-sided bound.
    if (Boolean.TRUE.equals(!judgeResultStart.getKey()) || Boolean.TRUE.equals(!judgeResultEnd.getKey())) {
      return queryWrapper;
    }
    queryWrapper.between(columnName, judgeResultStart.getValue(), judgeResultEnd.getValue());
    return queryWrapper;
  }
  
  private static <T> QueryWrapper<T> buildQueryWrapperLeftCondition(Field field, BaseQuery query, QueryWrapper queryWrapper) {
    Pair<Boolean, Object> judgeResult = judgeMappingCondition(field, query);
    if (Boolean.FALSE.equals(judgeResult.getKey())) {
      return queryWrapper;
    }
    // likeLeft puts the wildcard before the value, so "son" gives LIKE '%son' and matches columns
    // ending with it.
    queryWrapper.likeLeft(StrUtil.toUnderlineCase(field.getName()), judgeResult.getValue());
    return queryWrapper;
  }
  
  private static <T> QueryWrapper<T> buildQueryWrapperAscCondition(Field field, BaseQuery query, QueryWrapper queryWrapper) {
    // Ordering is added whatever the field's value, even null, in the order the fields were
    // returned.
    queryWrapper.orderByAsc(StrUtil.toUnderlineCase(field.getName()));
    return queryWrapper;
  }
  
  private static <T> QueryWrapper<T> buildQueryWrapperDescCondition(Field field, BaseQuery query, QueryWrapper queryWrapper) {
    queryWrapper.orderByDesc(StrUtil.toUnderlineCase(field.getName()));
    return queryWrapper;
  }
  
  private static <T> QueryWrapper<T> buildQueryWrapperInCondition(Field field, BaseQuery query, QueryWrapper queryWrapper) {
    Pair<Boolean, Object> judgeResult = judgeMappingCondition(field, query);
    if (Boolean.FALSE.equals(judgeResult.getKey())) {
      return queryWrapper;
    }
    // 集合值需展开为多个元素
    if (judgeResult.getValue() instanceof Collection) {
      queryWrapper.in(StrUtil.toUnderlineCase(field.getName()), (Collection<?>) judgeResult.getValue());
      return queryWrapper;
    }
    // A single non-collection value goes through the varargs overload and becomes a one-element IN
    // list.
    queryWrapper.in(StrUtil.toUnderlineCase(field.getName()), judgeResult.getValue());
    return queryWrapper;
  }
  
  private static <T> QueryWrapper<T> buildQueryWrapperNotInCondition(Field field, BaseQuery query, QueryWrapper queryWrapper) {
    Pair<Boolean, Object> judgeResult = judgeMappingCondition(field, query);
    if (Boolean.FALSE.equals(judgeResult.getKey())) {
      return queryWrapper;
    }
    // 集合值需展开为多个元素
    if (judgeResult.getValue() instanceof Collection) {
      queryWrapper.notIn(StrUtil.toUnderlineCase(field.getName()), (Collection<?>) judgeResult.getValue());
      return queryWrapper;
    }
    // A single non-collection value gives a NOT IN with just that one element.
    queryWrapper.notIn(StrUtil.toUnderlineCase(field.getName()), judgeResult.getValue());
    return queryWrapper;
  }
  
  private static <T> QueryWrapper<T> buildQueryWrapperRightCondition(Field field, BaseQuery query, QueryWrapper queryWrapper) {
    Pair<Boolean, Object> judgeResult = judgeMappingCondition(field, query);
    if (Boolean.FALSE.equals(judgeResult.getKey())) {
      return queryWrapper;
    }
    // likeRight puts the wildcard after the value, so it matches columns starting with it.
    queryWrapper.likeRight(StrUtil.toUnderlineCase(field.getName()), judgeResult.getValue());
    return queryWrapper;
  }
  
  private static <T> QueryWrapper<T> buildQueryWrapperFullCondition(Field field, BaseQuery query, QueryWrapper queryWrapper) {
    Pair<Boolean, Object> judgeResult = judgeMappingCondition(field, query);
    if (Boolean.FALSE.equals(judgeResult.getKey())) {
      return queryWrapper;
    }
    // like wraps the value in wildcards on both sides, matching it anywhere in the column.
    queryWrapper.like(StrUtil.toUnderlineCase(field.getName()), judgeResult.getValue());
    return queryWrapper;
  }
  
  private static <T> QueryWrapper<T> buildQueryWrapperEqCondition(Field field, BaseQuery query, QueryWrapper queryWrapper) {
    Pair<Boolean, Object> judgeResult = judgeMappingCondition(field, query);
    if (Boolean.FALSE.equals(judgeResult.getKey())) {
      return queryWrapper;
    }
    queryWrapper.eq(StrUtil.toUnderlineCase(field.getName()), judgeResult.getValue());
    return queryWrapper;
  }
  
  /**
   * Same equality as EQ; used for unannotated fields, a null mode and the switch default.
   */
  private static <T> QueryWrapper<T> buildQueryWrapperDefaultCondition(Field field, BaseQuery query, QueryWrapper queryWrapper) {
    Pair<Boolean, Object> judgeResult = judgeMappingCondition(field, query);
    if (Boolean.FALSE.equals(judgeResult.getKey())) {
      return queryWrapper;
    }
    queryWrapper.eq(StrUtil.toUnderlineCase(field.getName()), judgeResult.getValue());
    return queryWrapper;
  }
  private QueryUtils() {
  }
}
