package top.syrilia.io.treasure.webplus.core.validator.valid;

import javax.validation.GroupSequence;

/**
 * @packageName top.syrilia.io.treasure.webplus.core.validator.valid
 * @className ValidGroup
 * @description 用于校验时使用的分组
 * 1. Save.class 为新增使用的分组
 * 2. Modify.class 为修改使用的分组
 * 3. Remove.class 为删除使用的分组
 * 4. All.class 为按顺序校验全部分组
 */
public class ValidGroup {
    /**
     * 新增 参数校验分组
     */
    public interface Save {
    }

    /**
     * 修改 参数校验分组
     */
    public interface Modify {
    }

    /**
     * 删除 所需参数校验分组
     */
    public interface Remove {
    }

    /**
     * 设置校验顺序,按顺序校验全部分组,前一个分组校验失败时不再校验后续分组
     */
    @GroupSequence({Save.class, Modify.class, Remove.class})
    public interface All {
    }
}
