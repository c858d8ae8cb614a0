/*
 * Unchecked exception with an optional error code; the one-argument constructor leaves the code
 * null, so callers of getCode must allow for null.
 */
package com.selnero.core.exception;

/**
 * 系统异常
 */
public class SystemException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    //错误码
    private String code;

    public SystemException(String message) {
        super(message);
    }

    public SystemException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
