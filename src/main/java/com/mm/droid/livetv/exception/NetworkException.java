/*
 * Unchecked exception that can be built with no arguments, a message, a cause, or both; it does
 * not extend AppRuntimeException.
 */
package com.mm.droid.livetv.exception;

public class NetworkException extends RuntimeException {
    public NetworkException() {
    }

    public NetworkException(String message) {
        super(message);
    }

    public NetworkException(String message, Throwable cause) {
        super(message, cause);
    }

    public NetworkException(Throwable cause) {
        super(cause);
    }

}
