/*
 * Implemented by screens and by LoginController to receive a login's outcome.
 */
package com.cv.media.c.account;

/**
 * Result of one login run.
 */
public interface LoginCallback {
    void onSuccess();

    void onFailure(Throwable e);
}
