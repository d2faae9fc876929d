/*
 * Exposes the enums held by the registry over HTTP: the full list, one page of it, a single enum
 * by its registered name, and two endpoints that echo back enum values bound from a query
 * parameter or a JSON body. Each lookup turns the registry's name-to-constants map into EnumVO
 * views and wraps them with the success or page helpers from BaseViewController.
 */
package top.syrilia.io.treasure.enums.web.enums.controller;

import cn.hutool.core.collection.ListUtil;

import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import top.syrilia.io.treasure.base.core.enums.IBaseEnum;
import top.syrilia.io.treasure.enums.common.FlagEnum;
import top.syrilia.io.treasure.enums.registry.EnumRegistry;
import top.syrilia.io.treasure.enums.validator.annotation.EnumValues;
import top.syrilia.io.treasure.enums.web.enums.model.dto.EnumBodyDTO;
import top.syrilia.io.treasure.enums.web.enums.model.vo.EnumVO;
import top.syrilia.io.treasure.webplus.model.vo.PageVO;
import top.syrilia.io.treasure.webplus.model.vo.ResultVO;
import top.syrilia.io.treasure.webplus.util.page.PageUtils;
import top.syrilia.io.treasure.webplus.web.controller.BaseViewController;

@RestController
@RequestMapping({"common/enums"})
@Validated
public class EnumsIndexController implements BaseViewController {

    private static final Logger log = LoggerFactory.getLogger(EnumsIndexController.class);

    @Resource
    private EnumRegistry enumRegistry;

    @GetMapping
    public ResultVO<List<EnumVO>> enums() {
        return success(EnumVO.from(enumRegistry.getNameEnums()));
    }

    @GetMapping("/page")
    public ResultVO<PageVO<EnumVO>> enumPage() {
        List<EnumVO> enums = EnumVO.from(enumRegistry.getNameEnums());
        // The total is the size of the whole converted list, taken before the slice below.
        Long total = Long.parseLong(String.valueOf(enums.size()));
        // The slice runs from maxSize minus pageSize up to maxSize, so a max size of 20 and a page
        // size of 10 return entries 10 to 19.
        List<EnumVO> result = ListUtil.sub(enums, PageUtils.getMaxSize().intValue() - PageUtils.getPageSize().intValue(), PageUtils.getMaxSize());
        return page(result, total);
    }

    @GetMapping({"/{enumClassName}"})
    public ResultVO<EnumVO> enumByEnumClassName(@PathVariable String enumClassName) {
        // An unknown name yields null from the map, and EnumVO.from then returns null, so the
        // response carries no data instead of an error.
        List<IBaseEnum> enums = enumRegistry.getNameEnums().get(enumClassName);
        return success(EnumVO.from(enums, enumClassName));
    }

    @GetMapping({"/test/se-de-req"})
    public ResultVO<?> testSeDeserializerReq(@RequestParam @EnumValues(enumClass = FlagEnum.class) FlagEnum flagEnum) {
        return success(flagEnum);
    }

    @PostMapping({"/test/se-de-bo"})
    public ResultVO<EnumBodyDTO> testSeDeserializerBody(@RequestBody @Validated EnumBodyDTO enumBody) {
        return success(enumBody);
    }

}
