/*
 * Result callback: onSuccess takes no arguments, and onError receives the Throwable that failed.
 */
package com.cv.media.contract.interfaces.service.account;

public interface AccountCallback {
    void onSuccess();
    void onError(Throwable error);
}
