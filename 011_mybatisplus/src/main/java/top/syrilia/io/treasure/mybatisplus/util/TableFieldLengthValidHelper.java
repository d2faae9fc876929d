/*
 * Checks an entity's String field values against the column metadata of its MySQL table. valid
 * gets the table name and the cached column list from MysqlTableInfoUtils and matches each
 * camel-cased column to the entity field of the same name. It passes that field, its column info
 * and its current value to checkField, which picks a validator by the column's data type.
 */
package top.syrilia.io.treasure.mybatisplus.util;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import top.syrilia.io.treasure.base.util.reflect.ReflectUtils;
import top.syrilia.io.treasure.mybatisplus.model.po.TableFieldInfo;
import top.syrilia.io.treasure.mybatisplus.support.validator.IRangeValidator;
import top.syrilia.io.treasure.mybatisplus.support.validator.RangeValidFactory;

/**
 * 表列长度校验辅助类
 */
public class TableFieldLengthValidHelper {
  
  private static final Logger log = LoggerFactory.getLogger(TableFieldLengthValidHelper.class);
  
  /**
   * 通过实体对象进行校验所对应的表列数据
   *
   * @param obj 实体对象
   * @param <T> 实体对象任意类型
   */
  @SneakyThrows
  public static <T> void valid(T obj) {
    // 1.根据实体拿到对应的表
    String tableName = MysqlTableInfoUtils.getTableName(obj);
    // 2.根据表名拿到其对应的列信息
    final List<TableFieldInfo> tableFieldInfos = MysqlTableInfoUtils.getTableFieldInfos(tableName);
    Class<?> clazz = obj.getClass();
    // Columns drive the loop, so entity fields with no matching column are never visited.
    for (TableFieldInfo tableFieldInfo : tableFieldInfos) {
      // 3.列名对应实体类中的字段名称
      final Field field = ReflectUtils.getField(clazz, tableFieldInfo.getColumnName());
      // 实体中无对应字段的列不校验
      if (Objects.isNull(field)) {
        continue;
      }
      // 4.校验但前列的数据是否符合要求
      field.setAccessible(true); // NOSONAR
      // 获取实体对象对应的字段列信息
      checkField(field, tableFieldInfo, field.get(obj));
    }
  }
  
  /**
   * 校验单个字段的真是数据是否符合数据库的范围要求
   *
   * @param field 实体对象的字段信息
   * @param fieldInfo 字段对应表字段信息
   * @param fieldValue 字段值
   */
  public static void checkField(Field field, TableFieldInfo fieldInfo, Object fieldValue) {
    if (Objects.isNull(field)) {
      return;
    }
    final String fieldTypeName = field.getType().getName();
    // The check compares class names, so only java.lang.String fields are validated; a
    // CharSequence or char[] field returns here.
    if (!String.class.getName().equals(fieldTypeName)) {
      return;
    }
    if (Objects.isNull(fieldInfo)) {
      return;
    }
    field.setAccessible(true); // NOSONAR
    // 值不存在，则不用校验
    if (Objects.isNull(fieldValue)) {
      return;
    }
    // A data type with no registered validator yields an empty Optional, and the value then passes
    // unchecked.
    final Optional<IRangeValidator> rangeValidator = RangeValidFactory
        .get(fieldInfo.getDataType());
    rangeValidator.ifPresent(iRangeValidator -> iRangeValidator.valid(fieldInfo, fieldValue));
  }
  
  private TableFieldLengthValidHelper() {
  }
}
