/*
 * Builds, once at construction, a map from enum simple name to that enum's constants. It covers
 * every IBaseEnum enum found on the classpath under the given packages and exposes the map through
 * a getter.
 */
package top.syrilia.io.treasure.enums.registry;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AssignableTypeFilter;
import org.springframework.util.ClassUtils;

import top.syrilia.io.treasure.base.core.enums.IBaseEnum;

/**
 * <h1>枚举注册表</h1>
 * <p>扫描给定包下实现 {@link IBaseEnum} 的枚举, 以枚举类简单名为键</p>
 */
public class EnumRegistry {

    private static final Logger log = LoggerFactory.getLogger(EnumRegistry.class);

    /**
     * TreeMap keeps keys alphabetical, so both the startup log and the getter list them sorted.
     * Two enums with the same simple name in different packages share one key, and the one scanned
     * later replaces the earlier.
     */
    private final Map<String, List<IBaseEnum>> nameEnums = new TreeMap<>();

    public EnumRegistry(Collection<String> basePackages) {
        // false turns off the default component filters, so only the assignable-type filter below
        // selects candidates.
        ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
        scanner.addIncludeFilter(new AssignableTypeFilter(IBaseEnum.class));
        for (String basePackage : basePackages) {
            for (BeanDefinition candidate : scanner.findCandidateComponents(basePackage)) {
                Class<?> clazz = ClassUtils.resolveClassName(candidate.getBeanClassName(), ClassUtils.getDefaultClassLoader());
                // Classes that implement IBaseEnum but are not enums also pass the filter; they
                // are skipped here.
                if (clazz.isEnum()) {
                    // getEnumConstants returns the constants in declaration order, so FlagEnum
                    // maps to [NO, YES]. Arrays.asList wraps that array as a fixed-size list.
                    nameEnums.put(clazz.getSimpleName(), Arrays.asList((IBaseEnum[]) clazz.getEnumConstants()));
                }
            }
        }
        log.info("[enums]枚举场景启动器,已注册枚举:{}", nameEnums.keySet());
    }

    public Map<String, List<IBaseEnum>> getNameEnums() {
        // Callers receive the live map held by the registry.
        return nameEnums;
    }
}
