/*
 * Checked exception carrying only a message, thrown by the decode methods.
 */
package com.selnero.core.security.codec;

public class DecoderException extends Exception {

    private static final long serialVersionUID = -8524444543640582985L;

    public DecoderException(String pMessage) {
        super(pMessage);
    }

}
