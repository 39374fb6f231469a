package com.mm.droid.livetv.exception;

/**
 * Unchecked, and a subclass of AppRuntimeException, so handlers for that base type catch it.
 */
public class TimeoutException2 extends AppRuntimeException {
    public TimeoutException2(String message) {
        super(message);
    }
}
