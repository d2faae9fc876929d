/*
 * Fills audit fields on entities that extend BaseEntity just before MyBatis-Plus writes them. Both
 * the insert and the update paths first call getBaseEntity, which unwraps the MetaObject's
 * original object. Null metadata or any other entity type yields an empty Optional and is left
 * untouched. On insert, the creator and creation time are set only when the caller left them
 * unset. On update, the updater and update time are overwritten each time. User names come from
 * the injected current-user service.
 */
package top.syrilia.io.treasure.mybatisplus.config;

import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.handlers.MetaObjectHandler;

import java.time.LocalDateTime;
import java.util.Optional;

import javax.annotation.Resource;

import org.apache.ibatis.reflection.MetaObject;
import org.springframework.stereotype.Component;

import top.syrilia.io.treasure.base.support.ICurrentUserService;
import top.syrilia.io.treasure.mybatisplus.model.entity.BaseEntity;

/**
 * <p>类简述: [MybatisPlusMetaObjectHandler]填充默认值处理器 </p>
 */
@Component
public class MybatisPlusMetaObjectHandler implements MetaObjectHandler {

    /**
     * Queried on every fill call; its getUserName result becomes createBy on insert and updateBy
     * on update.
     */
    @Resource
    private ICurrentUserService currentUserService;

    @Override
    public void insertFill(MetaObject metaObject) {
        decisionIsUseDefaultForInsert(metaObject);
    }

    @Override
    public void updateFill(MetaObject metaObject) {
        decisionIsUseDefaultForUpdate(metaObject);
    }

    /**
     * <p>方法简述: 填充新增时默认值处理器 </p>
     *
     * @param metaObject 元对象
     * @see MetaObjectHandler#insertFill(MetaObject)
     */
    private void decisionIsUseDefaultForInsert(MetaObject metaObject) {
        final Optional<BaseEntity> baseEntityOp = getBaseEntity(metaObject);
        if (baseEntityOp.isPresent()) {
            BaseEntity baseEntity = baseEntityOp.get();
            // isBlank counts null, empty and whitespace-only text as unset, so a creator such as "
            // " is replaced while "alice" set by the caller is kept.
            if (CharSequenceUtil.isBlank(baseEntity.getCreateBy())) {
                baseEntity.setCreateBy(currentUserService.getUserName());
            }
            // A creation time already set by the caller is preserved; only null gets the current
            // local time.
            if (ObjectUtil.isNull(baseEntity.getCreateTime())) {
                baseEntity.setCreateTime(LocalDateTime.now());
            }
        }
    }

    /**
     * <p>方法简述: 填充修改时默认值处理器 </p>
     *
     * @param metaObject 元对象
     * @see MetaObjectHandler#updateFill(MetaObject)
     */
    private void decisionIsUseDefaultForUpdate(MetaObject metaObject) {
        final Optional<BaseEntity> baseEntityOp = getBaseEntity(metaObject);
        if (baseEntityOp.isPresent()) {
            BaseEntity baseEntity = baseEntityOp.get();
            // Unlike insert, every update refreshes the updater and update time, also on an entity
            // loaded with the values of an earlier update.
            baseEntity.setUpdateBy(currentUserService.getUserName());
            baseEntity.setUpdateTime(LocalDateTime.now());
        }
    }

    /**
     * <p>方法简述: 获取基类实体 </p>
     *
     * @param metaObject origin
     * @return 基类实体，非基类实体时为空
     */
    private Optional<BaseEntity> getBaseEntity(MetaObject metaObject) {
        // instanceof is false for a null original object, so the cast below cannot fail and the
        // Optional returned is never empty on this branch.
        if (ObjectUtil.isNotNull(metaObject) && metaObject.getOriginalObject() instanceof BaseEntity) {
            BaseEntity baseEntity = (BaseEntity) metaObject.getOriginalObject();
            return Optional.ofNullable(baseEntity);
        } else {
            // An empty result makes both fill methods do nothing for this object.
            return Optional.empty();
        }
    }
}
