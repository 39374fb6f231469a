/*
 * Relays the outcome of saving one account to the callback held by its RefreshAccountTask. Errors
 * go to onError, completion returns the task's account through onSuccess, and emitted responses
 * are ignored.
 */
package com.cv.media.m.netdisk.account;

import app.cloud.response.ApiResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class RefreshAccountObserver implements Observer<ApiResponse> {

    final RefreshAccountTask task;

    RefreshAccountObserver(RefreshAccountTask refreshAccountTask) {
        this.task = refreshAccountTask;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(ApiResponse r) {
    }

    @Override
    public void onError(Throwable e) {
        if (task.callback != null) {
            task.callback.onError(e);
        }
    }

    @Override
    public void onComplete() {
        if (task.callback != null) {
            // The account passed in is returned as the success value, not data read from any
            // response.
            task.callback.onSuccess(task.account);
        }
    }
}
