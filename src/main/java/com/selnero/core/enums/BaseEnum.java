package com.selnero.core.enums;

/**
 * 带编码的枚举
 */
public interface BaseEnum {

    /**
     * 获取枚举编码
     *
     * @return
     */
    int getCode();
}
