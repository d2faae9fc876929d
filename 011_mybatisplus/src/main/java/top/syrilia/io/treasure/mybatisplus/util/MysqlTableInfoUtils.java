/*
 * Reads MySQL metadata for an entity's table: the table name from the entity class's @TableName
 * annotation, the column list from INFORMATION_SCHEMA.COLUMNS, and the table comment from SHOW
 * TABLE STATUS. The usual chain is getTableName followed by getTableFieldInfos. getTableFieldInfos
 * converts column names to camel case so they can be matched against entity field names. Both
 * query methods run raw SQL through SqlRunner. They store results in static synchronized maps
 * keyed by table name, which live as long as the class and are not cleared in this code.
 */
package top.syrilia.io.treasure.mybatisplus.util;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.convert.Convert;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ArrayUtil;

import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.extension.toolkit.SqlRunner;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import top.syrilia.io.treasure.base.util.stream.StreamUtils;
import top.syrilia.io.treasure.mybatisplus.constant.MybatisConstant;
import top.syrilia.io.treasure.mybatisplus.exception.TableStrFieldLengthValidException;
import top.syrilia.io.treasure.mybatisplus.model.po.TableFieldInfo;

/**
 * Mysql 表相关工具类
 * 建议只在表名叫驼峰且自动转下滑线命名下使用
 */
public class MysqlTableInfoUtils {
  
  private static final Logger log = LoggerFactory.getLogger(MysqlTableInfoUtils.class);
  /**
   * 缓存表的列元数据
   */
  private static final Map<String, List<TableFieldInfo>> CACHE_TABLE_FIELD_INFO = Collections.synchronizedMap(new HashMap<>(
      16));
  
  /**
   * 缓存表的信息
   */
  private static final Map<String, String> CACHE_TABLE_INFO = Collections.synchronizedMap(new HashMap<>(16));
  
  /**
   * 根据表名查询表的基础信息 SQL
   */
  private static final String MYSQL_QUERY_TABLE_INFO =
      "show table status from {} where name='{}'";
  
  
  /**
   * 根据表名查询表字段的基础信息 SQL
   */
  private static final String MYSQL_QUERY_SQL =
      "SELECT column_name  AS column_name, data_type AS data_type, character_maximum_length AS "
          + "character_maximum_length,column_comment AS column_comment FROM INFORMATION_SCHEMA"
          + ".COLUMNS  WHERE table_name = '{}'";
  /**
   * 表的列名
   */
  private static final String COLUMN_NAME = "column_name";
  /**
   * 表的列数据类型名称
   */
  private static final String DATA_TYPE = "data_type";
  /**
   * 表的最大列数据类型的最大长度
   */
  private static final String CHARACTER_MAXIMUM_LENGTH = "character_maximum_length";
  /**
   * 表的列注释
   */
  private static final String COLUMN_COMMENT = "column_comment";
  
  /**
   * 表的注释
   */
  private static final String TABLE_COMMENT = "Comment";
  
  /**
   * 获取实体对象所对应的表名
   *
   * @param obj 泛型对象
   * @param <T> 对象任意
   * @return 表的名称
   */
  public static <T> String getTableName(T obj) {
    // A null entity is rejected here, before getClass() is reached, with the same exception type
    // the length checks use.
    if (Objects.isNull(obj)){
      throw new TableStrFieldLengthValidException("实体对象空");
    }
    final Annotation[] annotations = obj.getClass().getAnnotations();
    // 1.实体没有添加注解则直接返回异常
    if(ArrayUtil.isEmpty(annotations)){
      log.error("{},{},类名称{},实体对象缺失TableName关键注解信息", MybatisConstant.L_P_S,MybatisConstant.L_P_MP_TIU,obj.getClass().getSimpleName());
      throw new TableStrFieldLengthValidException("实体对象缺失关键注解信息", "@TableName");
    }
    // 2.遍历所有注解，并判断是否实体上是否存在TableName注解
    for (Annotation annotation : annotations) {
      // Only the first TableName annotation found is used, and its value() is returned as written,
      // with no naming conversion.
      if (annotation instanceof TableName) {
        return ((TableName) annotation).value();
      }
    }
    // Reached when the class has annotations but none is TableName; it logs and throws exactly as
    // the no-annotation case does.
    log.error("{},{},类名称{},实体对象缺失TableName关键注解信息", MybatisConstant.L_P_S,MybatisConstant.L_P_MP_TIU,obj.getClass().getSimpleName());
    throw new TableStrFieldLengthValidException("实体对象缺失关键注解信息", "@TableName");
  }
  
  /**
   * 获取指定表的字段基础信息
   *
   * @param tableName 表名
   * @return 表字段基本信息
   */
  public static List<TableFieldInfo> getTableFieldInfos(String tableName) {
    // Only a non-empty list counts as a hit, so a table that yielded no columns is stored as an
    // empty list and queried again on every call; concurrent misses may each run the query, and
    // the later put replaces the earlier one.
    final List<TableFieldInfo> tableFieldInfosCache = CACHE_TABLE_FIELD_INFO.get(tableName);
    if (CollUtil.isNotEmpty(tableFieldInfosCache)){
      return tableFieldInfosCache;
    }
    // The table name fills the template's single {} placeholder. The query has no schema filter,
    // so it matches every schema that holds a table of this name.
    final String querySql = CharSequenceUtil.format(MYSQL_QUERY_SQL, tableName);
    log.info("{},{}，最终查询SQL:{}", MybatisConstant.L_P_S,MybatisConstant.L_P_MP_TIU, querySql);
    try {
      // Each row map becomes a TableFieldInfo. column_name is camel-cased, e.g. user_name becomes
      // userName, so it lines up with entity field names. character_maximum_length goes through
      // Convert.toLong and stays null for columns without a character length, such as int.
      List<TableFieldInfo> tableFieldInfosDb = SqlRunner.db().selectList(querySql).stream()
          .map(m -> TableFieldInfo.builder()
              .columnName(CharSequenceUtil.toCamelCase(Convert.toStr(m.get(COLUMN_NAME))))
              .dataType(Convert.toStr(m.get(DATA_TYPE)))
              .characterMaximumLength(
                  Convert.toLong(m.get(CHARACTER_MAXIMUM_LENGTH)))
              .columnComment(Convert.toStr(m.get(COLUMN_COMMENT)))
              .build())
          .collect(Collectors.toList());
      // Deduplicates by camel-cased column name, because a table name present in several schemas
      // yields repeated rows.
      tableFieldInfosDb = StreamUtils.distinct(tableFieldInfosDb, TableFieldInfo::getColumnName);
      CACHE_TABLE_FIELD_INFO.put(tableName, tableFieldInfosDb);
      return tableFieldInfosDb;
    } catch (Exception e) {
      // Any failure, including one raised while mapping rows, surfaces as a RuntimeException whose
      // message carries the SQL, and nothing is cached for that call.
      throw new RuntimeException("[mybatis-plus]场景启动器[MysqlTableInfoUtils]获取表信息工具SQL执行异常,请检查:" + querySql);
    }
  }
  
  /**
   * 获取指定表的表注释
   *
   * @param tableName 表名
   * @param database 对应的数据库名
   * @return 表注释
   */
  public static String getTableComment(String tableName, String database) {
    // The cache is keyed by table name alone, so the database argument plays no part in a hit. A
    // blank stored comment does not count as a hit either, so a table without a comment is queried
    // on each call.
    final String tableCommentCache = CACHE_TABLE_INFO.get(tableName);
    if (CharSequenceUtil.isNotBlank(tableCommentCache)){
      return tableCommentCache;
    }
    // Placeholders are filled in order, so (shop, user_info) gives: show table status from shop
    // where name='user_info'.
    final String querySql = CharSequenceUtil.format(MYSQL_QUERY_TABLE_INFO, database, tableName);
    log.info("{},{}，最终查询SQL:{}", MybatisConstant.L_P_S,MybatisConstant.L_P_MP_TIU, querySql);
    try {
      // The returned row's Comment entry is the table comment column of SHOW TABLE STATUS.
      final Map<String, Object> infos = SqlRunner.db().selectOne(querySql);
      if (CollUtil.isNotEmpty(infos)){
         String tableCommentDb = Convert.toStr(infos.get(TABLE_COMMENT));
         CACHE_TABLE_INFO.put(tableName,tableCommentDb);
         return tableCommentDb;
      }
    } catch (Exception e) {
      log.error("{},{},，SQL执行异常,请检查:\n{}", MybatisConstant.L_P_S,MybatisConstant.L_P_MP_TIU, querySql);
      throw new RuntimeException("[mybatis-plus]场景启动器[MysqlTableInfoUtils]获取表信息工具SQL执行异常,请检查:" + querySql);
    }
    // Reached when no row matched, so callers must handle a null result.
    return null;
  }
  
  /**
   * Private constructor: the class exposes only static methods.
   */
  private MysqlTableInfoUtils() {
  }
}
