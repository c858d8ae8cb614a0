package com.selnero.core.security.codec;

/**
 * Byte-array form of Decoder. Implementations must also provide decode(Object), and both entry
 * points should apply the same decoding.
 */
public interface BinaryDecoder extends Decoder {

    /**
     * Decodes a byte array and returns the results as a byte array.
     * 
     * @param pSource
     *            A byte array which has been encoded with the desired encoding.
     * @return A byte array containing the decoded data.
     * @throws DecoderException
     *             A decoder Exception can be thrown for any number of reasons.
     *             Some good candidates are that the parameter passed to this
     *             method is null, a param cannot be cast appropriately, a
     *             character encoding is not supported, etc.
     */
    public byte[] decode(byte[] pSource) throws DecoderException;

}
