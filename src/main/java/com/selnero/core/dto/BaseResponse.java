/*
 * Generic envelope for controller results: a return code and message travel with a payload of any
 * type T, all set and read through plain getters and setters that do no checks.
 */
package com.selnero.core.dto;

/**
 * Controller层响应结果
 *
 * @param <T> 返回数据类型
 */
public class BaseResponse<T> {

    //返回码
    private String returnCode;

    //返回信息
    private String returnMsg;

    //返回数据
    private T returnData;

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    public T getReturnData() {
        return returnData;
    }

    public void setReturnData(T returnData) {
        this.returnData = returnData;
    }
}
