/*
 * Overrides the MyBatis-Plus write methods for dictionary values: single insert, batch insert,
 * update by id, delete by id and delete by ids. Each publishes a cache refresh event when it
 * succeeds. Reads are inherited unchanged.
 */
package top.syrilia.io.treasure.dic.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.io.Serializable;
import java.util.Collection;

import top.syrilia.io.treasure.base.util.spring.SpringUtils;
import top.syrilia.io.treasure.dic.listener.RefreshDictCacheEvent;
import top.syrilia.io.treasure.dic.mapper.DictDataMapper;
import top.syrilia.io.treasure.dic.model.entity.DictData;
import top.syrilia.io.treasure.dic.service.IDictDataService;

/**
 * 字典数据值服务实现，新增、修改、删除成功后发布 {@link RefreshDictCacheEvent}
 */
public class DictDataServiceImpl extends ServiceImpl<DictDataMapper, DictData> implements IDictDataService {

    @Override
    public boolean save(DictData entity) {
        // The event is published only when the inherited call returns true. A false result, such
        // as an update that matches no row, publishes nothing.
        return refresh(super.save(entity));
    }

    @Override
    public boolean saveBatch(Collection<DictData> entityList, int batchSize) {
        // IService's saveBatch without a size delegates to this overload with its default batch
        // size, so that path publishes the event too.
        return refresh(super.saveBatch(entityList, batchSize));
    }

    @Override
    public boolean updateById(DictData entity) {
        return refresh(super.updateById(entity));
    }

    @Override
    public boolean removeById(Serializable id) {
        return refresh(super.removeById(id));
    }

    @Override
    public boolean removeByIds(Collection<?> list) {
        return refresh(super.removeByIds(list));
    }

    /**
     * Returns its argument unchanged, so each override keeps the inherited result.
     */
    private boolean refresh(boolean changed) {
        if (changed) {
            SpringUtils.publishEvent(new RefreshDictCacheEvent(this));
        }
        return changed;
    }
}
