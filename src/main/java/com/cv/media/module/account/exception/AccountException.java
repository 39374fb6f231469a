/*
 * Unchecked exception type adding nothing to RuntimeException; only the no-argument constructor
 * exists.
 */
package com.cv.media.module.account.exception;

public class AccountException extends RuntimeException{
}
