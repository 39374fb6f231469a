package com.cv.media.m.netdisk.cloud;

import com.cv.media.m.netdisk.error.NetdiskFailureException;
import com.cv.media.m.netdisk.model.CloudAccount;

import app.cloud.response.ApiResponse;

import f.a.o_2;
import f.a.p_2;

/**
 * Deferred delete: takes the refresh lock when subscribed and fails with NetdiskFailureException
 * if the lock is busy.
 */
class DeleteItemSource implements o_2<ApiResponse> {
    final CloudManager manager;
    final CloudAccount account;

    DeleteItemSource(CloudManager manager, CloudAccount account) {
        this.manager = manager;
        this.account = account;
    }

    @Override
    public void b(p_2<? super ApiResponse> emitter) {
        try {
            manager.acquireRefreshLock();
            CloudAccountManager
                    .getInstance()
                    .removeCloudAccount(account, true)
                    .b(new DeleteItemObserver(this, emitter));
            // Released after the removal is subscribed, so it is held only for the synchronous
            // part of the work.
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
