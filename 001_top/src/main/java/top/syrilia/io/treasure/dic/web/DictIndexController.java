package top.syrilia.io.treasure.dic.web;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import top.syrilia.io.treasure.dic.model.entity.Dict;
import top.syrilia.io.treasure.mybatisplus.web.mybatisplus.AbstractBaseControllerMybatisPlusImpl;

/**
 * 字典 API
 */
@RestController
@RequestMapping("common/dict")
public class DictIndexController extends AbstractBaseControllerMybatisPlusImpl<Dict> {
}
