/*
 * Builds an S3 client from the bound OSS properties and wraps it in an OssTemplate bean, logging a
 * banner and the settings at startup. The properties arrive by field injection, so init runs only
 * after they are set, and ossClient reads the same object for connections, endpoint, region and
 * static credentials. ossClient is skipped when another AmazonS3 bean is already defined, and
 * ossTemplate is created only when an AmazonS3 bean is present, which it then receives as its
 * parameter.
 */
package top.syrilia.io.treasure.oss.autoconfigure;

import cn.hutool.core.convert.Convert;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.auth.AWSStaticCredentialsProvider;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.client.builder.AwsClientBuilder;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.AmazonS3ClientBuilder;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;

import top.syrilia.io.treasure.oss.constant.OssConstant;
import top.syrilia.io.treasure.oss.core.OssTemplate;

/**
 * Oss自动装配模块
 *
 * @see AmazonS3
 * @see OssTemplate
 * @see OssProperties
 */
@Configuration(proxyBeanMethods = false)
@EnableConfigurationProperties(OssProperties.class)
@Lazy(value = false)
public class OssAutoconfiguration {

    private static final Logger log = LoggerFactory.getLogger(OssAutoconfiguration.class);

    /**
     * Bound through the enabling annotation above, and read by both init and ossClient.
     */
    @Resource
    private OssProperties ossProperties;

    @PostConstruct
    public void init() {
        log.info("{}\n\n" +
                "                \n" +
                "   ___  ___ ___ \n" +
                "  / _ \\/ __/ __|\n" +
                " | (_) \\__ \\__ \\\n" +
                "  \\___/|___/___/\n" +
                "                \n" +
                "                ", OssConstant.O_L_P_S);
        // 打印配置时不输出密钥
        JSONObject loggedProperties = JSONUtil.parseObj(ossProperties);
        // Only the parsed JSON copy loses the key, so ossClient still gets the secret from the
        // bound properties.
        loggedProperties.remove("secretKey");
        log.info("{},读取到的配置如下:\n{}", OssConstant.O_L_P_S, loggedProperties.toStringPretty());
        log.info("{},启动成功",OssConstant.O_L_P_S);
    }

    @Bean
    @ConditionalOnMissingBean
    public AmazonS3 ossClient() {
        ClientConfiguration clientConfiguration = new ClientConfiguration();
        clientConfiguration.setMaxConnections(ossProperties.getMaxConnections());
        // Endpoint and region are passed as one pair because the builder takes them together.
        AwsClientBuilder.EndpointConfiguration endpointConfiguration = new AwsClientBuilder.EndpointConfiguration(ossProperties.getEndpoint(), ossProperties.getRegion());
        // The keys are fixed when the client is built, so a later change to the properties has no
        // effect on it.
        AWSCredentials awsCredentials = new BasicAWSCredentials(ossProperties.getAccessKey(), ossProperties.getSecretKey());
        AWSCredentialsProvider awsCredentialsProvider = new AWSStaticCredentialsProvider(awsCredentials);
        log.info("{},{},已成功加载",OssConstant.O_L_P_S,OssConstant.O_L_P_A_C);
        // Convert.toBool falls back to true when pathStyleAccess is null or not convertible, so
        // path-style access is on unless it is set to false.
        return AmazonS3Client.builder()
                .withEndpointConfiguration(endpointConfiguration)
                .withClientConfiguration(clientConfiguration)
                .withCredentials(awsCredentialsProvider)
                .disableChunkedEncoding()
                .withPathStyleAccessEnabled(
                        Convert.toBool(ossProperties.getPathStyleAccess(), true)
                )
                .build();
    }

    /**
     * This depends on the client bean above, or on one defined elsewhere, existing first.
     */
    @Bean
    @ConditionalOnBean(value = AmazonS3.class)
    public OssTemplate ossTemplate(AmazonS3 amazonS3) {
        log.info("{},{},已成功加载",OssConstant.O_L_P_S,OssConstant.O_L_P_O_T);
        return new OssTemplate(amazonS3);
    }

}
