/*
 * Declares the mapping from thread-pool settings (PoolProperties) to ExecutorVO view objects and
 * exposes one shared mapper instance.
 */
package top.syrilia.io.treasure.async.web.convertor;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

import top.syrilia.io.treasure.async.autoconfigure.PoolProperties;
import top.syrilia.io.treasure.async.web.model.vo.ExecutorVO;

@Mapper
public interface ExecutorConvertor {
    /**
     * MapStruct resolves this to the ExecutorConvertorImpl class in the same package.
     */
    ExecutorConvertor INSTANCE= Mappers.getMapper(ExecutorConvertor.class);

    List<ExecutorVO> convert(List<PoolProperties> properties);
}
