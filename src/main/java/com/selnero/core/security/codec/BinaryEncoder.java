package com.selnero.core.security.codec;

/**
 * Byte-array form of Encoder. Implementations must also provide encode(Object) from Encoder.
 */
public interface BinaryEncoder extends Encoder {

    /**
     * Encodes a byte array and return the encoded data as a byte array.
     * 
     * @param pSource
     *            Data array to be encoded
     * @return A byte[] containing the encoded data
     * @throws EncoderException
     *             thrown if the Encoder encounters a failure condition during
     *             the encoding process.
     */
    public byte[] encode(byte[] pSource) throws EncoderException;

}
