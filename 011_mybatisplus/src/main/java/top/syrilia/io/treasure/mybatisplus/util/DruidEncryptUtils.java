/*
 * Generates one 512-bit key pair when the class loads and uses it with Druid's ConfigTools.
 * Passwords are encrypted with the private key and decrypted with the public key. init returns the
 * public key together with the encrypted password. Because the keys are created anew on each load,
 * ciphertext from one run cannot be decrypted after a restart.
 */
package top.syrilia.io.treasure.mybatisplus.util;

import cn.hutool.core.lang.Pair;

import com.alibaba.druid.filter.config.ConfigTools;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import top.syrilia.io.treasure.mybatisplus.constant.MybatisConstant;

/**
 * Druid对数据库连接密码加密 <br>
 *
 */
public class DruidEncryptUtils {

    private static final Logger log = LoggerFactory.getLogger(DruidEncryptUtils.class);

    /**
     * 公钥 <br>
     */
    private static String publicKey;

    /**
     * 私钥 <br>
     */
    private static String privateKey;

    // 初始化密钥
    static {
        try {
            // genKeyPair returns the private key first and the public key second. If it throws,
            // both keys stay null and the error is only logged.
            String[] keyPair = ConfigTools.genKeyPair(512);
            privateKey = keyPair[0];
            publicKey = keyPair[1];
            log.info("{},{},publicKey:[{}]", MybatisConstant.L_P_S, MybatisConstant.L_P_MP_DEU, publicKey);
        } catch (Exception e) {
            log.error("{},{},发生异常,消息[{}]", MybatisConstant.L_P_S, MybatisConstant.L_P_MP_DEU, e.getMessage(), e);
        }
    }

    /**
     * 加密密码 <br>
     *
     * @param plainText 密码
     * @return java.lang.String 加密后的密码
     */
    public static String encrypt(String plainText) throws Exception {
        String encrypt = ConfigTools.encrypt(privateKey, plainText);
        log.info("{},{},encrypt:[{}]", MybatisConstant.L_P_S, MybatisConstant.L_P_MP_DEU, encrypt);
        return encrypt;
    }

    /**
     * 解密密码 <br>
     *
     * @param encryptText 加密后的密码
     * @return java.lang.String 原密码
     */
    public static String decrypt(String encryptText) throws Exception {
        return ConfigTools.decrypt(publicKey, encryptText);
    }

    /**
     * 预处理 <br>
     *
     * @param password 数据库密码
     * @return cn.hutool.core.lang.Pair<java.lang.String, java.lang.String> <公钥,加密后的密码>
     */
    public static Pair<String, String> init(String password) throws Exception {
        return new Pair<>(publicKey, encrypt(password));
    }

}
