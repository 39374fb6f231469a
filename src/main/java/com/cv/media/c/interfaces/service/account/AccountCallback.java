/*
 * Callers get no value on success and the cause on failure.
 */
package com.cv.media.c.interfaces.service.account;

/**
 * Result listener of the account module: a success path and an error path that carries the cause.
 */
public interface AccountCallback {
    void onSuccess();

    void onError(Throwable error);
}
