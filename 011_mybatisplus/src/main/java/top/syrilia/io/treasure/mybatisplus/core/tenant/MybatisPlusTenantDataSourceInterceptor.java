/*
 * Sets the data source key and tenant id for each request before a Spring MVC handler runs, and
 * clears both once the request completes. preHandle pushes a "name:tenantId" key onto the
 * dynamic-datasource context and stores the id in TenantIdContext, where the tenant line handler
 * reads it; afterCompletion removes both.
 */
package top.syrilia.io.treasure.mybatisplus.core.tenant;

import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.dynamic.datasource.toolkit.DynamicDataSourceContextHolder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Component;
import org.springframework.web.servlet.HandlerInterceptor;

import top.syrilia.io.treasure.mybatisplus.constant.MybatisConstant;

/**
 * <p>
 * Mybatis 租户-数据源拦截器
 * 用于切换数据源和租户Id
 * </p>
 */
@Component
public class MybatisPlusTenantDataSourceInterceptor implements HandlerInterceptor {

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
        // Both defaultIf calls receive null, so the id and the name are always MybatisConstant's
        // defaults.
        Long tenantId = ObjectUtil.defaultIfNull(null, MybatisConstant.DEFAULT_TENANT_ID);
        String dataSourceName = ObjectUtil.defaultIfBlank(null, MybatisConstant.DEFAULT_TENANT_DATA_SOURCE);
        String dataKey = buildDataKey(tenantId, dataSourceName);
        DynamicDataSourceContextHolder.push(dataKey);
        TenantIdContext.set(tenantId);
        return true;
    }

    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) {
        // Servlet threads are reused, so leaving these set would carry this request's key and
        // tenant into a later request on the same thread.
        DynamicDataSourceContextHolder.clear();
        TenantIdContext.clear();
    }

    private String buildDataKey(Long tenantId, String dataSourceName){
        // For example, name "master" and id 1 give "master:1".
        return CharSequenceUtil.format("{}:{}", dataSourceName, tenantId);
    }
}
