/*
 * Refreshes one account by subscribing to CloudManager's save stream for it and letting a
 * RefreshAccountObserver report the outcome. The account and callback sit in package-visible
 * fields so that observer can read them.
 */
package com.cv.media.m.netdisk.account;

import com.cv.media.lib.mvx.mvp.SimpleCallback;
import com.cv.media.lib.mvx.mvp.TaskResult;
import com.cv.media.m.netdisk.cloud.CloudManager;
import com.cv.media.m.netdisk.model.CloudAccount;

import java.util.concurrent.Callable;

class RefreshAccountTask implements Callable<TaskResult<CloudAccount>> {

    final CloudAccountPresenter presenter;
    final CloudAccount account;
    final SimpleCallback callback;

    RefreshAccountTask(CloudAccountPresenter presenter, CloudAccount account, SimpleCallback callback) {
        this.presenter = presenter;
        this.account = account;
        this.callback = callback;
    }

    @Override
    public TaskResult<CloudAccount> call() {
        CloudManager.getInstance().observeSave(account).subscribe(new RefreshAccountObserver(this));
        // Returns null; the caller hears only through the observer's onError or onSuccess.
        return null;
    }
}
