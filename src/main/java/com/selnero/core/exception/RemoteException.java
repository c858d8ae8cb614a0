/*
 * Unchecked exception that keeps a message and the underlying cause, with no error code.
 */
package com.selnero.core.exception;

/**
 * 远程调用异常
 */
public class RemoteException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public RemoteException(String message, Throwable cause) {
        super(message, cause);
    }
}
