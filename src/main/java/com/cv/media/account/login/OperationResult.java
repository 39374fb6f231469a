/*
 * Records the outcome of an operation: whether a result arrived, whether it succeeded, and any
 * error. The only constructor takes all three values, so the false and null field initializers are
 * always overwritten; setters can change the values later.
 */
package com.cv.media.account.login;

public class OperationResult {

    //结果是否返回
    private boolean hasResult = false;
    //是否成功
    private boolean isSuccess = false;
    //异常
    private Throwable error = null;

    public Throwable getError() {
        return error;
    }

    public boolean isHasResult() {
        return hasResult;
    }

    public boolean isSuccess() {
        return isSuccess;
    }


    public void setError(Throwable error) {
        this.error = error;
    }

    public void setHasResult(boolean hasResult) {
        this.hasResult = hasResult;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public OperationResult(boolean hasResult, boolean isSuccess, Throwable error) {
        this.hasResult = hasResult;
        this.isSuccess = isSuccess;
        this.error = error;
    }

}
