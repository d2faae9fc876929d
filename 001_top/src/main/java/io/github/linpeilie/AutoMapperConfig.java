package io.github.linpeilie;

import org.mapstruct.MapperConfig;
import org.mapstruct.ReportingPolicy;

/**
 * Shared MapStruct configuration of the generated mappers: Spring beans that route nested
 * conversions through {@link ConvertMapperAdapter}.
 */
@MapperConfig(componentModel = "spring", uses = ConvertMapperAdapter.class, unmappedTargetPolicy = ReportingPolicy.IGNORE)
public interface AutoMapperConfig {
}
