/*
 * Every step has a default that hands on to the next: onSuccess() calls onSuccess(null) and then
 * onComplete. onFailed passes through onFailure(String) and onFail to onError, which wraps the
 * message in an Exception, and ends at onFailure(Throwable), which does nothing.
 */
package com.mm.droid.livetv.account2;

/**
 * Result of a login or account refresh. Callers override only the steps they need: a plain
 * success also reports completion, and a failure message is handed on as an error.
 */
public abstract class LoginCallback {

    /**
     * The account was taken from the local cache before the server answered.
     */
    public void onCacheSuccess() {
    }

    public void onSuccess() {
        onSuccess((String) null);
        onComplete();
    }

    public void onSuccess(String result) {
    }

    public void onComplete() {
    }

    public void onFailed(String message) {
        onFailure(message);
    }

    public void onFailure(String message) {
        onFail(message);
    }

    /**
     * Overriding any middle step of this chain without calling super cuts off the steps after it.
     */
    public void onFail(String message) {
        onError(new Exception(message));
    }

    public void onError(Throwable error) {
        onFailure(error);
    }

    public void onFailure(Throwable error) {
    }
}
