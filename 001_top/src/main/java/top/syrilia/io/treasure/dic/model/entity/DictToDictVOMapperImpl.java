/*
 * Copies the fields of a Dict into a DictVO, either into a new object or into a given target. It
 * is a Spring component behind DictToDictVOMapper, and it copies only flat fields, with no nested
 * lists.
 */
package top.syrilia.io.treasure.dic.model.entity;

import org.springframework.stereotype.Component;

import top.syrilia.io.treasure.dic.model.vo.DictVO;

@Component
public class DictToDictVOMapperImpl implements DictToDictVOMapper {

    @Override
    public DictVO convert(Dict source) {
        // A null source gives null, not an empty VO.
        if (source == null) {
            return null;
        }

        DictVO dictVO = new DictVO();

        dictVO.setDictId(source.getDictId());
        dictVO.setDictName(source.getDictName());
        dictVO.setDictType(source.getDictType());
        dictVO.setStatus(source.getStatus());
        dictVO.setBuildIn(source.getBuildIn());
        dictVO.setRemark(source.getRemark());
        dictVO.setDictModule(source.getDictModule());
        dictVO.setCreateTime(source.getCreateTime());
        dictVO.setUpdateTime(source.getUpdateTime());
        dictVO.setCreateBy(source.getCreateBy());
        dictVO.setUpdateBy(source.getUpdateBy());

        return dictVO;
    }

    @Override
    public DictVO convert(Dict source, DictVO target) {
        // A null source returns the target untouched, and target may then be null too; with a
        // non-null source, target must not be null.
        if (source == null) {
            return target;
        }

        // Each field is overwritten with no null check, so null values in the source clear the
        // target's values.
        target.setDictId(source.getDictId());
        target.setDictName(source.getDictName());
        target.setDictType(source.getDictType());
        target.setStatus(source.getStatus());
        target.setBuildIn(source.getBuildIn());
        target.setRemark(source.getRemark());
        target.setDictModule(source.getDictModule());
        target.setCreateTime(source.getCreateTime());
        target.setUpdateTime(source.getUpdateTime());
        target.setCreateBy(source.getCreateBy());
        target.setUpdateBy(source.getUpdateBy());

        return target;
    }
}
