package top.syrilia.io.treasure.webplus.web.controller;

import java.io.Serializable;
import java.util.List;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

import top.syrilia.io.treasure.webplus.core.validator.valid.ValidGroup;
import top.syrilia.io.treasure.webplus.model.vo.PageVO;
import top.syrilia.io.treasure.webplus.model.vo.ResultVO;
import top.syrilia.io.treasure.webplus.model.vo.ResultVOGenerator;

/**
 * @param <P> 查询返回结果类型
 * <p>Base Crud Controller</p>
 * <p>基础curd控制器</p>
 */
@Validated
public interface BaseCrudController<P> {

    /**
     * 数据，根据id查询
     *
     * @param id 表主键
     * @return
     */
    ResultVO<P> find(@NotNull(message = "查询id不能为空") Serializable id);

    /**
     * 集合，根据ids查询
     *
     * @param ids 数据主键集合
     * @return
     */
    ResultVO<List<P>> find(@NotNull(message = "参数ids不能为空")
                           @Size(min = 2, message = "主键集合必须大于等于2") List<Serializable> ids);

    /**
     * 分页，根据封装的对象去多条件查询
     *
     * @param query 封装的对象
     * @return
     */
    ResultVO<PageVO<P>> findPage(P query);

    /**
     * 所有数据总数
     *
     * @return
     */
    ResultVO<Long> count();

    /**
     * 判断是否存在
     *
     * @param id 表主键
     * @return
     */
    ResultVO<Boolean> exists(@NotNull(message = "查询主键不能为空") Serializable id);

    /**
     * 修改数据
     *
     * @param p 数据对象
     * @return
     */
    ResultVO<Boolean> modify(@Validated(value = ValidGroup.Modify.class) P p);

    /**
     * 保存数据
     *
     * @param p 数据对象
     * @return
     */
    default ResultVO<P> create(@Validated(value = ValidGroup.Save.class) P p) {
        return ResultVOGenerator.genDefaultResult();
    }

    /**
     * 保存数据集合
     *
     * @param list 数据对象
     * @return
     */
    ResultVO<Boolean> create(List<P> list);

    /**
     * 删除数据，根据主键
     *
     * @param id 数据主键
     * @return
     */
    default ResultVO<Boolean> remove(Serializable id) {
        return ResultVOGenerator.genDefaultResult();
    }

    /**
     * 删除数据，根据主键集合
     *
     * @param list 数据主键集合
     * @return
     */
    ResultVO<Boolean> remove(@NotNull(message = "参数ids不能为空")
                             @Size(min = 2, message = "主键集合必须大于等于2") List<Serializable> list);

    /**
     * 判断主键，新增或修改
     *
     * @param p 数据对象
     * @return
     */
    ResultVO<Boolean> saveOrUpdate(P p);
}
