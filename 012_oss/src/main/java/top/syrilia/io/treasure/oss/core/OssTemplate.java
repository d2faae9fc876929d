package top.syrilia.io.treasure.oss.core;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.ContentType;

import com.amazonaws.SdkClientException;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.model.Bucket;
import com.amazonaws.services.s3.model.ObjectListing;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.S3Object;
import com.amazonaws.services.s3.model.S3ObjectSummary;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import top.syrilia.io.treasure.oss.constant.OssConstant;
import top.syrilia.io.treasure.oss.exception.OssException;

/**
 * OssTemplate提供了常用的和对象存储交互的一系列方法和操作。
 *
 * <p>如果想操作亚马逊S3，可以注入该bean,
 * 相关的存储桶和对象操作都可以直接使用
 *
 * <p>如果本模版不能满足需求,可以使用AmazonS3直接操作
 *
 * @see AmazonS3
 * @see OssTemplate
 * @see S3ObjectSummary
 */
@Component
public class OssTemplate {

    private static final Logger log = LoggerFactory.getLogger(OssTemplate.class);

    /**
     * Every operation goes through this client and wraps SdkClientException in OssException. The
     * cause is logged here and not attached to the OssException.
     */
    private final AmazonS3 amazonS3;

    /**
     * 创建一个存储桶
     *
     * @param bucketName 存储桶名称
     */
    public void createBucket(String bucketName) {
        try {
            // The existence check lets putObject call this on every upload without failing when
            // the bucket already exists.
            if (!amazonS3.doesBucketExistV2(bucketName))
                amazonS3.createBucket(bucketName);
        } catch (SdkClientException e) {
            String msg = StrUtil.format("{},{},OSS创建存储桶：{}时发生异常", OssConstant.O_L_P_S, OssConstant.O_L_P_O_T, bucketName);
            log.error(msg, e);
            throw new OssException(msg);
        }
    }

    /**
     * 获取所有的存储桶
     *
     * @return 存储桶
     */
    public List<Bucket> obtainAllBuckets() {
        try {
            return amazonS3.listBuckets();
        } catch (SdkClientException e) {
            String msg = StrUtil.format("{},{},OSS获取所有的存储桶时发生异常", OssConstant.O_L_P_S, OssConstant.O_L_P_O_T);
            log.error(msg, e);
            throw new OssException(msg);
        }
    }

    /**
     * 删除一个存储桶(注意：删除的存储桶必须是空的)
     *
     * @param bucketName 存储桶名称
     */
    public void discardBucket(String bucketName) {
        try {
            amazonS3.deleteBucket(bucketName);
        } catch (SdkClientException e) {
            String msg = StrUtil.format("{},{},OSS丢弃存储桶：{}时发生异常", OssConstant.O_L_P_S, OssConstant.O_L_P_O_T, bucketName);
            log.error(msg, e);
            throw new OssException(msg);
        }
    }

    /**
     * 删除一个对象
     *
     * @param bucketName 存储桶名称
     * @param objectName 对象名称
     */
    public void discardObject(String bucketName, String objectName) {
        try {
            amazonS3.deleteObject(bucketName, objectName);
        } catch (SdkClientException e) {
            String msg = StrUtil.format("{},{},OSS丢弃存储桶：{}中的：{}对象时发生异常", OssConstant.O_L_P_S, OssConstant.O_L_P_O_T, bucketName, objectName);
            log.error(msg, e);
            throw new OssException(msg);
        }
    }

    /**
     * 获取一个对象(注意：获取到存储对象，记得最后关闭关闭流否则会有内存泄漏问题)
     *
     * @param bucketName 存储桶名称
     * @param objectName 对象名称
     * @return 存储对象
     */
    public S3Object obtainObject(String bucketName, String objectName) {
        try {
            return amazonS3.getObject(bucketName, objectName);
        } catch (SdkClientException e) {
            String msg = StrUtil.format("{},{},OSS获取存储桶：{}中的：{}对象时发生异常", OssConstant.O_L_P_S, OssConstant.O_L_P_O_T, bucketName, objectName);
            log.error(msg, e);
            throw new OssException(msg);
        }
    }

    /**
     * 获取一个S3对象指定时间内的URL地址
     *
     * @param bucketName 存储桶名称
     * @param objectName 对象名称
     * @param expires    失效时间(天)，最多七天
     * @return URL地址
     */
    public String obtainObjectUrl(String bucketName, String objectName, Integer expires) {
        // expires is unboxed, so it must not be null. Values above 7 are capped: 10 gives 7 days.
        try {
            Date date = new Date();
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(date);
            // Adding days carries across month ends, so the expiry is always exactly that many
            // days ahead.
            calendar.add(Calendar.DAY_OF_MONTH, expires > 7 ? 7 : expires);
            URL url = amazonS3.generatePresignedUrl(bucketName, objectName, calendar.getTime());
            // The query string carries the signature and the expiry, so the URL is returned whole.
            return url.toString();
        } catch (SdkClientException e) {
            String msg = StrUtil.format("{},{},OSS获取存储桶：{}中的：{}对象的URL时发生异常", OssConstant.O_L_P_S, OssConstant.O_L_P_O_T, bucketName, objectName);
            log.error(msg, e);
            throw new OssException(msg);
        }
    }

    /**
     * 获取一个S3对象七天内的URL地址
     *
     * @param bucketName 存储桶名称
     * @param objectName 对象名称
     * @return URL地址
     */
    public String obtainObjectUrl(String bucketName, String objectName) {
        return obtainObjectUrl(bucketName, objectName, 7);
    }

    /**
     * 根据筛选条件筛选存储桶中的数据
     *
     * @param bucketName  存储桶名称
     * @param prefix      前缀
     * @param recursive   是否模糊筛选
     * @return 存储对象和存储桶摘要对象
     * @see S3ObjectSummary
     */
    public List<S3ObjectSummary> obtainObjectsByPrefix(String bucketName, String prefix, boolean recursive) {
        // recursive is not read, and the prefix alone decides the filter.
        try {
            ObjectListing objectListing = amazonS3.listObjects(bucketName, prefix);
            if (ObjectUtil.isNotNull(objectListing)) {
                // A truncated listing is continued page by page until every match is collected.
                List<S3ObjectSummary> objectSummaries = new ArrayList<>(objectListing.getObjectSummaries());
                while (objectListing.isTruncated()) {
                    objectListing = amazonS3.listNextBatchOfObjects(objectListing);
                    objectSummaries.addAll(objectListing.getObjectSummaries());
                }
                return objectSummaries;
            } else {
                // A null listing gives an empty list, so callers never receive null.
                return Collections.emptyList();
            }
        } catch (SdkClientException e) {
            String msg = StrUtil.format("{},{},OSS获取存储桶：{}中前缀：{}的对象时发生异常", OssConstant.O_L_P_S, OssConstant.O_L_P_O_T, bucketName, prefix);
            log.error(msg, e);
            throw new OssException(msg);
        }
    }

    /**
     * 推送对象
     *
     * @param bucketName  存储桶名称
     * @param objectName  对象名称
     * @param stream      文件流
     * @param contextType 推送对象的类型
     */
    public void putObject(String bucketName, String objectName, InputStream stream, String contextType) {
        try {
            // The bucket is created first if needed. A failure there surfaces as OssException from
            // createBucket and never reaches the catches below.
            createBucket(bucketName);
            ObjectMetadata objectMetadata = new ObjectMetadata();
            // The stream is read to its end first, since available() need not report its full
            // remaining size; the length is that of the bytes read.
            byte[] bytes = stream.readAllBytes();
            objectMetadata.setContentLength(bytes.length);
            objectMetadata.setContentType(contextType);
            amazonS3.putObject(bucketName, objectName, new ByteArrayInputStream(bytes), objectMetadata);
        } catch (IOException e) {
            String msg = StrUtil.format("{},{},OSS推送存储桶：{}的{}对象时发生异常", OssConstant.O_L_P_S, OssConstant.O_L_P_O_T, bucketName, objectName);
            log.error(msg, e);
            throw new OssException(msg);
        } catch (SdkClientException e) {
            String msg = StrUtil.format("{},{},OSS推送存储桶：{}的{}的对象时发生异常", OssConstant.O_L_P_S, OssConstant.O_L_P_O_T, bucketName, objectName);
            log.error(msg, e);
            throw new OssException(msg);
        }
    }

    /**
     * 推送对象
     *
     * @param bucketName 存储桶名称
     * @param objectName 对象名称
     * @param stream     文件流
     */
    public void putObject(String bucketName, String objectName, InputStream stream) {
        // Without a content type, uploads are stored as a generic binary stream.
        putObject(bucketName, objectName, stream, ContentType.OCTET_STREAM.getValue());
    }

    public OssTemplate(final AmazonS3 amazonS3) {
        this.amazonS3 = amazonS3;
    }
}
