/*
 * Provides hot-search data and resource-pack downloads as tasks. Hot keys come from the
 * IMetaService looked up through ARouter, and each emitted ApiResult's results list is passed to
 * the callback. Downloads go through CloudManager.download with separate progress, file and error
 * callbacks. The downloading flag stops a new download from being queued while one is under way:
 * it is set when the task runs and cleared on success or error.
 */
package com.cv.media.m.netdisk.hotsearch;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import app.net.model.ApiResult;
import com.cv.media.c.dao.hotkey.entity.HotKeyEntity;
import com.cv.media.c.interfaces.service.vod.IMetaService;
import com.cv.media.lib.common_utils.callback.Callback;
import com.cv.media.lib.mvx.mvp.BaseModel;
import com.cv.media.lib.mvx.mvp.ProgressCallback;
import com.cv.media.lib.mvx.mvp.SimpleCallback;
import com.cv.media.lib.mvx.mvp.TaskResult;
import com.cv.media.m.netdisk.cloud.CloudManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

public class HotSearchPresenter extends BaseModel implements HotSearchApi {

    /**
     * True from the moment a download task runs until its file or error callback fires; checked
     * before a new download is queued.
     */
    private boolean downloading = false;

    @Override
    public void fetchHotSearchKeys(SimpleCallback<List<HotKeyEntity>> callback) {
        execute(new Task<>("fetchHotSearchKeys", true, new Callable<TaskResult<List<HotKeyEntity>>>() {
            @Override
            public TaskResult<List<HotKeyEntity>> call() {
                // The service is looked up on every call. Its fetchHotKeys stream drives the
                // callback, and completion is ignored.
                ARouter.getInstance().navigation(IMetaService.class)
                        .fetchHotKeys()
                        .subscribe(new Observer<ApiResult<HotKeyEntity>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(ApiResult<HotKeyEntity> apiResult) {
                                if (callback != null)
                                    callback.onSuccess(apiResult.getResults());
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
                return null;
            }
        }, callback));
    }

    @Override
    public void downloadResPack(Context context, String url, long sizeKB, ProgressCallback<File> callback) {
        // A request made while a download is in progress returns at once, and its callback is
        // never invoked.
        if (downloading) {
            return;
        }
        execute(new Task<>("downloadResPack", true, new Callable<TaskResult<File>>() {
            @Override
            public TaskResult<File> call() {
                // Set inside the task. Each terminal callback below clears it again so a later
                // call can start a new download.
                downloading = true;
                CloudManager.getInstance().download(context, url, sizeKB, new Callback<Integer>() {
                    @Override
                    public void onResult(Integer integer) {
                        // The Integer progress from the download is forwarded unchanged.
                        if (callback != null)
                            callback.onProgress(integer);
                    }
                }, new Callback<File>() {
                    @Override
                    public void onResult(File file) {
                        // Clearing the flag before notifying lets the success handler start
                        // another download straight away.
                        downloading = false;
                        if (callback != null)
                            callback.onSuccess(file);
                    }
                }, new Callback<Throwable>() {
                    @Override
                    public void onResult(Throwable throwable) {
                        // The error path clears the flag too, so a failed download does not block
                        // later attempts.
                        downloading = false;
                        if (callback != null)
                            callback.onError(throwable);
                    }
                });
                // Results flow only through the three callbacks passed to download.
                return null;
            }
        }, callback));
    }
}
