/*
 * Carries only a message: no constructor takes a cause, so no underlying exception is attached.
 */
package com.mm.droid.livetv.exception;

/**
 * Unchecked, and a subclass of AppRuntimeException, so handlers for that base type catch it.
 */
public class ServerTimeoutException extends AppRuntimeException {
    public ServerTimeoutException(String message) {
        super(message);
    }
}
