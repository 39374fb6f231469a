/*
 * All defaults do nothing except onFailure, which forwards its message to onFail, so overriding
 * either method catches a refusal.
 */
package com.mm.droid.livetv.account2;

/**
 * Result of an activation request. A refusal with a message goes to onFailure, and on to
 * onFail for callers that take it there.
 */
public abstract class RequestCallback {

    public void onSuccess() {
    }

    public void onFailure(String message) {
        onFail(message);
    }

    public void onFail(String message) {
    }

    public void onError(Throwable error) {
    }
}
