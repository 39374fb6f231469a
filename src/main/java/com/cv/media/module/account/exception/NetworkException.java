/*
 * Bare RuntimeException subclass; instances are created only with the implicit no-argument
 * constructor.
 */
package com.cv.media.module.account.exception;

public class NetworkException extends RuntimeException {
}
