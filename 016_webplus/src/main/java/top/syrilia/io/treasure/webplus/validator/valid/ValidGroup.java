/*
 * Marker interfaces used as Bean Validation groups for save, modify and remove checks.
 */
package top.syrilia.io.treasure.webplus.validator.valid;

import javax.validation.GroupSequence;

/**
 * <p>
 * 分组校验
 * </p>
 *
 */
public class ValidGroup {
  /**
   * 新增
   */
  public interface Save {

  }
  /**
   * 更新
   */
  public interface Modify {

  }
  /**
   * 删除
   */
  public interface Remove {

  }

  /**
   * 增删改
   */
  @GroupSequence({
          // Checked in this order; later groups run only if earlier ones pass.
          Save.class,
          Modify.class,
          Remove.class
  })
  public interface All{

  }
}
