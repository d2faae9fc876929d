/*
 * Runs the OSS template against an S3-compatible store. It covers creating, listing and removing
 * buckets, uploading and downloading objects with their content types, prefix listing across
 * pages, presigned URLs, and the exception raised for a missing bucket. Each test makes its own
 * bucket name with a random suffix, so runs do not collide. Objects and buckets are removed in
 * finally blocks, so a failed assertion still leaves nothing behind. The raw AmazonS3 client is
 * used for the bulk upload and the batch delete of the paging test.
 */
package com.syrilia.treasure.example.oss;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.annotation.Resource;

import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.model.Bucket;
import com.amazonaws.services.s3.model.DeleteObjectsRequest;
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
    /**
     * Raw S3 client, used to seed and delete many keys without going through the template.
     */
    @Resource
    private AmazonS3 amazonS3;

    /**
     * The first eight characters of a UUID string are lowercase hex with no dash, which keeps the
     * name short and within S3 bucket naming rules.
     */
    private static String bucketName() {
        return "treasure-oss-test-" + UUID.randomUUID().toString().substring(0, 8);
    }

    @Test
    void createListAndRemoveBucket() {
        String bucket = bucketName();
        // The bucket is created empty, so discardBucket below can remove it.
        ossTemplate.createBucket(bucket);
        assertThat(ossTemplate.obtainAllBuckets()).extracting(Bucket::getName).contains(bucket);
        ossTemplate.discardBucket(bucket);
        assertThat(ossTemplate.obtainAllBuckets()).extracting(Bucket::getName).doesNotContain(bucket);
    }

    @Test
    void putGetListUrlAndRemoveObjects() throws Exception {
        String bucket = bucketName();
        byte[] text = "你好, oss".getBytes(StandardCharsets.UTF_8);
        // Bytes that are not text, including 255, check that the round trip does not alter binary
        // content.
        byte[] binary = {0, 1, 2, (byte) 255};
        // putObject creates the bucket when it is missing
        ossTemplate.putObject(bucket, "docs/a.txt", new ByteArrayInputStream(text), "text/plain");
        // No content type is passed here; the read below shows it is stored as
        // application/octet-stream.
        ossTemplate.putObject(bucket, "docs/b.bin", new ByteArrayInputStream(binary));
        // available() of a sequence answers only its first part
        ossTemplate.putObject(bucket, "other/c.bin", new SequenceInputStream(new ByteArrayInputStream(text), new ByteArrayInputStream(binary)));
        try {
            // Closing both the S3Object and its content stream releases the HTTP connection that
            // the content holds open.
            try (S3Object object = ossTemplate.obtainObject(bucket, "docs/a.txt"); InputStream in = object.getObjectContent()) {
                assertThat(in.readAllBytes()).isEqualTo(text);
                assertThat(object.getObjectMetadata().getContentType()).isEqualTo("text/plain");
            }
            try (S3Object object = ossTemplate.obtainObject(bucket, "docs/b.bin"); InputStream in = object.getObjectContent()) {
                assertThat(in.readAllBytes()).isEqualTo(binary);
                assertThat(object.getObjectMetadata().getContentType()).isEqualTo("application/octet-stream");
            }
            // Only the docs/ prefix is listed, so other/c.bin must not appear.
            assertThat(ossTemplate.obtainObjectsByPrefix(bucket, "docs/", true)).extracting(S3ObjectSummary::getKey)
                    .containsExactlyInAnyOrder("docs/a.txt", "docs/b.bin");
            try (S3Object object = ossTemplate.obtainObject(bucket, "other/c.bin"); InputStream in = object.getObjectContent()) {
                // The full length proves the upload read past the first part: the UTF-8 text is 11
                // bytes plus 4 binary bytes, 15 in all.
                assertThat(in.readAllBytes()).hasSize(text.length + binary.length).endsWith(binary);
            }
            // the signed URL reads the private object without credentials
            try (InputStream in = new URL(ossTemplate.obtainObjectUrl(bucket, "docs/a.txt", 1)).openStream()) {
                assertThat(in.readAllBytes()).isEqualTo(text);
            }
        } finally {
            // Deleting in finally lets the bucket be removed even when a read above fails.
            ossTemplate.discardObject(bucket, "docs/a.txt");
            ossTemplate.discardObject(bucket, "docs/b.bin");
            ossTemplate.discardObject(bucket, "other/c.bin");
        }
        // An empty prefix lists the whole bucket, so an empty result confirms every object is gone
        // before the bucket is dropped.
        assertThat(ossTemplate.obtainObjectsByPrefix(bucket, "", true)).isEmpty();
        ossTemplate.discardBucket(bucket);
    }

    @Test
    void prefixListingGoesPastOnePage() {
        String bucket = bucketName();
        ossTemplate.createBucket(bucket);
        // 1001 keys is one more than the 1000 that a single S3 listing page returns at most, so
        // the listing has to follow a second page.
        List<String> keys = IntStream.range(0, 1001).mapToObj(i -> "many/" + i).collect(Collectors.toList());
        keys.forEach(key -> amazonS3.putObject(bucket, key, "x"));
        try {
            assertThat(ossTemplate.obtainObjectsByPrefix(bucket, "many/", true)).hasSize(1001);
        } finally {
            // A DeleteObjects request takes at most 1000 keys, so the first 1000 go in one batch
            // and the last key is removed on its own.
            amazonS3.deleteObjects(new DeleteObjectsRequest(bucket).withKeys(keys.subList(0, 1000).toArray(new String[0])));
            ossTemplate.discardObject(bucket, keys.get(1000));
            ossTemplate.discardBucket(bucket);
        }
    }

    @Test
    void missingBucketAnswersOssException() {
        // A fresh random name that is never created.
        String bucket = bucketName();
        assertThatThrownBy(() -> ossTemplate.obtainObjectsByPrefix(bucket, "docs/", true))
                .isInstanceOf(OssException.class)
                .hasMessageContaining("OSS获取存储桶：" + bucket + "中前缀：docs/的对象时发生异常");
        assertThatThrownBy(() -> ossTemplate.discardBucket(bucket))
                .isInstanceOf(OssException.class)
                .hasMessageContaining("OSS丢弃存储桶：" + bucket + "时发生异常");
    }
}
