package top.syrilia.io.treasure.dic.web;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import top.syrilia.io.treasure.dic.model.entity.DictData;
import top.syrilia.io.treasure.mybatisplus.web.mybatisplus.AbstractBaseControllerMybatisPlusImpl;

/**
 * 字典值 API
 */
@RestController
@RequestMapping("common/dict-data")
public class DictDataIndexController extends AbstractBaseControllerMybatisPlusImpl<DictData> {
}
