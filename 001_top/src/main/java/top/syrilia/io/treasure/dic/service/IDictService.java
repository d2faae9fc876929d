package top.syrilia.io.treasure.dic.service;

import com.baomidou.mybatisplus.extension.service.IService;

import top.syrilia.io.treasure.dic.model.entity.Dict;

/**
 * 字典服务
 */
public interface IDictService extends IService<Dict> {
}
