/*
 * Shared parameter names, algorithm names, charset names and RSA block-size limits for signing and
 * encryption code.
 */
package com.selnero.core.security;

/**
 * Interface fields are implicitly public static final, so these are compile-time constants.
 */
public interface SecurityConstants {

    /**
     * 请求参数中签名参数的属性名字
     */
    String SIGN = "sign";
    /**
     * 签名类型
     */
    String SIGN_TYPE = "sign_type";
    /**
     * RSA 算法
     */
    String SIGN_ALGORITHMS = "SHA1WithRSA";

    /**
     * 开发者 ID
     */
    String K_DEVELOPER_ID = "developerId";

    /**
     * appKey
     */
    String K_APP_KEY = "appKey";

    /**
     * encode 数据使用的加密算法
     */
    String SIGN_TYPE_RSA = "RSA";

    /**
     * 默认字符编码
     */
    String CHARSET_UTF_8 = "UTF-8";
    String CHARSET_GBK = "GBK";

    /**
     * 渠道id
     */
    String KEY_CHANNEL_ID = "channelId";

    // RSA最大加密明文大小
    int MAX_ENCRYPT_BLOCK = 117;

    // RSA最大解密密文大小
    int MAX_DECRYPT_BLOCK = 128;

}
