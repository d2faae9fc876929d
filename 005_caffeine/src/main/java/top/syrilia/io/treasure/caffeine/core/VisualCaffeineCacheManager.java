/*
 * Reports on and exports the caches held by the application's CacheManager. getVisualCaches turns
 * each cache into a view object with its recorded settings and Caffeine's estimated entry count,
 * optionally narrowed to one name. downloadCacheDataByCacheName serializes one cache's contents as
 * JSON, stages them in a temporary file and streams that file to the current HTTP response as an
 * attachment.
 */
package top.syrilia.io.treasure.caffeine.core;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.io.IoUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.ContentType;
import cn.hutool.json.JSONUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cache.CacheManager;
import org.springframework.stereotype.Component;

import top.syrilia.io.treasure.caffeine.model.VisualCaffeineCacheVO;
import top.syrilia.io.treasure.caffeine.util.CacheHelper;
import top.syrilia.io.treasure.webplus.util.servlet.ServletUtils;

/**
 * 可视化缓存管理组件
 */
@Component
public class VisualCaffeineCacheManager {
    private static final Logger log = LoggerFactory.getLogger(VisualCaffeineCacheManager.class);

    @Resource
    private CacheManager cacheManager;

    /**
     * 获取可视化缓存信息，缓存名称不为空时只返回该缓存
     *
     * @param cacheName 缓存名称
     * @return {@link List}<{@link VisualCaffeineCacheVO}>
     */
    public List<VisualCaffeineCacheVO> getVisualCaches(String cacheName) {
        Collection<String> cacheNames = cacheManager.getCacheNames();
        List<VisualCaffeineCacheVO> result = new ArrayList<>(cacheNames.size());
        for (String cn : cacheNames) {
            // Assumes every managed cache is a VisualCaffeineCache, which holds for the manager
            // built by the autoconfiguration; any other cache type makes this cast throw
            // ClassCastException.
            VisualCaffeineCache visualCaffeineCache = (VisualCaffeineCache) cacheManager.getCache(cn);
            // 跳过空
            if (Objects.isNull(visualCaffeineCache)) {
                continue;
            }
            // estimatedSize is Caffeine's approximate entry count, not an exact one.
            VisualCaffeineCacheVO vCache = VisualCaffeineCacheVO.builder()
                    .cacheName(cn)
                    .cacheDescription(visualCaffeineCache.getDescription())
                    .timeUnit(visualCaffeineCache.getTimeUnit().name())
                    .maxSize(visualCaffeineCache.getMaxSize())
                    .expireDuration(visualCaffeineCache.getExpireDuration())
                    .estimatedSize(visualCaffeineCache.getNativeCache().estimatedSize())
                    .build();
            result.add(vCache);
        }
        // Filtering happens after all views are built: a blank name returns every cache and an
        // unknown name an empty list.
        if (CharSequenceUtil.isNotBlank(cacheName)) {
            result = result.stream()
                    .filter(r -> cacheName.equals(r.getCacheName()))
                    .collect(Collectors.toList());
        }
        return result;
    }

    /**
     * 根据缓存名称下载缓存内容
     *
     * @param cacheName 缓存名称
     */

    public void downloadCacheDataByCacheName(String cacheName) {
        // A blank name returns without touching the response.
        if (CharSequenceUtil.isBlank(cacheName)) {
            return;
        }
        try {
            VisualCaffeineCache visualCaffeineCache = (VisualCaffeineCache) cacheManager.getCache(cacheName);
            // An unknown name, like a blank one, writes nothing.
            if (Objects.isNull(visualCaffeineCache)) {
                return;
            }
            // The whole cache content is read into one JSON string in memory before the file is
            // written.
            String cacheData = JSONUtil.toJsonStr(CacheHelper.getInstance().cacheToMap(visualCaffeineCache));
            File tempFile = File.createTempFile("temp", ".json");
            FileUtil.writeUtf8String(cacheData, tempFile);
            HttpServletResponse response = ServletUtils.getResponse();
            response.setContentType(ContentType.JSON.getValue());
            // The file name comes from the cache description, URL-encoded as UTF-8; for example, a
            // description of "user data" gives user+data.json.
            String fileName = URLEncoder.encode(StrUtil.format("{}.json", visualCaffeineCache.getDescription()), "UTF-8");
            response.setHeader("Content-Disposition", "attachment; filename=" + fileName);
            OutputStream out = response.getOutputStream();
            try (InputStream in = FileUtil.getInputStream(tempFile)) {
                IoUtil.copy(in, out);
            }
            // The temporary file is deleted after the copy finishes.
            FileUtil.del(tempFile);
        } catch (IOException e) {
            // Failures are logged and not rethrown, so the caller returns normally and the
            // response may already be partly written.
            log.error("可视化本地缓存组件,缓存数据生产文件失败,错误消息:{}", e.getMessage(), e);

        }
    }
}
