/*
 * Unchecked exception carrying an error code next to its message; the code is fixed at
 * construction and has no setter.
 */
package com.selnero.core.exception;

/**
 * 业务异常
 */
public class BusinessException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    //错误码
    private String code;

    public BusinessException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
