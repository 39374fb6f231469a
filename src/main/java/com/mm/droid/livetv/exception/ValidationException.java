/*
 * AppRuntimeException subtype whose only constructor requires a message.
 */
package com.mm.droid.livetv.exception;

public class ValidationException extends AppRuntimeException {
    public ValidationException(String message) {
        super(message);
    }
}
