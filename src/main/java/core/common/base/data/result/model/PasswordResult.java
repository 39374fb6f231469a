/*
 * Immutable holder of one outcome: all three fields are final and set together in the constructor,
 * and status decides which of the other two a reader looks at.
 */
package core.common.base.data.result.model;

/**
 * Result of a password check. detail carries the server's error code for FAIL; errorCode carries
 * the error of a failed request for ERROR.
 */
public class PasswordResult<T> {
    public final ResultCode status;
    public final T detail;
    public final Throwable errorCode;

    public PasswordResult(ResultCode status, T detail, Throwable errorCode) {
        this.status = status;
        this.detail = detail;
        this.errorCode = errorCode;
    }
}
