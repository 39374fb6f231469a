/*
 * Manages cloud storage accounts on a remote service through CloudManager, exposing each operation
 * (listing, adding, refreshing, removing, deleting and importing accounts) as an RxJava Observable
 * that reports progress as ApiResponse values carrying a percentage. Most public methods wrap a
 * private worker in Observable.create, so nothing runs until subscription, and many first ping
 * AuthServer and fail early when it is unreachable. Adding an account feeds straight into
 * refreshAccountAsync over the 30-to-100 range. A refresh that finds the server still working
 * polls through waitForRemoteRefresh, which sleeps and waits on a latch per attempt and so blocks
 * its thread. One lazily created instance holds the application context and the most recently
 * loaded polling settings.
 */
package com.cv.media.m.netdisk.cloud;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import app.cloud.error.CloudException;
import app.cloud.manager.CloudManager;
import app.cloud.model.CloudAccountInfo;
import app.cloud.model.EncryptionType;
import app.cloud.model.RefreshStatus;
import app.cloud.response.ApiResponse;
import app.net.error2.ApiException;
import app.net.model.ApiResponse2;
import app.net.model.ApiResult;
import app.net.model.BaseResponse;
import app.datastatus.AuthServer;
import app.log.Logger;
import app.prefs.PreferenceStore;

import com.cv.media.lib.common_utils.json.JsonUtils;
import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.cv.media.lib.common_utils.utils.storage.StorageUtils;
import com.cv.media.netdisk.R;
import com.cv.media.m.netdisk.error.NetdiskArgumentException;
import com.cv.media.m.netdisk.error.NetdiskRemoteException;
import com.cv.media.m.netdisk.error.NetdiskStateException;
import com.cv.media.m.netdisk.error.NetdiskUnsupportedException;
import com.cv.media.m.netdisk.model.CloudAccount;
import com.cv.media.m.netdisk.model.CloudAccountStatus;
import com.cv.media.m.netdisk.model.CloudLoginInfo;
import com.cv.media.m.netdisk.model.ImportResult;
import com.cv.media.m.netdisk.model.RefreshConfig;
import com.cv.media.m.netdisk.util2.CloudUtils;
import com.cv.media.m.netdisk.util2.ProgressCalculator;
import com.cv.media.m.netdisk.util2.RequestHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableOnSubscribe;

/**
 * Process-wide singleton; the private constructor means instances come only from createInstance.
 */
public class CloudAccountManager {
    /**
     * Tag passed to every Logger and Log call in this class.
     */
    private static final String TAG = "o";
    /**
     * Set once by createInstance and returned by getInstance from then on.
     */
    private static CloudAccountManager instance;

    private final String refreshLockName = "cloud_refresh_lock";

    /**
     * Application context from AppContextHolder; used only to resolve string resources for
     * progress and error messages.
     */
    private Context context;
    private int attemptCount = 0;
    private int pendingCount = 0;
    /**
     * Polling settings; replaced by a fresh loadRefreshAttr result every time waitForRemoteRefresh
     * runs, so this default holds only until the first poll.
     */
    private RefreshConfig refreshAttr = new RefreshConfig();

    /**
     * Checks for null outside the lock, then again inside createInstance under the class lock, so
     * racing first callers construct only one instance.
     */
    public static CloudAccountManager getInstance() {
        if (null == instance) {
            synchronized (CloudAccountManager.class) {
                createInstance();
            }
        }
        return instance;
    }

    /**
     * Public and unsynchronized; it builds an instance only when none exists yet.
     */
    public static void createInstance() {
        if (null == instance) {
            instance = new CloudAccountManager();
        }
    }

    private CloudAccountManager() {
        context = AppContextHolder.getApplication();
    }

    /**
     * Blocks the calling thread until the account list arrives. The query is bounded by a
     * two-minute timeout and retried through RequestHelper.retryWithDelay(2, 3L). Any failure,
     * including the timeout, is logged and rethrown wrapped in CloudException.
     */
    public List<CloudAccount> getMetaServerAccounts() {
        Date dateProv = new Date();
        List<CloudAccount> accounts = new ArrayList<>();

        ApiResult<CloudAccountInfo> res;
        try {
            res = CloudManager.getInstance().queryCloudList()
                    .timeout(2L, TimeUnit.MINUTES)
                    .retryWhen(RequestHelper.retryWithDelay(2, 3L)).blockingFirst();
        } catch (Exception ex) {
            Logger.error(TAG, "Error get meta server account, %s!" + ex.getMessage());
            throw new CloudException(ex);
        }

        // A null result or a null result list yields an empty list rather than an error.
        if (res != null) {
            List<CloudAccountInfo> response = res.getResults();
            if (response == null) {
                response = new ArrayList<>(0);
            }
            for (CloudAccountInfo cloud : response) {
                accounts.add(CloudUtils.toCloudAccount(cloud));
            }
        }

        return accounts;
    }

    /**
     * Collects the ids in list order and deletes them through deleteCloudAccounts, which pings the
     * server before it runs. The observer's callbacks are all empty, so the caller gets neither a
     * completion nor an error signal. An empty input passes an empty id list.
     */
    public void refreshAccountList(List<CloudAccount> accounts) {
        ArrayList<Long> cloudIds = new ArrayList<>();
        for (int i = 0; i < accounts.size(); ++i) {
            // Since i always equals the current size, add(i, ...) appends.
            cloudIds.add(i, accounts.get(i).getId());
        }
        deleteCloudAccounts(cloudIds).subscribe(new Observer<ApiResponse>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(ApiResponse response) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Work is deferred to subscription, so each subscriber runs a separate import of the same
     * package.
     */
    public Observable<ApiResponse<List<Pair<CloudAccount, ImportResult>>>> importPackage(final String packagePath, final String encryptKey) {
        return Observable.create(new ObservableOnSubscribe<ApiResponse<List<Pair<CloudAccount, ImportResult>>>>(
                ) {
            @Override
            public void subscribe(ObservableEmitter<ApiResponse<List<Pair<CloudAccount, ImportResult>>>> emitter) {
                importCloudPackage(packagePath, encryptKey, emitter);
            }
        });
    }

    /**
     * Both checks run at call time, not at subscription, and return an already-failed Observable.
     * On subscription the progress runs 5 (verifying), ping, 10, create, 20 (saving), then either
     * 30 with a login-failed error or 30 (synchronizing) followed by the refresh's own 30-to-100
     * values.
     */
    public Observable<ApiResponse<CloudAccount>> addCloudAccount(CloudAccount account) {
        if (TextUtils.isEmpty(account.getDisplayName())) {
            return Observable.error(new NetdiskRemoteException("Invalid new cloud account!"));
        }

        if (!CloudUtils.isSupportedSite(account.getUsername())) {
            return Observable.error(new NetdiskRemoteException(context.getString(R.string.cloud_site_not_supported)));
        }

        final String accessToken = account.getAccessToken();
        final String refreshToken = account.getRefreshToken();
        return Observable.create(new ObservableOnSubscribe<ApiResponse<CloudAccount>>(
                ) {
            @Override
            public void subscribe(ObservableEmitter<ApiResponse<CloudAccount>> emitter) {
                // login, save, refresh
                emitter.onNext(new ApiResponse<>(false, 5, context.getString(R.string.cloud_verifying_account), account));
                try {
                    // Blocks until the ping answers; any failure ends the stream with the
                    // server-unreachable message, and the account is not created.
                    AuthServer.getInstance().ping().blockingFirst(); // check network
                } catch (Exception ex) {
                    emitter.onError(new RuntimeException(context.getString(R.string.cloud_server_unreachable)));
                    return;
                }

                emitter.onNext(new ApiResponse<>(false, 10, context.getString(R.string.cloud_verifying_account), account));
                // The create call's result is checked in the first flatMap and the refresh is
                // chained in the second. Any exception thrown in either step reaches the error
                // consumer at the end and becomes the caller's onError.
                CloudManager.getInstance().createCloudFile(account.getUsername(), accessToken, refreshToken, EncryptionType.UNENCRYPTED, accessToken, account.getDisplayName()).flatMap(
                        new Function<ApiResponse2<CloudAccountInfo>, ObservableSource<?>>(
                                ) {
                            @Override
                            public ObservableSource<?> apply(ApiResponse2<CloudAccountInfo> res) {
                                emitter.onNext(new ApiResponse<>(false, 20, context.getString(R.string.cloud_account_saving), account));
                                // A missing response or missing result is treated the same as a
                                // failed login.
                                if (res == null || res.getResult() == null) {
                                    throw new RuntimeException(context.getString(R.string.cloud_task_state_login_failed));
                                }
                                CloudAccountInfo task = res.getResult();

                                // Enum.valueOf matches names exactly and case-sensitively, so a
                                // status string naming no RefreshStatus constant throws
                                // IllegalArgumentException and ends the stream in error.
                                RefreshStatus currentStatus = RefreshStatus.valueOf(task.getRefreshStatus());
                                if (currentStatus != RefreshStatus.LOGIN_SUCCESS) {
                                    emitter.onNext(new ApiResponse<>(false, 30, context.getString(R.string.cloud_task_state_login_failed), account));
                                    throw new RuntimeException("CloudLoginFailed");
                                }

                                // The caller's account object is changed in place: id from the
                                // server cid, access token from the server record, display name
                                // cleared. This same object rides along in every later progress
                                // message.
                                account.setId(task.getCid());
                                account.setAccessToken(task.getAcct());
                                account.setRefreshToken(account.getRefreshToken());
                                account.setDisplayName("");
                                Log.i(TAG, "current threadId :" + Thread.currentThread().getId());
                                return Observable.just(account);
                            }
                        }).flatMap(obj -> {
                    emitter.onNext(new ApiResponse<>(false, 30, context.getString(R.string.cloud_remote_synchronizing), account));
                    // checkServer is true here, so the refresh pings AuthServer again before
                    // querying the account.
                    return refreshAccountAsync(account, true, 30, 100);
                }).subscribe(
                        // Consumer
                        (r) -> {
                            emitter.onNext(r);
                        },
                        // Consumer
                        (error) -> {
                            emitter.onError(error);
                        },
                        // CompleteListener
                        () -> {
                            emitter.onComplete();
                        }
                );
            }
        });
    }

    /**
     * Emits 50, then blocks on getFileInfo. A zero return code reports completed and any other
     * outcome reports partial, both as final values at 100. An exception from blockingFirst
     * escapes subscribe, and Observable.create turns it into onError.
     */
    public Observable<ApiResponse<CloudAccount>> removeCloudAccount(CloudAccount account, boolean checkServer) {
        return Observable.create(new ObservableOnSubscribe<ApiResponse<CloudAccount>>(
                ) {
            @Override
            public void subscribe(ObservableEmitter<ApiResponse<CloudAccount>> emitter) {
                emitter.onNext(new ApiResponse<>(false, 50, context.getString(R.string.cloud_remove_process)));
                BaseResponse res = CloudManager.getInstance().getFileInfo(account.getUsername(), account.getId()).blockingFirst();
                if (res != null && res.getRetCode() == 0) {
                    emitter.onNext(new ApiResponse<>(true, 100, context.getString(R.string.cloud_remove_completed)));
                } else {
                    emitter.onNext(new ApiResponse<>(true, 100, context.getString(R.string.cloud_remove_partial)));
                }
                emitter.onComplete();
            }
        });
    }

    /**
     * Success needs both the return code and the error code to be zero. Any other response ends
     * the stream with NetdiskUnsupportedException.
     */
    public Observable<ApiResponse<CloudAccount>> removeAllCloudAccounts(boolean checkServer) {
        return Observable.create(new ObservableOnSubscribe<ApiResponse<CloudAccount>>(
                ) {
            @Override
            public void subscribe(ObservableEmitter<ApiResponse<CloudAccount>> emitter) {

                emitter.onNext(new ApiResponse<>(false, 50, context.getString(R.string.cloud_remove_process)));
                CloudManager.getInstance().getCloudInfo().subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse res) {
                        if (res != null && res.getRetCode() == 0 && res.getErrCode() == 0) {
                            emitter.onNext(new ApiResponse<>(true, 100, context.getString(R.string.cloud_remove_completed)));
                            emitter.onComplete();
                        }else{
                            emitter.onError(new NetdiskUnsupportedException());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) {
                        // A transport error is forwarded as onError.
                        emitter.onError(t);
                        Logger.info(TAG,t.getMessage());
                        emitter.onNext(new ApiResponse<>(true, 100, context.getString(R.string.cloud_remove_partial)));
                    }
                });

            }
        });
    }


    /**
     * from and to bound the progress percentages this refresh emits. checkServer decides whether
     * AuthServer is pinged first.
     */
    public Observable<ApiResponse<CloudAccount>> refreshAccountAsync(CloudAccount account, boolean checkServer, int from, int to) {
        return Observable.create(new ObservableOnSubscribe<ApiResponse<CloudAccount>>(
                ) {
            @Override
            public void subscribe(ObservableEmitter<ApiResponse<CloudAccount>> emitter) {
                refreshAccount(account, emitter, checkServer, from, to);
            }
        });
    }

    /**
     * Always checks the server first.
     */
    public Observable<ApiResponse> deleteCloudAccounts(ArrayList<Long> cIds) {
        return deleteCloudAccountsOption(cIds, true);
    }

    /**
     * This stream emits no values, only completion or an error, because removeAccounts calls
     * nothing else on the emitter.
     */
    public Observable<ApiResponse> deleteCloudAccountsOption(ArrayList<Long> cIds, boolean checkServer) {
        return Observable.create(new ObservableOnSubscribe<ApiResponse>(
                ) {
            @Override
            public void subscribe(ObservableEmitter<ApiResponse> emitter) {
                removeAccounts(cIds, emitter, checkServer);
            }
        });
    }

    /**
     * One results list is created here and filled in later. The same list instance goes out at 5,
     * 40 and 100, so every response already emitted points to the growing list.
     */
    private void importCloudPackage(String packagePath, String encryptKey, ObservableEmitter<? super ApiResponse<List<Pair<CloudAccount, ImportResult>>>> emitter) {
        List<Pair<CloudAccount, ImportResult>> results = new ArrayList<>();
        emitter.onNext(new ApiResponse<>(false, 5, null, results));

        Logger.info(TAG, "start import cloud resource package");

        CloudManager.getInstance().uploadPackage(packagePath, encryptKey).map(new Function<ApiResult<CloudAccountInfo>, List<Pair<CloudAccount, ImportResult>>>() {
            @Override
            public List<Pair<CloudAccount, ImportResult>> apply(ApiResult<CloudAccountInfo> res) {
                // A null response, null results or an empty list all raise NetdiskStateException.
                // The error consumer below wraps that in CloudException.
                if (res == null || res.getResults() == null) {
                    throw new NetdiskStateException();
                }
                emitter.onNext(new ApiResponse<>(false, 40, null, results));

                List<CloudAccountInfo> cloudAccountInfos = res.getResults();
                if (cloudAccountInfos.isEmpty()) {
                    throw new NetdiskStateException();
                }

                // Each account is classified once. An unsupported site wins regardless of status.
                // Otherwise LOGIN_SUCCESS imports, EXPIRED imports and marks the account expired,
                // and every other status fails. For example, a supported account whose status is
                // "expired" gets IMPORT_SUCCESS and CloudAccountStatus.EXPIRED. A null status
                // throws here and fails the whole import.
                for (CloudAccountInfo accountInfo : cloudAccountInfos) {
                    long cid = accountInfo.getCid();
                    CloudAccount account = CloudUtils.toCloudAccount(accountInfo);

                    if (!CloudUtils.isSupportedSite(accountInfo.getSite())) {
                        Logger.error(TAG, "import encounter a unsupported account:" + cid);
                        results.add(new Pair<CloudAccount, ImportResult>(account, ImportResult.NOT_SUPPORTED_SITE));
                    } else if (accountInfo.getRefreshStatus().equalsIgnoreCase(RefreshStatus.LOGIN_SUCCESS.name())) {
                        results.add(new Pair<CloudAccount, ImportResult>(account, ImportResult.IMPORT_SUCCESS));
                    } else if (accountInfo.getRefreshStatus().equalsIgnoreCase(RefreshStatus.EXPIRED.name())) {
                        results.add(new Pair<>(account, ImportResult.IMPORT_SUCCESS));
                        account.setStatus(CloudAccountStatus.EXPIRED);
                    } else {
                        results.add(new Pair<CloudAccount, ImportResult>(account, ImportResult.IMPORT_FAILED));
                    }
                }

                // map returns the list after this final value, and its emission triggers the
                // emitter's completion in the success consumer.
                emitter.onNext(new ApiResponse<>(false, 100, null, results));
                return results;
            }
        }).subscribe(

                ignoredVal ->
                        emitter.onComplete()

                , error -> {
                    Logger.error(TAG, "import cloud resource package error: " + error);
                    String msg;
                    // An ApiException carries its message in the response status; any other error
                    // uses its own message.
                    if (error instanceof ApiException) {
                        msg = ((ApiException) error).getResponseStatus().getMessage();
                    } else {
                        msg = error.getMessage();
                    }
                    emitter.onError(new CloudException(msg));
                });
    }

    /**
     * Emits from first, rejects unsupported sites, optionally pings, then queries the account's
     * refresh state. The response is routed through handleRefreshResponse, which either answers at
     * once or polls, and the final record goes to applyRefreshResult. Each failure path ends the
     * outer emitter with onError.
     */
    private void refreshAccount(CloudAccount account, ObservableEmitter<? super ApiResponse<CloudAccount>> emitter, boolean checkServer, int from, int to) {
        // The token is captured before the refresh so that the value the refresh started with is
        // kept.
        final String refreshToken = account.getRefreshToken();
        emitter.onNext(new ApiResponse<>(false, from, context.getString(R.string.cloud_remote_synchronizing), account));
        if (!CloudUtils.isSupportedSite(account.getUsername())) {
            emitter.onError(new RuntimeException(context.getString(R.string.cloud_site_not_supported)));
            return;
        }

        if (checkServer) {
            try {
                AuthServer.getInstance().ping().blockingFirst(); // check network

            } catch (Exception ex) {
                emitter.onError(new RuntimeException(context.getString(R.string.cloud_server_unreachable)));
                return;
            }
        }

        // Progress values between from and to come from ProgressCalculator, with 10, 30 and 90
        // marking later stages of this refresh.
        emitter.onNext(new ApiResponse<>(false, ProgressCalculator.calculate(from, to, 10), context.getString(R.string.cloud_remote_synchronizing), account));
        CloudManager.getInstance().queryCloudFile(account.getUsername(), account.getId(), "").flatMap(response -> {
            return handleRefreshResponse(emitter, from, to, account, response);
        }).subscribe(cloudAccountInfoRes -> {
            // The cast is needed because handleRefreshResponse returns a raw ObservableSource.
            CloudAccountInfo cloudAccountInfo = (CloudAccountInfo) cloudAccountInfoRes;

            applyRefreshResult(account, refreshToken, emitter, from, to, cloudAccountInfo);
        }, error -> {
            Logger.error(TAG, "refresh error:" + error);
            emitter.onError((Throwable) error);
        });
    }

    /**
     * REFRESH_SUCCESS and the four failure statuses return the server record at once. Failed
     * records still reach applyRefreshResult, which marks them CHECK_FAILED. Every other status,
     * EXPIRED included, polls. For example, REFRESHING polls across the calculator's 30-to-90
     * range, and EXPIRED is accepted only after at least one poll. The record is dereferenced
     * without a null check, so a missing result raises NullPointerException, which ends the stream
     * in error.
     */
    private ObservableSource handleRefreshResponse(ObservableEmitter emitter, int from, int to, CloudAccount account, ApiResponse2 r2) {
        emitter.onNext(new ApiResponse<>(false, ProgressCalculator.calculate(from, to, 30), context.getString(R.string.cloud_remote_synchronizing), account));

        if (RefreshStatus.valueOf(((CloudAccountInfo) r2.getResult()).getRefreshStatus()) == RefreshStatus.REFRESH_SUCCESS) {
            // One below the stage-90 value, leaving room for the final value from
            // applyRefreshResult.
            emitter.onNext(new ApiResponse<>(false, ProgressCalculator.calculate(from, to, 90) - 1, context.getString(R.string.cloud_remote_synchronizing), account));
            return Observable.just(((CloudAccountInfo) r2.getResult()));
        } else if (
                RefreshStatus.valueOf(((CloudAccountInfo) r2.getResult()).getRefreshStatus()) == RefreshStatus.LOGIN_FAILED
                        || RefreshStatus.valueOf(((CloudAccountInfo) r2.getResult()).getRefreshStatus()) == RefreshStatus.REFRESH_FAILED
                        || RefreshStatus.valueOf(((CloudAccountInfo) r2.getResult()).getRefreshStatus()) == RefreshStatus.NOT_REG
                        || RefreshStatus.valueOf(((CloudAccountInfo) r2.getResult()).getRefreshStatus()) == RefreshStatus.PASSWORD_INVALID) {
            emitter.onNext(new ApiResponse<>(false, ProgressCalculator.calculate(from, to, 90) - 1, context.getString(R.string.cloud_remote_synchronizing), account));
            return Observable.just(((CloudAccountInfo) r2.getResult()));
        } else {
            // still refreshing on the server: poll until it finishes
            return waitForRemoteRefresh(account, ProgressCalculator.calculate(from, to, 30), ProgressCalculator.calculate(from, to, 90), emitter);
        }
    }

    /**
     * Expire time and last update time both receive the same current timestamp. Status mapping
     * ignores case: EXPIRED becomes EXPIRED, REFRESH_SUCCESS becomes NORMAL, and anything else
     * becomes CHECK_FAILED. Only this final value has the done flag set, and it is followed by
     * completion.
     */
    private void applyRefreshResult(CloudAccount account, String refreshToken, ObservableEmitter emitter, int from, int to, CloudAccountInfo cloudAccountInfo) {
        Date dateProv = new Date();
        account.setExpireTime(dateProv);
        account.setLastUpdateTime(dateProv);
        account.setUsedSpace(cloudAccountInfo.getRefreshTime());
        account.setOrder(cloudAccountInfo.getFileCount());
        if (cloudAccountInfo.getRefreshStatus().equalsIgnoreCase(RefreshStatus.EXPIRED.name())) {
            account.setStatus(CloudAccountStatus.EXPIRED);
        } else if (cloudAccountInfo.getRefreshStatus().equalsIgnoreCase(RefreshStatus.REFRESH_SUCCESS.name())) {
            account.setStatus(CloudAccountStatus.NORMAL);
        } else {
            account.setStatus(CloudAccountStatus.CHECK_FAILED);
        }
        account.setEmail(cloudAccountInfo.getChecksum());
        Logger.debug(TAG, "refresh complete, account:[%s]" + account.getId());

        emitter.onNext(new ApiResponse<>(true, ProgressCalculator.calculate(from, to, 100), context.getString(R.string.cloud_synchronize_completed), account));
        emitter.onComplete();
    }

    /**
     * Settings are reloaded on every call, so changes to the stored preference apply to the next
     * poll. The retry interval is read in seconds; for example, 5 becomes 5000 ms, used both as
     * the sleep and as the per-attempt wait.
     */
    private Observable<CloudAccountInfo> waitForRemoteRefresh(CloudAccount account, int from, int to, ObservableEmitter<? super ApiResponse<CloudAccount>> emitter) {
        this.refreshAttr = loadRefreshAttr();
        long interval = TimeUnit.SECONDS.toMillis(this.refreshAttr.getRetryInterval());
        long times = this.refreshAttr.getMaxRetries();

        // The polling loop runs on whichever thread subscribes, which here is the thread of the
        // flatMap that called handleRefreshResponse, and it blocks that thread.
        return Observable.create(
                downstream -> pollRemoteSync(times, interval, account, from, to, emitter, downstream));
    }

    /**
     * A one-element array lets the callback lambdas set the shared flag that stops the loop. Each
     * attempt sleeps first and then waits up to the interval for a reply. With 3 retries at 2000
     * ms, the timeout error comes after about 6 to 12 seconds. A retry count of zero skips
     * querying and fails at once.
     */
    private void pollRemoteSync(long retry, long timeout, CloudAccount account, int from, int to, ObservableEmitter emitter, ObservableEmitter downstream) {
        boolean[] matched = {false};
        for (int i = 0; i < retry && !matched[0]; ++i) {
            int attempt = i + 1;
            SystemClock.sleep(timeout);
            CountDownLatch latch = new CountDownLatch(1);
            CloudManager.getInstance().queryCloudListWithAccount(account.getUsername(), account.getId(), "", false).subscribe(
                    (aVoid) -> {
                        // The step of 5 is fixed: attempt n reports from + 5n, capped at to.
                        onRemoteSyncResponse(from, 5, attempt, to, emitter, latch, matched, account, downstream, (ApiResult) aVoid);
                    }, throwable -> {
                        onRemoteSyncError(from, 5, attempt, to, emitter, latch, (Throwable) throwable);
                    }, () -> {
                        // Completion also releases the latch, so a query that ends without an item
                        // does not hold the wait for the full timeout.
                        latch.countDown();
                    });
            try {
                // A reply slower than the timeout does not stop the loop; the next attempt starts
                // anyway. The latch count is 1, so a second countDown from onComplete has no
                // effect.
                latch.await(timeout, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Logger.error(TAG, "waitRemoteRefreshData count down latch await error: " + e);
            }
        }

        // On success, or on a failure status, downstream may already have terminated inside
        // onRemoteSyncResponse. RxJava's create emitter ignores terminal calls after the first
        // one.
        if (!matched[0]) {
            Logger.error(TAG, "remote synchronization timeout");
            downstream.onError(new NetdiskRemoteException("RemoteSynchronizationTimeout"));
        } else {
            downstream.onComplete();
        }
    }

    /**
     * Only the first record in the result is read. REFRESH_SUCCESS or EXPIRED sets the flag and
     * delivers the record. REFRESHING or WAIT_FOR_REFRESH only reports progress, and any other
     * status sets the flag and fails. For example, with from 40, to 80 and attempt 3 a waiting
     * status reports 55, while attempt 9 would give 85, capped to 80. Every branch counts the
     * latch down.
     */
    void onRemoteSyncResponse(int from, int step, int attempt, int to, ObservableEmitter emitter, CountDownLatch latch, boolean[] matched, CloudAccount account, ObservableEmitter downstream, ApiResult r) {
        if (r != null && r.getResults() != null && !r.getResults().isEmpty()) {
            CloudAccountInfo cloudAccountInfo = (CloudAccountInfo) r.getResults().get(0);
            RefreshStatus refreshStatus = RefreshStatus.valueOf(cloudAccountInfo.getRefreshStatus());
            if (refreshStatus == RefreshStatus.REFRESH_SUCCESS || refreshStatus == RefreshStatus.EXPIRED) {
                matched[0] = true;
                if (emitter != null) {
                    // The value one below to is left for the caller's later stages to fill.
                    emitter.onNext(new ApiResponse<>(false, to - 1, context.getString(R.string.cloud_remote_synchronizing), account));
                }
                downstream.onNext(cloudAccountInfo);
                downstream.onComplete();
            } else if (refreshStatus == RefreshStatus.REFRESHING || refreshStatus == RefreshStatus.WAIT_FOR_REFRESH) {
                // This progress value carries no account, unlike the other refresh messages.
                ApiResponse progressMessage = new ApiResponse<>(false, Math.min(from + step * attempt, to), context.getString(R.string.cloud_remote_synchronizing));
                if (emitter != null) {
                    emitter.onNext(progressMessage);
                }
            } else {
                Logger.error(TAG, "remote synchronization failed");
                matched[0] = true;
                downstream.onError(new NetdiskRemoteException(context.getString(R.string.cloud_remote_synchronizing_failed)));
            }
            latch.countDown();
        } else {
            // A null or empty result counts as still waiting and lets the loop continue.
            ApiResponse progressMessage = new ApiResponse<>(false, Math.min(from + step * attempt, to), context.getString(R.string.cloud_remote_synchronizing));
            if (emitter != null) {
                emitter.onNext(progressMessage);
            }
            latch.countDown();
        }
    }


    /**
     * A failed query does not end polling; progress still advances by the attempt number and the
     * loop moves on.
     */
    private void onRemoteSyncError(int from, int step, int attempt, int to, ObservableEmitter emitter, CountDownLatch latch, Throwable throwable) {
        Logger.error(TAG, "request remote cloud refresh error:" + throwable);
        ApiResponse progressMessage = new ApiResponse<>(false, Math.min(from + step * attempt, to), context.getString(R.string.cloud_remote_synchronizing));
        if (emitter != null) {
            emitter.onNext(progressMessage);
        }
        latch.countDown();
    }


    /**
     * The optional ping runs synchronously before the ids are sent. The emitter then gets only
     * completion or an error, never a value.
     */
    private void removeAccounts(ArrayList<Long> cIds, ObservableEmitter<? super ApiResponse> emitter, boolean checkServer) {
        if (checkServer) {
            try {
                AuthServer.getInstance().ping().blockingFirst(); // check network

            } catch (Exception ex) {
                emitter.onError(new RuntimeException(context.getString(R.string.cloud_server_unreachable)));
                return;
            }
        }

        CloudManager.getInstance().queryCloudIds(cIds).subscribe(new Consumer<BaseResponse>() {
            @Override
            public void accept(BaseResponse baseResponse) {
                // A response with a non-zero code fails the stream.
                if (baseResponse != null && baseResponse.getRetCode() == 0 && baseResponse.getErrCode() == 0) {
                    emitter.onComplete();
                } else {
                    emitter.onError(new NetdiskRemoteException("DeleteCloudAccountsFailed"));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                emitter.onError(throwable);
            }
        });
    }

    /**
     * A null file list returns null without touching storage. Otherwise packages are extracted
     * into the cloud_packages folder under the app's internal files directory.
     */
    public static List<Pair<String, CloudLoginInfo>> loadCloudPackages(Context context, List<File> files) {
        if (files != null) {
            final String cloudPkgDir = context.getFilesDir() + "/cloud_packages";
            List<Pair<String, CloudLoginInfo>> allPkgs = parsePackageFiles(cloudPkgDir, files);
            if (allPkgs == null) {
                throw new NetdiskArgumentException();
            }

            return allPkgs;
        }
        return null;
    }

    /**
     * Creates the target folder first, ignoring whether mkdirs succeeded. Files above 2,097,152
     * bytes are skipped, so a file of exactly that size is still read. Any throwable while
     * extracting one file is swallowed, so that file is left out without a trace. Each kept
     * package has its token set to the file's absolute path and is paired with that same path.
     */
    private static List<Pair<String, CloudLoginInfo>> parsePackageFiles(String cloudPkgDir, List<File> targetFiles) {
        if (cloudPkgDir == null) {
            return null;
        }

        List<Pair<String, CloudLoginInfo>> cloudPackages = new ArrayList<>();
        /* 建立存放目录 */
        new File(cloudPkgDir).mkdirs();

        for (File file : targetFiles) {
            try {
                if (file.length() > (2L * 1024 * 1024)) { // 跳过大于2M的文件
                    continue;
                }

                CloudLoginInfo cloudPkg =
                        CloudUtils.extractPackageInfo(file.getAbsolutePath(), cloudPkgDir);
                if (cloudPkg != null) {
                    cloudPkg.setToken(file.getAbsolutePath());
                    cloudPackages.add(new Pair<>(file.getAbsolutePath(), cloudPkg));
                }
            } catch (Throwable t) {
            }
        }
        return cloudPackages;
    }

    /**
     * Reads JSON from the preference key "cloud_refresh_attr". A missing, empty or unparsable
     * value yields a default RefreshConfig, so callers always get a non-null object.
     */
    private RefreshConfig loadRefreshAttr() {
        RefreshConfig refreshAttr = null;
        try {
            String attrStr =
                    PreferenceStore.getInstance().getString("cloud_refresh_attr", null);
            if (!TextUtils.isEmpty(attrStr)) {
                refreshAttr = JsonUtils.getGson().fromJson(attrStr, RefreshConfig.class);
            }
        } catch (Exception ignored) {
        }
        if (refreshAttr == null) {
            refreshAttr = new RefreshConfig();
        }

        // The chosen settings are logged each time they load, one entry per poll.
        Logger.info(TAG, "cloudRefreshAttr:%s" + JsonUtils.getGson().toJson(refreshAttr));
        return refreshAttr;
    }
}
