/*
 * Declares an unchecked exception; callers need not catch it, and it carries no message.
 */
package com.cv.media.module.account.exception;

public class LoginException extends  RuntimeException{
}
