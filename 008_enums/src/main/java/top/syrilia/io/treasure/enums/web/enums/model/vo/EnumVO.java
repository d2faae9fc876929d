/*
 * Builds views of an enum: its registered name, its runtime class name and one item per constant,
 * either from a single list of constants or from every entry of a name-to-constants map.
 */
package top.syrilia.io.treasure.enums.web.enums.model.vo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.Builder;
import lombok.Data;
import org.springframework.util.CollectionUtils;

import top.syrilia.io.treasure.base.core.enums.IBaseEnum;

@Data
@Builder
public class EnumVO {
    /**
     * 枚举名
     */
    private String name;
    /**
     * 枚举全名
     */
    private String fullClassName;
    /**
     * 枚举值集合
     */
    private List<EnumItemVO> items;


    /**
     * <p>
     * 根据枚举实例列表构建枚举视图对象，列表为空时返回 null
     * </p>
     *
     * @param baseEnums     baseEnums
     * @param enumClassName enumClassName
     * @return {@link EnumVO }
     */
    public static EnumVO from(List<IBaseEnum> baseEnums, String enumClassName) {
        // Null or empty input yields null, so callers must handle a missing view.
        if (CollectionUtils.isEmpty(baseEnums)) {
            return null;
        }
        // Null constants are dropped, and so are constants that EnumItemVO.from turns into null.
        List<EnumItemVO> items = baseEnums.stream().filter(Objects::nonNull)
                .map(EnumItemVO::from)
                .filter(Objects::nonNull)
                .collect(Collectors.toList());

        return EnumVO.builder()
                .fullClassName(!baseEnums.isEmpty() ? baseEnums.get(0).getClass().getName() : "")
                .name(enumClassName)
                .items(items)
                .build();
    }

    public static List<EnumVO> from(Map<String, List<IBaseEnum>> baseEnums) {
        List<EnumVO> enumVOs = new ArrayList<>(baseEnums.size());
        if (CollectionUtils.isEmpty(baseEnums)) {
            return Collections.emptyList();
        }
        // Each map key becomes the view's name, and an entry whose list is null or empty adds a
        // null element to the result.
        baseEnums.forEach((key, value) -> enumVOs.add(from(value, key)));
        return enumVOs;
    }

}
