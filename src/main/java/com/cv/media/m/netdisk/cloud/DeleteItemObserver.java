/*
 * Forwards the responses of a single-account removal to the downstream observer. On code 100 it
 * first drops that account from the manager's list and fires changeNotifier, because removeItem
 * does not notify. Errors and completion pass straight through.
 */
package com.cv.media.m.netdisk.cloud;

import com.cv.media.m.netdisk.model.CloudAccount;

import app.cloud.response.ApiResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class DeleteItemObserver implements Observer<ApiResponse<CloudAccount>> {
    final DeleteItemSource source;
    final Observer downstream;

    DeleteItemObserver(DeleteItemSource source, Observer downstream) {
        this.source = source;
        this.downstream = downstream;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(ApiResponse<CloudAccount> result) {
        if (result.getCode() == 100) {
            source.manager.removeItem(source.account);
            source.manager.changeNotifier.publish(new Object());
        }
        downstream.onNext(result);
    }

    @Override
    public void onError(Throwable e) {
        downstream.onError(e);
    }

    @Override
    public void onComplete() {
        downstream.onComplete();
    }
}
