package com.selnero.core.security.codec;

/**
 * Base64 编码解码
 */
public class Base64 {

    /**
     * Base64 编码
     *
     * @param binaryData
     * @return
     */
    public static byte[] encodeBase64(byte[] binaryData) {
        return java.util.Base64.getEncoder().encode(binaryData);
    }

    /**
     * Base64 解码
     *
     * @param base64Data
     * @return
     */
    public static byte[] decodeBase64(byte[] base64Data) {
        return java.util.Base64.getDecoder().decode(base64Data);
    }
}
