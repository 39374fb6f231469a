/*
 * Implements the cloud account operations by passing named tasks to the inherited execute method.
 * Each task's Callable subscribes to a CloudManager stream and relays its events to the caller's
 * callback, so results reach the caller from the observers rather than from the Callable. Both
 * removals forward each ApiResponse code as progress and signal onSuccess(null) on completion.
 * Pulling forwards every emitted list. The bulk refresh reports only completion or error.
 * Single-account refresh is handed to RefreshAccountTask.
 */
package com.cv.media.m.netdisk.account;

import app.cloud.response.ApiResponse;
import com.cv.media.lib.mvx.mvp.BaseModel;
import com.cv.media.lib.mvx.mvp.ProgressCallback;
import com.cv.media.lib.mvx.mvp.SimpleCallback;
import com.cv.media.lib.mvx.mvp.TaskResult;
import com.cv.media.m.netdisk.cloud.CloudManager;
import com.cv.media.m.netdisk.error.NetdiskException;
import com.cv.media.m.netdisk.model.CloudAccount;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.Callable;

public class CloudAccountPresenter extends BaseModel implements CloudAccountApi {

    @Override
    public void removeCloudAccount(CloudAccount cloudAccount, ProgressCallback callback) {
        execute(new Task<>("removeSingleCloudAccount", true, new Callable<TaskResult<CloudAccount>>() {
            @Override
            public TaskResult<CloudAccount> call() throws NetdiskException {
                // Subscribing starts the delete. The caller learns of success only when the stream
                // completes, not when a response arrives.
                CloudManager.getInstance().deleteItem(cloudAccount).subscribe(new Observer<ApiResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ApiResponse r) {
                        if (callback != null) {
                            // The response code itself is passed as the progress value.
                            callback.onProgress(r.getCode());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            // Success carries no data; the caller must already hold the account it
                            // asked to remove.
                            callback.onSuccess(null);
                        }
                    }
                });
                // No TaskResult is returned, so the callback is driven only by the observer's
                // events above.
                return null;
            }
        }, callback));
    }

    @Override
    public void pullCloudAccounts(SimpleCallback<List<CloudAccount>> callback) {
        execute(new Task<>("pullCloudAccounts", true, new Callable<TaskResult<List<CloudAccount>>>() {
            @Override
            public TaskResult<List<CloudAccount>> call() {
                // observeItems may emit more than one list. Each list reaches onSuccess, so the
                // callback can fire repeatedly, and completion is ignored.
                CloudManager.getInstance().observeItems().subscribe(new Observer<List<CloudAccount>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<CloudAccount> list) {
                        // A null callback silently drops the list.
                        if (callback != null)
                            callback.onSuccess(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null)
                            callback.onError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
                // As with removal, delivery happens in the observer, not through the returned
                // value.
                return null;
            }
        }, callback));
    }

    @Override
    public void removeAllCloudAccounts(ProgressCallback callback) {
        execute(new Task<>("removeAllCloudAccounts", false, new Callable<TaskResult<Object>>() {
            @Override
            public TaskResult<Object> call() {
                // Emissions from clearItems are handled like deleteItem's: codes become progress,
                // and completion becomes onSuccess(null).
                CloudManager.getInstance().clearItems().subscribe(new Observer<ApiResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ApiResponse r) {
                        if (callback != null)
                            callback.onProgress(r.getCode());
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null)
                            callback.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null)
                            callback.onSuccess(null);
                    }
                });
                return null;
            }
        }, callback));
    }

    @Override
    public void requestRefreshCloudAccounts(SimpleCallback callback) {
        execute(new Task<>("requestRefreshCloudAccounts", false, new Callable<TaskResult<Object>>() {
            @Override
            public TaskResult<Object> call() {
                // Values from observeSync are dropped in onNext. Only the terminal event matters,
                // producing onError or onSuccess(null).
                CloudManager.getInstance().observeSync().subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null)
                            callback.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null)
                            callback.onSuccess(null);
                    }
                });
                return null;
            }
        }, callback));
    }

    @Override
    public void requestRefreshCloudAccount(CloudAccount cloudAccount, SimpleCallback callback) {
        // The Callable is a separate RefreshAccountTask holding the account and callback. This
        // lets its observer hand that same account object back on completion.
        execute(new Task<>("requestRefreshSingleCloudAccount", true, new RefreshAccountTask(this, cloudAccount, callback), callback));
    }
}
