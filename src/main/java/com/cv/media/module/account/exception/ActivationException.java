/*
 * Unchecked exception with only the implicit constructor, so it carries no message or cause.
 */
package com.cv.media.module.account.exception;

public class ActivationException extends RuntimeException{
}
