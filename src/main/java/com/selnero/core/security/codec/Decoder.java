package com.selnero.core.security.codec;

/**
 * Base decoding contract. Failures are reported through the checked DecoderException.
 */
public interface Decoder {

    /**
     * 通用解码方法
     * 
     * @param obj
     * @return
     * @throws DecoderException
     */
    public Object decode(Object obj) throws DecoderException;
}
