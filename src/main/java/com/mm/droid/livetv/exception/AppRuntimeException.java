/*
 * Unchecked exception with an optional message; ValidationException extends it.
 */
package com.mm.droid.livetv.exception;

public class AppRuntimeException extends RuntimeException {
    public AppRuntimeException() {

    }

    public AppRuntimeException(String message) {
        super(message);
    }
}
