/*
 * Holds one server reply: payload, message, code and success flag. Each public setter returns
 * this, so calls can be chained. Code can only be read from outside, because its setter is
 * private.
 */
package com.cv.media.lib.mvx.mvp;

public class ApiResult<T> {
    public T data;

    private String message;

    private String code;

    private boolean success;

    private ApiResult<T> setCode(String code) {
        this.code = code;
        return this;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getCode() {
        return code;
    }

    public boolean isSuccess() {
        return success;
    }

    public ApiResult<T> setData(T data) {
        this.data = data;
        return this;
    }

    public ApiResult<T> setMessage(String message) {
        this.message = message;
        return this;
    }

    public ApiResult<T> setSuccess(boolean success) {
        this.success = success;
        return this;
    }

}
