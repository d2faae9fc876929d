/*
 * Handles each redundancy event by looking up every IRedundancyMaintainService bean and running
 * the event's update on those whose wrapper targets the entity class the event names. When no bean
 * matches, nothing is updated.
 */
package top.syrilia.io.treasure.mybatisplus.core.redundancy;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.extra.spring.SpringUtil;

import com.baomidou.mybatisplus.extension.conditions.update.LambdaUpdateChainWrapper;

import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import top.syrilia.io.treasure.base.core.event.AbstractBaseListener;
import top.syrilia.io.treasure.mybatisplus.constant.MybatisConstant;

/**
 * 数据冗余维护事件监听器
 **/
@Component
public class RedundancyMaintainListener extends AbstractBaseListener<RedundancyMaintainEvent> {

    private final static Logger log = LoggerFactory.getLogger(RedundancyMaintainListener.class);

    @Override
    protected void handler(RedundancyMaintainEvent event) {

        //获得所有维护服务
        Map<String, IRedundancyMaintainService> maintainServiceMap = SpringUtil.getBeansOfType(IRedundancyMaintainService.class);
        if (CollUtil.isEmpty(maintainServiceMap)) {
            return;
        }
        for (Map.Entry<String, IRedundancyMaintainService> entry : maintainServiceMap.entrySet()) {
            IRedundancyMaintainService maintainService = entry.getValue();
            LambdaUpdateChainWrapper lambdaUpdate = maintainService.getLambdaUpdate();
            // A service that returns null here is logged by bean name and skipped, so the
            // remaining services still run.
            if (Objects.isNull(lambdaUpdate)) {
                log.warn("{},{},未找到名为[{}]的更新器,取消执行", MybatisConstant.L_P_S,
                        MybatisConstant.L_P_MP_RML,
                        entry.getKey());
                continue;
            }
            // This wrapper is used only for the entity-class check, because maintain fetches its
            // own. Several services for the same entity all run.
            if (!lambdaUpdate.getEntityClass().getName().equals(event.getUpdateFullClassName())) {
                continue;
            }

            // Raw types let the event's untyped field references pass into maintain, and its
            // boolean result is discarded, so an update that touches no rows goes unnoticed.
            maintainService.maintain(event.getConditionFieldFunc(), event.getConditionVal(),
                    event.getUpdateFieldFunc(), event.getUpdateVal());
        }
    }
}
