package top.syrilia.io.treasure.dic.service;

import com.baomidou.mybatisplus.extension.service.IService;

import top.syrilia.io.treasure.dic.model.entity.DictData;

/**
 * 字典数据值服务；数据变更后发布字典缓存刷新事件
 */
public interface IDictDataService extends IService<DictData> {
}
