/*
 * Routes each conversion between the dictionary entities (Dict, DictData) and their view objects
 * to a matching mapper bean, with one public method per source and target pair. Each method passes
 * its argument straight to that mapper's convert and returns the result unchanged. Method names
 * spell out the fully qualified source type followed by the target type.
 */
package io.github.linpeilie;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

import top.syrilia.io.treasure.dic.model.entity.Dict;
import top.syrilia.io.treasure.dic.model.entity.DictData;
import top.syrilia.io.treasure.dic.model.entity.DictDataToDictDataVOMapper;
import top.syrilia.io.treasure.dic.model.entity.DictToDictVOMapper;
import top.syrilia.io.treasure.dic.model.vo.DictDataVO;
import top.syrilia.io.treasure.dic.model.vo.DictDataVOToDictDataMapper;
import top.syrilia.io.treasure.dic.model.vo.DictVO;
import top.syrilia.io.treasure.dic.model.vo.DictVOToDictMapper;

@Component
public class ConvertMapperAdapter {

    @Lazy
    @Autowired
    private DictToDictVOMapper dictToDictVOMapper;

    @Lazy
    @Autowired
    private DictDataToDictDataVOMapper dictDataToDictDataVOMapper;

    @Lazy
    @Autowired
    private DictDataVOToDictDataMapper dictDataVOToDictDataMapper;

    @Lazy
    @Autowired
    private DictVOToDictMapper dictVOToDictMapper;

    public DictVO top_syrilia_io_treasure_dic_model_entity_DictToDictVO(Dict entity) {
        return dictToDictVOMapper.convert(entity);
    }

    public DictDataVO top_syrilia_io_treasure_dic_model_entity_DictDataToDictDataVO(DictData entity) {
        return dictDataToDictDataVOMapper.convert(entity);
    }

    public DictData top_syrilia_io_treasure_dic_model_vo_DictDataVOToDictData(DictDataVO vo) {
        return dictDataVOToDictDataMapper.convert(vo);
    }

    public Dict top_syrilia_io_treasure_dic_model_vo_DictVOToDict(DictVO vo) {
        return dictVOToDictMapper.convert(vo);
    }

}
