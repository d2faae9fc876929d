package top.syrilia.io.treasure.dic.manager;

import java.util.List;

import top.syrilia.io.treasure.dic.model.vo.DictDataVO;

/**
 * 字典管理组件
 */
public interface IDictManager {

    /**
     * 获取字典类型下的字典数据，依次读本地缓存、redis、数据库
     *
     * @param dictType 字典类型
     * @return 按排序号排列的字典数据
     */
    List<DictDataVO> getDictDataByType(String dictType);
}
