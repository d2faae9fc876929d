package top.syrilia.io.treasure.dic.web;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import top.syrilia.io.treasure.dic.manager.IDictManager;
import top.syrilia.io.treasure.dic.model.entity.DictData;
import top.syrilia.io.treasure.dic.model.vo.DictDataVO;
import top.syrilia.io.treasure.mybatisplus.web.mybatisplus.AbstractBaseControllerMybatisPlusImpl;
import top.syrilia.io.treasure.webplus.model.vo.ResultVO;

/**
 * 字典值 API
 */
@RestController
@RequestMapping("common/dict-data")
public class DictDataIndexController extends AbstractBaseControllerMybatisPlusImpl<DictData> {

    @Resource
    private IDictManager dictManager;

    /**
     * 字典类型下的字典数据，经字典管理组件的二级缓存读取
     */
    @GetMapping("/type/{dictType}")
    public ResultVO<List<DictDataVO>> findByType(@PathVariable String dictType) {
        return success(dictManager.getDictDataByType(dictType));
    }
}
