package com.selnero.core.security.codec;

/**
 * Base encoding contract. Failures are reported through the checked EncoderException.
 */
public interface Encoder {

    /**
     * 通用编码方法
     * 
     * @param obj
     * @return
     * @throws EncoderException
     */
    public Object encode(Object obj) throws EncoderException;

}
