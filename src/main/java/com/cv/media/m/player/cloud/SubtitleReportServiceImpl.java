/*
 * Reports a subtitle setting by wrapping the cloud2 CloudPlayRepository's fetchCloudItem request
 * in a BaseModel.Task and submitting it. The task's Callable subscribes to the returned
 * Observable, passes the BaseResponse to callback.onSuccess or an error to onError, and returns
 * null.
 */
package com.cv.media.m.player.cloud;

import com.cv.media.lib.mvx.mvp.BaseModel;
import com.cv.media.lib.mvx.mvp.SimpleCallback;
import com.cv.media.lib.mvx.mvp.TaskResult;
import com.cv.media.m.player.cloud2.CloudPlayRepository;

import io.reactivex.functions.Consumer;

import java.util.concurrent.Callable;

import app.net.model.BaseResponse;

public class SubtitleReportServiceImpl extends BaseModel implements SubtitleReportService {


    @Override
    public void reportSubtitlesSetting(String ttid, Integer season, Integer episode, String resKey, SimpleCallback<BaseResponse> callback) {
        BaseModel.Task mtpf = new BaseModel.Task(
                "reportSubtitlesSetting",
                true,
                new Callable<TaskResult>() {
                    @Override
                    public TaskResult call() throws Exception {

                        // Season and episode are boxed Integers and are passed on unchanged, so
                        // null values reach the repository as they are.
                        CloudPlayRepository.getInstance().fetchCloudItem(ttid,season,episode,resKey).subscribe(
                                new Consumer<BaseResponse>() {
                                    @Override
                                    public void accept(BaseResponse response) {
                                        // A null callback is allowed; the response or error is
                                        // then discarded.
                                        if (callback != null)
                                            callback.onSuccess(response);
                                    }
                                },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        if (callback != null)
                                            callback.onError(throwable);
                                    }
                                }
                        );
                        // The Callable's own result is empty; only the consumers above report
                        // back.
                        return null;
                    }
                },
                callback);
        submit(mtpf);

    }
}
