/*
 * Callback contract for account actions that succeed, fail, or error.
 */
package com.mm.droid.livetv.account2;

public interface ActionCallback {
    void onSuccess();

    void onError(Throwable error);

    /**
     * msg and errCode come from the server; errCode is empty when no response arrived.
     */
    void onFailed(String msg, String errCode);
}
