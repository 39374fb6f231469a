/*
 * Keeps an in-memory list of cloud accounts mirrored from CloudAccountManager and exposes import,
 * clear, delete, sync and save as cold Observables that do their work on the subscribing thread. A
 * HandlerThread started by the constructor runs a loop that reposts itself, reloading the stored
 * accounts and pushing them through refreshAccountList at a configurable interval. Every read and
 * write of the list goes through lock, and changes are announced on changeNotifier. Import, clear
 * and delete first take a named WakeLockManager lock, so they fail with NetdiskFailureException
 * while something else holds it. The class also downloads a URL into the cloud storage directory.
 */
package com.cv.media.m.netdisk.cloud;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.cv.media.lib.common_utils.callback.Callback;
import com.cv.media.lib.common_utils.function.ValueProvider;
import com.cv.media.lib.common_utils.crypto.Sha1Digest;
import com.cv.media.lib.common_utils.json.JsonUtils;
import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.cv.media.lib.common_utils.rx.PublishSubject;
import com.cv.media.lib.common_utils.utils.storage.StoragePaths;
import com.cv.media.m.netdisk.error.NetdiskException;
import com.cv.media.m.netdisk.error.NetdiskFailureException;
import com.cv.media.m.netdisk.model.CloudAccount;
import com.cv.media.m.netdisk.model.CloudLoginInfo;
import com.cv.media.m.netdisk.model.ImportResult;
import com.cv.media.m.netdisk.model.RefreshConfig;
import com.cv.media.m.netdisk.util2.AccountConverter;
import com.cv.media.m.netdisk.util2.HttpClientHolder;
import com.cv.media.m.netdisk.util2.WakeLockManager;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;

import app.cloud.response.ApiResponse;
import app.log.Logger;
import app.prefs.PreferenceStore;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

public class CloudManager {
    private static final String TAG = "n";
    /**
     * Key of the WakeLockManager lock shared by acquireRefreshLock, releaseRefreshLock,
     * isRefreshLocked and unlockRefresh; import, clear and delete contend on it.
     */
    private static final String refreshLockKey = "cloud_refresh_lock";

    /**
     * Runs the refresh loop; it is started in the constructor, and nothing in this class quits it.
     */
    private final HandlerThread refreshThread;
    private Handler handler;
    /**
     * Null until setRefreshEnabled is called; while it is null or yields false, the loop only
     * sleeps and reposts itself.
     */
    private ValueProvider<Boolean> refreshEnabled;
    /**
     * Guarded by lock; callers only ever receive entries passed through
     * AccountConverter.copyAccount, by way of copyItems and findItem.
     */
    private final List<CloudAccount> items;
    private final Object lock;
    /**
     * Replaced by loadRefreshAttr on every loop pass, so a changed preference takes effect on the
     * next pass.
     */
    private RefreshConfig refreshAttr;

    /**
     * Gets a fresh Object on every replaceItems call and after a successful delete; the payload
     * carries nothing, only the signal matters.
     */
    PublishSubject<Object> changeNotifier;

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, which is also when the
     * refresh thread starts.
     */
    static class InstanceHolder {
        static final CloudManager INSTANCE = new CloudManager();
    }

    /**
     * Public, so extra instances can be built, and each one starts its own HandlerThread and
     * refresh loop. The thread is started before the Handler is made because getLooper waits until
     * the thread's looper exists.
     */
    public CloudManager() {
        refreshAttr = new RefreshConfig();
        changeNotifier = new PublishSubject<>();
        refreshThread = new HandlerThread(CloudManager.class.getSimpleName());
        items = new ArrayList<>();
        lock = new Object();
        refreshThread.start();
        handler = new Handler(refreshThread.getLooper());
        // Periodic refresh loop: re-reads the config, then syncs at the configured interval or retries after a pause
        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshAttr = loadRefreshAttr();
                // All three conditions must hold; otherwise the pass sleeps 5 s and reposts itself
                // at once, so the check repeats roughly every 5 s.
                if (refreshEnabled != null &&
                        refreshEnabled.get() &&
                        refreshAttr.isEnabled()) {
                    // A failure to load the stored accounts is ignored, so the sync below works on
                    // whatever list was held from before.
                    try {
                        loadLocalItems();
                    } catch (Exception ignore) {
                    }
                    try {
                        syncItems();
                    } catch (Exception e) {
                        // A sync failure retries after 5 s instead of waiting the full interval.
                        sleepBeforeRetry();
                        handler.post(this);
                        return;
                    }
                    Log.d("net_disk", "cloud interval refresh = " + TimeUnit.SECONDS.toMillis(refreshAttr.getSessionTimeout()));
                    // The interval is sessionTimeout read as seconds; for example, 300 gives a
                    // postDelayed of 300000 ms.
                    handler.postDelayed(this, TimeUnit.SECONDS.toMillis(refreshAttr.getSessionTimeout()));
                } else {
                    sleepBeforeRetry();
                    handler.post(this);
                }
            }
        });
    }

    /**
     * Replaces the held list with CloudAccountManager's stored meta-server accounts and fires
     * changeNotifier through replaceItems.
     */
    private void loadLocalItems() {
        List<CloudAccount> localItems = CloudAccountManager
                .getInstance()
                .getMetaServerAccounts();
        replaceItems(localItems);
    }

    /**
     * Blocks the calling thread for 5 s; on the refresh thread this also delays every other
     * message posted to handler.
     */
    private void sleepBeforeRetry() {
        try {
            Thread.sleep(5000);
        } catch (Exception ignore) {
        }
    }

    public static CloudManager getInstance() {
        return CloudManager.InstanceHolder.INSTANCE;
    }

    /**
     * Parses the files through CloudAccountManager.loadCloudPackages and stores nothing here; the
     * first element of each pair is what observeImportFile later passes to importPackage.
     */
    public List<Pair<String, CloudLoginInfo>> importFiles(Context context, List<File> file) {
        return CloudAccountManager.loadCloudPackages(context, file);
    }

    /**
     * Probes the shared lock: if it can be taken, it is released at once and false is returned; if
     * tryAcquire fails, another holder has it and the answer is true.
     */
    public boolean isRefreshing() {
        try {
            acquireRefreshLock();
            releaseRefreshLock();
            return false;
        } catch (NetdiskFailureException ignore) {
            return true;
        }
    }

    /**
     * Each subscription reloads the stored accounts, emits one copied snapshot and completes;
     * onSubscribe gets an empty Disposable, so disposing does not stop the work.
     */
    public Observable<List<CloudAccount>> observeItems() {
        return Observable.wrap(new ObservableSource<List<CloudAccount>>() {
            @Override
            public void subscribe(Observer<? super List<CloudAccount>> emitter) {
                emitter.onSubscribe(Disposables.empty());
                try {
                    loadLocalItems();
                    emitter.onNext(copyItems());
                    emitter.onComplete();
                } catch (Exception e) {
                    if (emitter != null) {
                        emitter.onError(e);
                    }
                }
            }
        });
    }

    /**
     * Takes the shared lock, then subscribes to importPackage with pair.first and exportTime. On
     * code 100 the held list becomes only the accounts marked IMPORT_SUCCESS, dropping anything
     * held before; for example, three results with two successes leave exactly those two. The
     * re-emitted response has copied accounts for successes and the original pairs for the rest.
     * Any other code passes through unchanged and leaves the list alone.
     */
    public Observable<ApiResponse<List<Pair<CloudAccount, ImportResult>>>> observeImportFile(Pair<String, CloudLoginInfo> pair,
                                                                                     String exportTime) {
        return Observable.wrap(new ObservableSource<ApiResponse<List<Pair<CloudAccount, ImportResult>>>>() {
            @Override
            public void subscribe(Observer<? super ApiResponse<List<Pair<CloudAccount, ImportResult>>>> emitter) {
                emitter.onSubscribe(Disposables.empty());
                try {
                    acquireRefreshLock();
                    CloudAccountManager.getInstance().importPackage(pair.first, exportTime).subscribe(new Observer<ApiResponse<List<Pair<CloudAccount, ImportResult>>>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ApiResponse<List<Pair<CloudAccount, ImportResult>>> importResult) {
                            if (importResult.getCode() == 100) {
                                ArrayList<CloudAccount> successAccounts = new ArrayList<>();
                                List<Pair<CloudAccount, ImportResult>> wholeResult = new ArrayList<>();

                                for (Pair<CloudAccount, ImportResult> result : importResult.getData()) {
                                    if (result.second == ImportResult.IMPORT_SUCCESS) {
                                        successAccounts.add(result.first);
                                        wholeResult.add(
                                                new Pair<>(
                                                        AccountConverter.copyAccount(result.first),
                                                        result.second));
                                    } else {
                                        wholeResult.add(result);
                                    }
                                }

                                replaceItems(successAccounts);

                                emitter.onNext(
                                        new ApiResponse<>(
                                                importResult.isSuccess(),
                                                importResult.getCode(),
                                                importResult.getMessage(),
                                                wholeResult));
                                return;
                            }

                            emitter.onNext(importResult);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            emitter.onError(throwable);
                        }

                        @Override
                        public void onComplete() {
                            emitter.onComplete();
                        }
                    });
                    // The lock is released as soon as subscribe returns, so it covers only the
                    // part of the import that runs synchronously inside that call.
                    releaseRefreshLock();
                } catch (NetdiskFailureException e) {
                    // Here acquireRefreshLock itself failed, so there is no lock to release.
                    emitter.onError(e);
                } catch (Exception e) {
                    // Any other failure came after the lock was taken, so it is released before
                    // the error is reported.
                    releaseRefreshLock();
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Same lock pattern as observeImportFile; when removeAllCloudAccounts(true) answers with code
     * 100, the held list is emptied and changeNotifier fires before the response is forwarded.
     */
    public Observable<ApiResponse> clearItems() {
        return Observable.wrap(new ObservableSource<ApiResponse>() {
            @Override
            public void subscribe(Observer<? super ApiResponse> emitter) {
                emitter.onSubscribe(Disposables.empty());
                try {
                    acquireRefreshLock();
                    CloudAccountManager
                            .getInstance()
                            .removeAllCloudAccounts(true)
                            .subscribe(new Observer<ApiResponse<CloudAccount>>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(ApiResponse<CloudAccount> apiResponse) {
                                    if (apiResponse.getCode() == 100) {
                                        replaceItems(new ArrayList<>());
                                    }
                                    emitter.onNext(apiResponse);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    emitter.onError(e);
                                }

                                @Override
                                public void onComplete() {
                                    emitter.onComplete();
                                }
                            });
                    releaseRefreshLock();
                } catch (NetdiskFailureException e) {
                    if (emitter != null) {
                        emitter.onError(e);
                    }
                } catch (Exception e) {
                    releaseRefreshLock();
                    if (emitter != null) {
                        emitter.onError(e);
                    }
                }
            }
        });
    }

    /**
     * findItem runs when this method is called, not on subscription, so an unknown id throws
     * NetdiskException right away and no Observable is returned.
     */
    public Observable<ApiResponse> deleteItem(CloudAccount item) throws NetdiskException {
        CloudAccount account = findItem(item.getId());
        return Observable.wrap(new DeleteItemSource(this, account));
    }

    /**
     * Runs one syncItems pass without taking the shared lock; it emits no items, only completion
     * or an error.
     */
    public Observable<ApiResponse> observeSync() {
        return Observable.wrap(new ObservableSource<ApiResponse>() {
            @Override
            public void subscribe(Observer<? super ApiResponse> emitter) {
                emitter.onSubscribe(Disposables.empty());
                try {
                    syncItems();
                    emitter.onComplete();
                } catch (Exception e) {
                    if (emitter != null) {
                        emitter.onError(e);
                    }
                }
            }
        });
    }

    /**
     * Passes the single account, or an empty list when item is null, to refreshAccountList; the
     * held list is not touched and no lock is taken.
     */
    public Observable<ApiResponse> observeSave(CloudAccount item) {
        return Observable.wrap(new ObservableSource<ApiResponse>() {
            @Override
            public void subscribe(Observer<? super ApiResponse> emitter) {
                emitter.onSubscribe(Disposables.empty());
                try {
                    ArrayList<CloudAccount> items = new ArrayList<>();
                    if (item != null) {
                        items.add(item);
                    }
                    CloudAccountManager.getInstance().refreshAccountList(items);
                    emitter.onComplete();
                } catch (Exception e) {
                    if (emitter != null) {
                        emitter.onError(e);
                    }
                }
            }
        });
    }

    public void setRefreshEnabled(ValueProvider<Boolean> enabled) {
        refreshEnabled = enabled;
    }

    /**
     * Returns the result of tryAcquire on the shared key with no matching release; unlockRefresh
     * releases the same key and returns release's result.
     */
    public boolean isRefreshLocked() {
        return WakeLockManager.getInstance(AppContextHolder.getContext()).tryAcquire(refreshLockKey);
    }

    public boolean unlockRefresh() {
        return WakeLockManager.getInstance(AppContextHolder.getContext()).release(refreshLockKey);
    }

    /**
     * Each callback may be null; every download path checks before calling one.
     */
    public void download(final Context context,
                         final String url,
                         final long length,
                         Callback<Integer> progressCallback,
                         Callback<File> completionCallback,
                         Callback<Throwable> exceptionCallback) {
        downloadToCache(context,
                url,
                length,
                progressCallback,
                completionCallback,
                exceptionCallback);
    }

    /**
     * Linear scan by id under lock; the first match is returned through
     * AccountConverter.copyAccount. No match, including an empty list, throws NetdiskException.
     */
    public CloudAccount findItem(long id) throws NetdiskException {
        synchronized (lock) {
            for (CloudAccount item : items) {
                if (item.getId() == id) {
                    return AccountConverter.copyAccount(item);
                }
            }
        }
        throw new NetdiskException();
    }

    /**
     * Works on copies, so the lock is not held during refreshAccountList. An empty list returns
     * early, without calling refreshAccountList or firing changeNotifier. Otherwise the same
     * copies passed to refreshAccountList become the new held list.
     */
    private void syncItems() {
        ArrayList<CloudAccount> remoteItems = new ArrayList<>(copyItems());
        if (remoteItems.isEmpty()) {
            return;
        }
        CloudAccountManager.getInstance().refreshAccountList(remoteItems);
        replaceItems(remoteItems);
    }

    /**
     * Clears and refills under lock so readers never see a half-filled list; the notification is
     * sent after the lock is released.
     */
    private void replaceItems(List<CloudAccount> items) {
        synchronized (lock) {
            this.items.clear();
            this.items.addAll(items);
        }
        changeNotifier.publish(new Object());
    }

    /**
     * Streams the body to filePath in 1 KB chunks, replacing any existing file. A null response
     * throws before the inner try, so error is not called here. On a write failure the partial
     * file is deleted, error is called and the exception is rethrown. The empty catch in finally
     * also absorbs the exception from closing when no stream was opened.
     */
    private static void writeResponseToFile(Response responseBody,
                                            String filePath,
                                            long length,
                                            final Callback<Integer> progress,
                                            final Callback<File> result,
                                            final Callback<Throwable> error) throws IOException {
        File fFile;
        FileOutputStream fos = null;
        try {
            if (responseBody == null || responseBody.body() == null) {
                throw new RuntimeException("response is null");
            }
            fFile = new File(filePath);
            if (fFile.exists()) {
                fFile.delete();
                fFile = new File(filePath);
            }
            try {
                fos = new FileOutputStream(fFile);
                byte[] buffer = new byte[1024];
                InputStream is = responseBody.body().byteStream();
                int len = 0;
                int sum = 0;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    sum += len;
                    float ratio = (sum * 1f / length);

                    if (progress != null) {
                        int p = (int) ratio;
                        progress.call(p);
                    }
                }
                fos.flush();
                if (result != null) {
                    result.call(new File(filePath));
                }
            } catch (Exception e) {
                if (fFile.exists()) {
                    fFile.delete();
                }
                if (error != null) {
                    error.call(e);
                }
                throw e;
            }
        } finally {
            try {
                fos.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * No file name is given, so OkDownload chooses it. passIfAlreadyCompleted(false) downloads
     * again even when a completed copy exists, callbacks are posted to the UI thread, and a single
     * connection is used.
     */
    private static void downloadWithOkDownload(final String url,
                                               final String dir,
                                               final long length,
                                               final Callback<Integer> progress,
                                               final Callback<File> result,
                                               final Callback<Throwable> error) {
        // Only the end callback is filled in, so progress is never called; the completion callback
        // gets the file when the task completes, and error gets the failure otherwise.
        DownloadTask.Builder builder = new DownloadTask.Builder(url, dir, null);
        DownloadTask task = builder
                .setPassIfAlreadyCompleted(false)
                .setAutoCallbackToUIThread(true)
                .setConnectionCount(1)
                .setMinIntervalMillisCallbackProcess(500)
                .build();

        task.enqueue(new DownloadListener4WithSpeed() {
            @Override
            public void taskStart(DownloadTask task) {

            }

            @Override
            public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> responseHeaderFields) {

            }

            @Override
            public void connectEnd(DownloadTask task, int responseCode, int blockCount, Map<String, List<String>> responseHeaderFields) {

            }

            @Override
            public void infoReady(DownloadTask task, BreakpointInfo info, boolean fromBreakpoint,
                          Listener4SpeedAssistExtend.Listener4SpeedModel model) {

            }

            @Override
            public void progressBlock(DownloadTask task, int blockIndex, long increaseBytes, SpeedCalculator blockSpeed) {

            }

            @Override
            public void blockEnd(DownloadTask task, int blockIndex, BlockInfo blockInfo, SpeedCalculator blockSpeed) {

            }

            @Override
            public void progress(DownloadTask task, long totalLength, SpeedCalculator taskSpeed) {

            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, SpeedCalculator taskSpeed) {
                // Any end cause other than COMPLETED counts as an error; if OkDownload gave no
                // exception, an IOException carrying the cause name is passed instead.
                if (cause != EndCause.COMPLETED) {
                    if (error != null) {
                        error.call(realCause != null ? realCause : new IOException(String.valueOf(cause)));
                    }
                    return;
                }
                if (result != null) {
                    Log.d("net_disk", "------" + task.getFile());
                    result.call(task.getFile());
                }
            }
        });
    }

    /**
     * Used below Lollipop. The body is written to dir plus the SHA-1 hex of the request's
     * toString. Since that is plain concatenation, dir must end with a separator. The same request
     * always maps to the same file, which is overwritten each time.
     */
    private static void downloadWithOkHttp(final String url,
                                           final String dir,
                                           final long length,
                                           final Callback<Integer> progress,
                                           final Callback<File> result,
                                           final Callback<Throwable> error) {
        Request.Builder builder = new Request.Builder().url(url);
        Request request = builder.build();
        Call call = HttpClientHolder.getClient().newCall(request);

        FirebasePerfOkHttpClient.enqueue(call, new okhttp3.Callback() {
            @Override
            public void onFailure(Call failedCall, IOException e) {
                if (error != null) {
                    error.call(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                File destDir = new File(dir);
                if (!destDir.exists()) {
                    // mkdir creates only the last level, so the parent of dir must already exist.
                    destDir.mkdir();
                }

                Sha1Digest hasher = new Sha1Digest();
                hasher.update("" + call.request().toString());

                try {
                    writeResponseToFile(response,
                            dir + hasher.digestHex(),
                            length,
                            progress,
                            result,
                            error);
                } catch (Exception e) {
                    if (error != null) {
                        error.call(e);
                    }
                }
            }
        });
    }

    private void downloadToCache(Context context,
                                 String url,
                                 long length,
                                 Callback<Integer> progressCallback,
                                 Callback<File> completionCallback,
                                 Callback<Throwable> exceptionCallback) {
        String dir = StoragePaths.getCloudDir(context);
        // Devices below Lollipop download through OkHttp, newer ones through OkDownload
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            downloadWithOkHttp(
                    url,
                    dir,
                    length,
                    progressCallback,
                    completionCallback,
                    exceptionCallback);
        } else {
            downloadWithOkDownload(
                    url,
                    dir,
                    length,
                    progressCallback,
                    completionCallback,
                    exceptionCallback);
        }
    }

    /**
     * Copies each account while holding lock, so callers can use the result without locking.
     */
    private List<CloudAccount> copyItems() {
        List<CloudAccount> copies;
        synchronized (lock) {
            copies = new ArrayList<>();
            for (CloudAccount item : items) {
                copies.add(AccountConverter.copyAccount(item));
            }
        }
        return copies;
    }

    /**
     * Package-private so DeleteItemSource can share it. It throws NetdiskFailureException when
     * tryAcquire fails, and callers must not release on that path.
     */
    final void acquireRefreshLock() throws NetdiskFailureException {
        if (!WakeLockManager.getInstance(AppContextHolder.getApplication()).tryAcquire(refreshLockKey)) {
            throw new NetdiskFailureException();
        }
    }

    final void releaseRefreshLock() {
        WakeLockManager.getInstance(AppContextHolder.getApplication()).release(refreshLockKey);
    }

    /**
     * Removes by equals under lock without notifying, so DeleteItemObserver publishes on
     * changeNotifier itself. The account passed in is the copy from findItem, so removal depends
     * on CloudAccount equality matching that copy.
     */
    final void removeItem(CloudAccount item) {
        synchronized (lock) {
            items.remove(item);
        }
    }

    /**
     * Reads the JSON stored under cloud_refresh_attr. A missing, empty or unparseable value falls
     * back to a default RefreshConfig, so the loop always gets a non-null config.
     */
    private RefreshConfig loadRefreshAttr() {
        RefreshConfig cloudRefreshAttr = null;
        try {
            String json = PreferenceStore.getInstance().getString("cloud_refresh_attr", null);
            if (!TextUtils.isEmpty(json)) {
                cloudRefreshAttr = JsonUtils.getGson().fromJson(json, RefreshConfig.class);
            }
        } catch (Exception ignore) {
        }

        if (cloudRefreshAttr == null) {
            cloudRefreshAttr = new RefreshConfig();
        }
        Logger.info(TAG, "cloudRefreshAttr: " + JsonUtils.getGson().toJson(cloudRefreshAttr));
        Log.d("net_disk", "cloudRefreshAttr: " + JsonUtils.getGson().toJson(cloudRefreshAttr));
        return cloudRefreshAttr;
    }

}
