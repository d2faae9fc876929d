package top.syrilia.io.treasure.mybatisplus.util;

import cn.hutool.core.convert.Convert;

import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;

import top.syrilia.io.treasure.webplus.model.vo.PageVO;
import top.syrilia.io.treasure.webplus.model.vo.ResultVO;
import top.syrilia.io.treasure.webplus.model.vo.ResultVOGenerator;

/**
 * 分页对象构建类
 */
public final class PageVOGenerator {

    /**
     * 构建 PageVo
     *
     * @param pageData 分页查询结果
     * @param <T>      记录类型
     * @return 包装了分页对象的成功结果
     */
    public static <T> ResultVO<PageVO<T>> genPageResult(IPage<T> pageData) {
        // Argument order is total, size, current; all three are Long, so a swap would still
        // compile.
        PageVO<T> pageVo = buildPageVO(
                pageData.getTotal(),
                pageData.getSize(),
                pageData.getCurrent(),
                pageData.getRecords()
        );
        return ResultVOGenerator.genSuccessResult(pageVo);
    }


    /**
     * 构建分页对象
     *
     * @param totalNum 总记录数
     * @param pageSize 每页条数
     * @param pageNum  当前页码
     * @param rs       当前页记录
     * @param <R>      记录类型
     * @return 分页对象
     */
    public static <R> PageVO<R> buildPageVO(Long totalNum, Long pageSize, Long pageNum, List<R> rs) {
        // Page size and page number are narrowed to Integer for the view object, while the total
        // count stays Long.
        return PageVO.from(totalNum,
                Convert.toInt(pageSize),
                Convert.toInt(pageNum),
                rs);
    }

    /**
     * Static helpers only; never instantiated.
     */
    private PageVOGenerator() {
    }
}
