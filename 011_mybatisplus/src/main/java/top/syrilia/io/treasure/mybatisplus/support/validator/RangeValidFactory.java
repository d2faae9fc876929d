/*
 * Keeps a static registry of range validators and picks one for a column's data type. At startup,
 * run collects every IRangeValidator bean and stores it under its type code joined with
 * STRATEGY_GROUP_VALID. Later, get maps a type code onto one of two registry keys: the INT key for
 * types with both bounds, and the VARCHAR key otherwise. Until run has completed the registry is
 * empty, and get returns empty.
 */
package top.syrilia.io.treasure.mybatisplus.support.validator;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

import top.syrilia.io.treasure.enums.util.BaseEnumUtils;
import top.syrilia.io.treasure.mybatisplus.constant.MybatisConstant;
import top.syrilia.io.treasure.mybatisplus.enums.DataBaseDataType;

/**
 * 范围校验器工厂 <br>
 *
 */
@Component
public class RangeValidFactory implements ApplicationRunner {

    private static final Logger log = LoggerFactory.getLogger(RangeValidFactory.class);

    /**
     * Written only by run. A second bean reporting the same type replaces the first one in the
     * map.
     */
    protected static final Map<String, IRangeValidator> RANGE_VALIDATORS = new HashMap<>(8);

    @Resource
    private ApplicationContext applicationContext;


    @Override
    public void run(ApplicationArguments args) {
        Map<String, IRangeValidator> rangeValidators = applicationContext.getBeansOfType(IRangeValidator.class);
        for (Map.Entry<String, IRangeValidator> entry : rangeValidators.entrySet()) {
            IRangeValidator rangeValidator = entry.getValue();
            RANGE_VALIDATORS.put(rangeValidator.getType().getCode().concat(MybatisConstant.STRATEGY_GROUP_VALID), rangeValidator);
            log.info("{},{},长度校验服务:{},已成功加载", MybatisConstant.L_P_S, MybatisConstant.L_P_MP_RVF,
                    rangeValidator.getClass().getSimpleName());
        }
    }

    /**
     * 构建范围校验业务对象 <br>
     *
     * @param dataType 数据类型
     * @return java.util.Optional<top.syrilia.io.treasure.mybatisplus.support.validator.IRangeValidator>
     */
    public static Optional<IRangeValidator> get(String dataType) {
        DataBaseDataType dataBaseDataType = BaseEnumUtils.fastFrom(DataBaseDataType.class, dataType);
        // 未知的字段类型不校验
        if (Objects.isNull(dataBaseDataType)) {
            return Optional.empty();
        }
        // Types with both bounds all share the INT validator, which reads the column's own bounds.
        // A bound of -1 on either side marks a numeric type that is left unchecked. A missing
        // bound routes to VARCHAR, so a type whose start and end are both null goes to the string
        // length validator.
        if (!Objects.isNull(dataBaseDataType.getStart()) && !Objects.isNull(dataBaseDataType.getEnd())) {
            if (-1L == dataBaseDataType.getStart() || -1L == dataBaseDataType.getEnd()) {
                return Optional.empty();
            }
            dataType = DataBaseDataType.INT.getCode();
        } else {
            dataType = DataBaseDataType.VARCHAR.getCode();
        }
        IRangeValidator rangeValidator = RANGE_VALIDATORS.get(dataType.concat(MybatisConstant.STRATEGY_GROUP_VALID));
        if (Objects.isNull(rangeValidator)) {
            log.error("{},{},未找到{}{}长度校验服务,校验失效", dataType, MybatisConstant.L_P_S,
                    MybatisConstant.L_P_MP_RVF, MybatisConstant.STRATEGY_GROUP_VALID);
            return Optional.empty();
        }
        return Optional.of(rangeValidator);
    }
}
