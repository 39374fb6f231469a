/*
 * Unchecked exception type with no fields, no methods and no constructors that take a message.
 */
package com.cv.media.module.account.exception;

public class SessionException extends RuntimeException {
}
