/*
 * Source behind CloudManager.deleteItem: each subscription takes the manager's shared lock,
 * subscribes a DeleteItemObserver to removeCloudAccount(account, true), and releases the lock once
 * that call returns. If the lock is held elsewhere, the subscriber gets NetdiskFailureException
 * and nothing is released; other failures release the lock first, then report.
 */
package com.cv.media.m.netdisk.cloud;

import com.cv.media.m.netdisk.error.NetdiskFailureException;
import com.cv.media.m.netdisk.model.CloudAccount;

import app.cloud.response.ApiResponse;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposables;

class DeleteItemSource implements ObservableSource<ApiResponse> {
    final CloudManager manager;
    final CloudAccount account;

    DeleteItemSource(CloudManager manager, CloudAccount account) {
        this.manager = manager;
        this.account = account;
    }

    @Override
    public void subscribe(Observer<? super ApiResponse> emitter) {
        // An empty Disposable, so disposing does not cancel the removal.
        emitter.onSubscribe(Disposables.empty());
        try {
            manager.acquireRefreshLock();
            CloudAccountManager
                    .getInstance()
                    .removeCloudAccount(account, true)
                    .subscribe(new DeleteItemObserver(this, emitter));
            manager.releaseRefreshLock();
        } catch (NetdiskFailureException e) {
            if (emitter != null) {
                emitter.onError(e);
            }
        } catch (Exception e) {
            manager.releaseRefreshLock();
            if (emitter != null) {
                emitter.onError(e);
            }
        }
    }
}
