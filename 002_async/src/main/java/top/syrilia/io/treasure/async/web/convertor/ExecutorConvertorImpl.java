/*
 * Turns a list of pool settings into ExecutorVO objects one element at a time, copying each field
 * through the ExecutorVO builder.
 */
package top.syrilia.io.treasure.async.web.convertor;

import java.util.ArrayList;
import java.util.List;

import top.syrilia.io.treasure.async.autoconfigure.PoolProperties;
import top.syrilia.io.treasure.async.web.model.vo.ExecutorVO;

public class ExecutorConvertorImpl implements ExecutorConvertor {

    @Override
    public List<ExecutorVO> convert(List<PoolProperties> properties) {
        // A null list maps to null rather than to an empty list, while an empty list gives an
        // empty result.
        if ( properties == null ) {
            return null;
        }

        // Sized to the input; the result keeps input order and count, and a null element becomes a
        // null entry.
        List<ExecutorVO> list = new ArrayList<ExecutorVO>( properties.size() );
        for ( PoolProperties poolProperties : properties ) {
            list.add( poolPropertiesToExecutorVO( poolProperties ) );
        }

        return list;
    }

    protected ExecutorVO poolPropertiesToExecutorVO(PoolProperties poolProperties) {
        if ( poolProperties == null ) {
            return null;
        }

        ExecutorVO.ExecutorVOBuilder executorVO = ExecutorVO.builder();

        executorVO.core( poolProperties.getCore() );
        executorVO.max( poolProperties.getMax() );
        executorVO.keepAliveTime( poolProperties.getKeepAliveTime() );
        executorVO.queueCapacity( poolProperties.getQueueCapacity() );
        executorVO.poolNamePrefix( poolProperties.getPoolNamePrefix() );
        executorVO.poolBeanName( poolProperties.getPoolBeanName() );
        executorVO.poolPolicy( poolProperties.getPoolPolicy() );
        executorVO.poolName( poolProperties.getPoolName() );

        // activeCount has no source field here, so it stays null in every built object.
        return executorVO.build();
    }
}
