/*
 * Checks ResponseUtil's response lifecycle: a new response carries a failure code until success
 * sets the success code and data, and handleException copies a BusinessException's code and
 * message while SystemException, RemoteException and any other exception all get one shared code.
 */
package com.selnero.core.util;

import static org.junit.Assert.assertEquals;

import com.selnero.core.dto.BaseResponse;
import com.selnero.core.exception.BusinessException;
import com.selnero.core.exception.RemoteException;
import com.selnero.core.exception.SystemException;

import org.junit.Test;

public class ResponseUtilTest {

    @Test
    public void defaultResponseFailsUntilSuccess() {
        BaseResponse<String> response = ResponseUtil.createDefaultResponse();
        assertEquals("000001", response.getReturnCode());
        ResponseUtil.success(response, "data");
        assertEquals("000000", response.getReturnCode());
        assertEquals("data", response.getReturnData());
    }

    @Test
    public void exceptionsMapToReturnCodes() {
        BaseResponse<String> response = ResponseUtil.createDefaultResponse();
        ResponseUtil.handleException(response, new BusinessException("100001", "余额不足"));
        assertEquals("100001", response.getReturnCode());
        assertEquals("余额不足", response.getReturnMsg());

        Exception[] others = {new SystemException("db"), new RemoteException("rpc", null), new IllegalStateException()};
        for (Exception e : others) {
            // A fresh response per exception keeps one case's code from carrying into the next.
            response = ResponseUtil.createDefaultResponse();
            ResponseUtil.handleException(response, e);
            assertEquals("000002", response.getReturnCode());
        }
    }
}
