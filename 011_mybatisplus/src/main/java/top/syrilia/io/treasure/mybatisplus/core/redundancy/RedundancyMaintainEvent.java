/*
 * Carries one redundant-column update from its publisher to the listener: the condition field and
 * value, the update field and value, and the entity class name that selects which maintenance
 * services apply. The constructor sets only the source, and the other fields stay null until their
 * setters are called.
 */
package top.syrilia.io.treasure.mybatisplus.core.redundancy;

import com.baomidou.mybatisplus.core.toolkit.support.SFunction;

import top.syrilia.io.treasure.base.core.event.BaseEvent;
import top.syrilia.io.treasure.mybatisplus.constant.MybatisConstant;

/**
 * 数据冗余维护事件
 **/
public class RedundancyMaintainEvent extends BaseEvent {

    private static final long serialVersionUID = -4069028139785256372L;

    /**
     * 待维护冗余表中的，将被作为查询条件的字段
     */
    private SFunction<?, ?> conditionFieldFunc;

    /**
     * 待维护冗余表中的，将作为查询条件的字段值
     */
    private Object conditionVal;

    /**
     * 待维护冗余表中的，需要维护的字段
     */
    private SFunction<?, ?> updateFieldFunc;

    /**
     * 待维护冗余表中的，需要维护的字段值
     */
    private Object updateVal;

    /**
     * 当前待维护的Service(IService)，为其实体全限定类名
     */
    private String updateFullClassName;


    /**
     * Constructs a prototypical Event.
     *
     * @param source 消息源
     */
    public RedundancyMaintainEvent(Object source) {
        super(source, "数据冗余维护事件", "维护表冗余数据", MybatisConstant.L_P_S);
    }


    public SFunction<?, ?> getConditionFieldFunc() {
        return conditionFieldFunc;
    }

    public Object getConditionVal() {
        return conditionVal;
    }

    public SFunction<?, ?> getUpdateFieldFunc() {
        return updateFieldFunc;
    }

    public Object getUpdateVal() {
        return updateVal;
    }

    public String getUpdateFullClassName() {
        return updateFullClassName;
    }

    /**
     * The field references are loosely typed here and reach the typed maintain call through raw
     * types, so they must refer to getters of the entity named in updateFullClassName.
     */
    public void setConditionFieldFunc(final SFunction<?, ?> conditionFieldFunc) {
        this.conditionFieldFunc = conditionFieldFunc;
    }

    public void setConditionVal(final Object conditionVal) {
        this.conditionVal = conditionVal;
    }

    public void setUpdateFieldFunc(final SFunction<?, ?> updateFieldFunc) {
        this.updateFieldFunc = updateFieldFunc;
    }

    public void setUpdateVal(final Object updateVal) {
        this.updateVal = updateVal;
    }

    /**
     * Compared with the entity class's getName(), so this must be the fully qualified name, such
     * as a.b.User; a simple name matches no service.
     */
    public void setUpdateFullClassName(final String updateFullClassName) {
        this.updateFullClassName = updateFullClassName;
    }
}
