/*
 * Collects every IRangeValidator bean once the application has started, and serves them by column
 * type. run keys each validator in a static map by its type code plus
 * MybatisConstant.STRATEGY_GROUP_VALID. get maps a column type to the INT or VARCHAR key and looks
 * the validator up there, so a lookup made before run has finished finds nothing.
 */
package top.syrilia.io.treasure.mybatisplus.core.validator;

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
 * <p>范围校验器工厂类</p>
 */
@Component
public class RangeValidFactory implements ApplicationRunner {

    private final static Logger log = LoggerFactory.getLogger(RangeValidFactory.class);

    /**
     * Filled only in run; all callers read it through the static get.
     */
    protected final static Map<String, IRangeValidator> RANGE_VALIDATORS = new HashMap<>(8);

    @Resource
    private ApplicationContext applicationContext;

    @Override
    public void run(ApplicationArguments args) {
        Map<String, IRangeValidator> rangeValidators = applicationContext.getBeansOfType(IRangeValidator.class);
        for (Map.Entry<String, IRangeValidator> entry : rangeValidators.entrySet()) {
            IRangeValidator rangeValidator = entry.getValue();
            // Two beans with the same type share a key, so the later one in the bean map replaces
            // the earlier one.
            RANGE_VALIDATORS.put(rangeValidator.getType().getCode().concat(MybatisConstant.STRATEGY_GROUP_VALID), rangeValidator);
            log.info("{},{},长度校验服务:{},已成功加载", MybatisConstant.L_P_S, MybatisConstant.L_P_MP_RVF, rangeValidator.getClass().getSimpleName());
        }
    }

    /**
     * Types with both bounds go to the INT validator and the rest to VARCHAR, so one validator of
     * each kind covers all types of the enum; a type outside it is not checked.
     */
    public static Optional<IRangeValidator> get(String dataType){
        DataBaseDataType dataBaseDataType = BaseEnumUtils.fastFrom(DataBaseDataType.class, dataType);
        // 未知的字段类型不校验
        if (Objects.isNull(dataBaseDataType)){
            return Optional.empty();
        }
        if (!Objects.isNull(dataBaseDataType.getStart()) && !Objects.isNull(dataBaseDataType.getEnd())) {
            // 该字段不存在范围校验
            if (-1 == dataBaseDataType.getStart() || -1 == dataBaseDataType.getEnd()){
                return Optional.empty();
            }
            // For example, a type with bounds -128 and 127 is served by the INT validator, while
            // one with a null end goes to VARCHAR.
            dataType = DataBaseDataType.INT.getCode();
        }else {
            dataType = DataBaseDataType.VARCHAR.getCode();
        }

        IRangeValidator rangeValidator = RANGE_VALIDATORS.get(dataType.concat(MybatisConstant.STRATEGY_GROUP_VALID));
        // Empty when no bean of that kind was registered or run has not yet executed; an empty
        // Optional is returned instead of an error.
        if (Objects.isNull(rangeValidator)){
            log.error("{},{},未找到{}{}长度校验服务,校验失效", dataType, MybatisConstant.L_P_S, MybatisConstant.L_P_MP_RVF, MybatisConstant.STRATEGY_GROUP_VALID);
            return Optional.empty();
        }

        return Optional.of(rangeValidator);
    }
}
