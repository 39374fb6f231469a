/*
 * Loads the guide page address inside a task. The Callable subscribes to GuideManager.loadGuide
 * for the serial. The observer delivers each emitted string, with the serial appended, to the
 * callback, or forwards any error.
 */
package com.cv.media.m.netdisk.guide;

import app.cloud.manager.GuideManager;
import com.cv.media.lib.mvx.mvp.BaseModel;
import com.cv.media.lib.mvx.mvp.SimpleCallback;
import com.cv.media.lib.mvx.mvp.TaskResult;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.Callable;

public class GuidePresenter extends BaseModel implements GuideApi {

    @Override
    public void getCloudGuidePageUrl(String serial, SimpleCallback<String> callback) {
        execute(new Task<>("getCloudGuidePageUrl", false, new Callable<TaskResult<String>>() {
            @Override
            public TaskResult<String> call() {
                GuideManager.getInstance().loadGuide(serial).subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String s) {
                        if (callback != null) {
                            // The serial is concatenated after the emitted string, so an emission
                            // of "base/" with serial "S1" yields "base/S1". A null serial would
                            // append the text "null".
                            callback.onSuccess(s + serial);
                        }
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
                // No TaskResult is returned; delivery happens only in onNext and onError.
                return null;
            }
        }, callback));
    }
}
