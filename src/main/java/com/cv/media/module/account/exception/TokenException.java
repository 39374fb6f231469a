/*
 * RuntimeException subclass declaring no members; its instances carry a null message and cause.
 */
package com.cv.media.module.account.exception;

public class TokenException extends RuntimeException {
}
