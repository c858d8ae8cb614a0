package com.selnero.core.constant;

/**
 * 错误码 由业务的错误码枚举实现
 */
public interface BaseErrorCode {

    /**
     * 获取错误信息
     *
     * @return
     */
    String getMessage();
}
