/*
 * Turns a DictData into a DictDataVO, either into a new object or into one the caller passes in.
 * Children go through the list form of convert, so each nested entry is mapped by this same class.
 * Registered as a Spring component, so it can be injected as DictDataToDictDataVOMapper.
 */
package top.syrilia.io.treasure.dic.model.entity;

import java.util.List;

import org.springframework.stereotype.Component;

import top.syrilia.io.treasure.dic.model.vo.DictDataVO;

@Component
public class DictDataToDictDataVOMapperImpl implements DictDataToDictDataVOMapper {

    @Override
    public DictDataVO convert(DictData source) {
        // A null source gives null, not an empty VO.
        if (source == null) {
            return null;
        }

        DictDataVO dictDataVO = new DictDataVO();

        // Children are converted first; a child that has its own children recurses again, so the
        // whole subtree is copied.
        dictDataVO.setChildren(convert(source.getChildren()));
        dictDataVO.setDictDataId(source.getDictDataId());
        dictDataVO.setParentId(source.getParentId());
        dictDataVO.setDictSort(source.getDictSort());
        dictDataVO.setDictLabel(source.getDictLabel());
        dictDataVO.setDictValue(source.getDictValue());
        dictDataVO.setDictType(source.getDictType());
        dictDataVO.setCssClass(source.getCssClass());
        dictDataVO.setListClass(source.getListClass());
        dictDataVO.setBuildIn(source.getBuildIn());
        dictDataVO.setStatus(source.getStatus());
        // Remark and the audit fields are not declared on DictData and come from its BaseEntity
        // parent.
        dictDataVO.setRemark(source.getRemark());
        dictDataVO.setCreateTime(source.getCreateTime());
        dictDataVO.setUpdateTime(source.getUpdateTime());
        dictDataVO.setCreateBy(source.getCreateBy());
        dictDataVO.setUpdateBy(source.getUpdateBy());

        return dictDataVO;
    }

    @Override
    public DictDataVO convert(DictData source, DictDataVO target) {
        // A null source returns the target unchanged; target must be non-null whenever source is
        // non-null, because its children are read next.
        if (source == null) {
            return target;
        }

        // An existing children list is reused: it is cleared and refilled so other holders of that
        // list see the new content. If the conversion returns null, the target's list becomes null
        // instead.
        if (target.getChildren() != null) {
            List list = convert(source.getChildren());
            if (list != null) {
                target.getChildren().clear();
                target.getChildren().addAll(list);
            }
            else {
                target.setChildren(null);
            }
        }
        else {
            // With no existing list, a null conversion leaves target children null.
            List list = convert(source.getChildren());
            if (list != null) {
                target.setChildren(list);
            }
        }
        // The scalar fields are overwritten whatever their value, so a null in the source clears
        // the target field.
        target.setDictDataId(source.getDictDataId());
        target.setParentId(source.getParentId());
        target.setDictSort(source.getDictSort());
        target.setDictLabel(source.getDictLabel());
        target.setDictValue(source.getDictValue());
        target.setDictType(source.getDictType());
        target.setCssClass(source.getCssClass());
        target.setListClass(source.getListClass());
        target.setBuildIn(source.getBuildIn());
        target.setStatus(source.getStatus());
        target.setRemark(source.getRemark());
        target.setCreateTime(source.getCreateTime());
        target.setUpdateTime(source.getUpdateTime());
        target.setCreateBy(source.getCreateBy());
        target.setUpdateBy(source.getUpdateBy());

        return target;
    }
}
