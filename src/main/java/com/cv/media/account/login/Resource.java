/*
 * Wraps a value with a Status and an optional error; the three fields are final, and each factory
 * fixes the status.
 */
package com.cv.media.account.login;

import lib.core.app.base.net.model.Status;

public class Resource<T> {

    public final Status status;
    public final T data;
    public final Throwable error;

    public Resource(Status status, T data, Throwable error) {
        this.status = status;
        this.data = data;
        this.error = error;
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(Status.SUCCESS, data, null);
    }

    /**
     * Takes the error before the data, the reverse of the constructor's order; success and loading
     * always pass null as the error.
     */
    public static <T> Resource<T> error(Throwable error, T data) {
        return new Resource<>(Status.ERROR, data, error);
    }

    public static <T> Resource<T> loading(T data) {
        return new Resource<>(Status.LOADING, data, null);
    }
}
