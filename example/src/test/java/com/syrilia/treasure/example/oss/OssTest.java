package com.syrilia.treasure.example.oss;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.annotation.Resource;

import com.amazonaws.services.s3.model.Bucket;
import com.amazonaws.services.s3.model.S3Object;
import com.amazonaws.services.s3.model.S3ObjectSummary;
import com.syrilia.treasure.example.AbstractExampleTest;
import org.junit.jupiter.api.Test;

import top.syrilia.io.treasure.oss.core.OssTemplate;
import top.syrilia.io.treasure.oss.exception.OssException;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

class OssTest extends AbstractExampleTest {

    @Resource
    private OssTemplate ossTemplate;

    private static String bucketName() {
        return "treasure-oss-test-" + UUID.randomUUID().toString().substring(0, 8);
    }

    @Test
    void createListAndRemoveBucket() {
        String bucket = bucketName();
        ossTemplate.createBucket(bucket);
        assertThat(ossTemplate.obtainAllBuckets()).extracting(Bucket::getName).contains(bucket);
        ossTemplate.discardBucket(bucket);
        assertThat(ossTemplate.obtainAllBuckets()).extracting(Bucket::getName).doesNotContain(bucket);
    }

    @Test
    void putGetListUrlAndRemoveObjects() throws Exception {
        String bucket = bucketName();
        byte[] text = "你好, oss".getBytes(StandardCharsets.UTF_8);
        byte[] binary = {0, 1, 2, (byte) 255};
        // putObject creates the bucket when it is missing
        ossTemplate.putObject(bucket, "docs/a.txt", new ByteArrayInputStream(text), "text/plain");
        ossTemplate.putObject(bucket, "docs/b.bin", new ByteArrayInputStream(binary));
        ossTemplate.putObject(bucket, "other/c.bin", new ByteArrayInputStream(binary));
        try {
            try (S3Object object = ossTemplate.obtainObject(bucket, "docs/a.txt"); InputStream in = object.getObjectContent()) {
                assertThat(in.readAllBytes()).isEqualTo(text);
                assertThat(object.getObjectMetadata().getContentType()).isEqualTo("text/plain");
            }
            try (S3Object object = ossTemplate.obtainObject(bucket, "docs/b.bin"); InputStream in = object.getObjectContent()) {
                assertThat(in.readAllBytes()).isEqualTo(binary);
                assertThat(object.getObjectMetadata().getContentType()).isEqualTo("application/octet-stream");
            }
            assertThat(ossTemplate.obtainObjectsByPrefix(bucket, "docs/", true)).extracting(S3ObjectSummary::getKey)
                    .containsExactlyInAnyOrder("docs/a.txt", "docs/b.bin");
            assertThat(ossTemplate.obtainObjectUrl(bucket, "docs/a.txt"))
                    .isEqualTo("http://127.0.0.1:4568/" + bucket + "/docs/a.txt");
        } finally {
            ossTemplate.discardObject(bucket, "docs/a.txt");
            ossTemplate.discardObject(bucket, "docs/b.bin");
            ossTemplate.discardObject(bucket, "other/c.bin");
        }
        assertThat(ossTemplate.obtainObjectsByPrefix(bucket, "", true)).isEmpty();
        ossTemplate.discardBucket(bucket);
    }

    @Test
    void missingBucketAnswersOssException() {
        String bucket = bucketName();
        assertThatThrownBy(() -> ossTemplate.obtainObjectsByPrefix(bucket, "docs/", true))
                .isInstanceOf(OssException.class)
                .hasMessageContaining("OSS获取存储桶：" + bucket + "中前缀：docs/的对象时发生异常");
        assertThatThrownBy(() -> ossTemplate.discardBucket(bucket))
                .isInstanceOf(OssException.class)
                .hasMessageContaining("OSS丢弃存储桶：" + bucket + "时发生异常");
    }
}
