/*
 * Runs resource-pack import and push as tasks. Import is synchronous: CloudManager.importFiles
 * runs inside the Callable, and its list is returned in a TaskResult marked successful rather than
 * passed to the callback directly. Push subscribes to observeImportFile and reports each response
 * code as progress. It gathers the data from responses whose code is 100 into one list and hands
 * that list to onSuccess on completion.
 */
package com.cv.media.m.netdisk.respack;

import android.content.Context;
import android.util.Pair;

import app.cloud.response.ApiResponse;
import com.cv.media.lib.mvx.mvp.BaseModel;
import com.cv.media.lib.mvx.mvp.ProgressCallback;
import com.cv.media.lib.mvx.mvp.SimpleCallback;
import com.cv.media.lib.mvx.mvp.TaskResult;
import com.cv.media.m.netdisk.cloud.CloudManager;
import com.cv.media.m.netdisk.model.CloudAccount;
import com.cv.media.m.netdisk.model.CloudLoginInfo;
import com.cv.media.m.netdisk.model.ImportResult;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ResPackPresenter extends BaseModel implements ResPackApi {

    @Override
    public void importResPkg(Context context, List<File> files, SimpleCallback<List<Pair<String, CloudLoginInfo>>> callback) {
        execute(new Task<>("importResPkg", true, new Callable<TaskResult<List<Pair<String, CloudLoginInfo>>>>() {
            @Override
            public TaskResult<List<Pair<String, CloudLoginInfo>>> call() {
                TaskResult<List<Pair<String, CloudLoginInfo>>> result = new TaskResult<>();
                // Success is set before importFiles runs. If importFiles throws, the exception
                // leaves call() and this result is never returned.
                result.setSuccess(true);
                List<Pair<String, CloudLoginInfo>> list = CloudManager.getInstance().importFiles(context, files);
                result.setData(list);
                return result;
            }
        }, callback));
    }

    @Override
    public void pushResPack(Pair<String, CloudLoginInfo> pair, String accountSerial,
                            ProgressCallback<List<Pair<CloudAccount, ImportResult>>> callback) {
        execute(new Task<>("pushResPack", true, new Callable<TaskResult<List<Pair<CloudAccount, ImportResult>>>>() {
            @Override
            public TaskResult<List<Pair<CloudAccount, ImportResult>>> call() {
                // Accumulates data across all onNext emissions. It is local to this call, so
                // separate pushes never share a list.
                List<Pair<CloudAccount, ImportResult>> rstList = new ArrayList<>();
                CloudManager.getInstance().observeImportFile(pair, accountSerial)
                        .subscribe(new Observer<ApiResponse<List<Pair<CloudAccount, ImportResult>>>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(ApiResponse<List<Pair<CloudAccount, ImportResult>>> apiRes) {
                                // With no callback the response is ignored entirely, including its
                                // data, since nothing would receive the list.
                                if (callback == null) {
                                    return;
                                }
                                callback.onProgress(apiRes.getCode());
                                // Only code 100 counts as carrying results; other codes are
                                // reported as progress and their data is skipped. For example,
                                // codes 1, 100, 100 add the data of the second and third responses
                                // only.
                                if (apiRes.getCode() != 100) {
                                    return;
                                }
                                // A code-100 response without data adds nothing.
                                if (apiRes.getData() != null) {
                                    rstList.addAll(apiRes.getData());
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
                                    // The list holds every collected pair in arrival order, and it
                                    // is empty if no code-100 response carried data.
                                    callback.onSuccess(rstList);
                                }
                            }
                        });
                return null;
            }
        }, callback));
    }
}
