/*
 * Checks how BaseRemoteService.processException rethrows: BusinessException and SystemException
 * come out as the very same instance, while any other exception is wrapped in a RemoteException
 * carrying the error code's message and the original as its cause.
 */
package com.selnero.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.selnero.core.constant.BaseErrorCode;
import com.selnero.core.exception.BusinessException;
import com.selnero.core.exception.RemoteException;
import com.selnero.core.exception.SystemException;

import java.io.IOException;

import org.junit.Test;

public class BaseRemoteServiceTest {

    private final BaseRemoteService service = new BaseRemoteService() {
    };

    /**
     * BaseErrorCode declares only getMessage, so a lambda can supply it.
     */
    private final BaseErrorCode errorCode = () -> "远程调用失败";

    /**
     * Returns whatever processException throws; a normal return becomes an AssertionError, which
     * is not a RuntimeException and so fails the test instead of being returned.
     */
    private RuntimeException process(Exception e) {
        try {
            service.processException(e, errorCode);
        } catch (RuntimeException thrown) {
            return thrown;
        }
        throw new AssertionError("processException returned");
    }

    @Test
    public void ownExceptionsAreThrownAsTheyAre() {
        BusinessException business = new BusinessException("100001", "余额不足");
        SystemException system = new SystemException("数据库异常");
        assertSame(business, process(business));
        assertSame(system, process(system));
    }

    @Test
    public void otherExceptionsBecomeRemoteException() {
        IOException cause = new IOException("connection reset");
        RuntimeException thrown = process(cause);
        assertEquals(RemoteException.class, thrown.getClass());
        assertEquals("远程调用失败", thrown.getMessage());
        assertSame(cause, thrown.getCause());
    }
}
