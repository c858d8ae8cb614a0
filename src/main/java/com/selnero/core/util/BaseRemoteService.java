/*
 * Turns any exception caught around a remote call into an unchecked one for the caller to throw.
 */
package com.selnero.core.util;

import com.selnero.core.constant.BaseErrorCode;
import com.selnero.core.exception.BusinessException;
import com.selnero.core.exception.RemoteException;
import com.selnero.core.exception.SystemException;

/**
 * 异常处理类 由于异常类中都继承了RunTimeException 在service 中可以不抛出这3个异常
 */
public abstract class BaseRemoteService {

    /**
     * Never returns normally. Business and system exceptions are rethrown unchanged, and anything
     * else becomes a RemoteException with the error code's message and the original cause. The
     * generic return type lets a caller write return processException(...) in a method of any
     * return type.
     */
    public <T> T processException(Exception e, BaseErrorCode baseErrorCode) {
        if (e instanceof BusinessException) {
            throw (BusinessException) e;
        } else if (e instanceof SystemException) {
            throw (SystemException) e;
        } else {
            throw new RemoteException(baseErrorCode.getMessage(), e);
        }
    }

}
