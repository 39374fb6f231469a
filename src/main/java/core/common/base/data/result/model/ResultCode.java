/*
 * The values of PasswordResult.status; FAIL pairs with detail, and ERROR with errorCode.
 */
package core.common.base.data.result.model;

/**
 * Outcome of a password check: accepted, refused with a server code, no answer, or a failed
 * request.
 */
public enum ResultCode {
    SUCCESS, FAIL, WRONG, ERROR
}
