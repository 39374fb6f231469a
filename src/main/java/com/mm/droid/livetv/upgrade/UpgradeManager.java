/*
 * Checks a server for an app update, shows a dialog offering it, then downloads the APK to
 * app-private storage and hands it to the dialog for install. checkUpdate stores a listener and
 * calls startCheck. If isUpgradeAllowed holds, startCheck shows the dialog's remove-old screen;
 * otherwise it queries UpgradeServer under a timeout. handleUpdateResponse then shows the dialog,
 * and the dialog's start action runs startDownload on its own thread with up to three attempts. A
 * file is accepted only when verifyApk finds its SHA-1 in the update URL. The listener is cleared
 * after each failure report, so one check yields at most one failure callback. init must run
 * before getInstance returns anything.
 */
package com.mm.droid.livetv.upgrade;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfHttpClient;
import com.mm.droid.livetv.AppContext;
import com.mm.droid.livetv.LiveConfig;
import com.mm.droid.livetv.ResourceIds2;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.account2.FeatureFlags;
import com.mm.droid.livetv.dns.WorkThread;
import com.mm.droid.livetv.model.AppUpdateInfo;
import com.mm.droid.livetv.server.UpgradeServer;
import com.mm.droid.livetv.util.FileHasher;
import com.mm.droid.livetv.util.ThreadUtils;
import com.mm.droid.livetv.util.UpgradeMetricReporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.SocketTimeoutException;



import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;


import rx.schedulers.Schedulers;
import org.apache.commons.lang3.StringUtils;
import rx.functions.Action1;
import timber.log.Timber;
import rx.android.schedulers.AndroidSchedulers;

public class UpgradeManager {
    /**
     * Null until init runs; cancelUpgrade sets it back to null.
     */
    private static UpgradeManager instance;
    /**
     * Code from the last server response, "-1" before any response; it is passed to the listener
     * when the dialog is dismissed or cancelled.
     */
    private String responseCode = "-1";
    /**
     * True while a server check is in flight; a second startCheck during that time fails at once
     * instead of starting another check.
     */
    private boolean checking = false;
    private Context context;
    private UpgradeDialog downloader;
    private UpToDateDialog checker;
    private boolean downloading = false;
    /**
     * Read by the download loop on each chunk; set by cancelDownload and reset when a new download
     * starts.
     */
    private boolean cancelled = false;
    private UpgradeListener listener;
    private AppUpdateInfo updateData;
    /**
     * When 1, verifyApk also requires the APK's UMENG_CHANNEL meta-data to equal
     * LiveConfig.serverKey.
     */
    private int releaseIdCheckFlag;

    private UpgradeManager() {
    }

    /**
     * Receives the dialog's user actions. Starting the update runs startDownload. Dismissing or
     * cancelling reports failure with the last response code and clears the listener, so it is
     * told only once.
     */
    UpgradeDialog.UpgradeListener downloadListener = new UpgradeDialog.UpgradeListener() {
        @Override
        public void onExit() {
            listener.onUpgradeAvailable();
        }

        @Override
        public void onUpdateStart() {
            startDownload();
        }

        @Override
        public void onDismiss() {
            if (listener != null) {
                listener.onUpgradeFailed(responseCode);
                listener = null;
            }
            // Dismissal also drops the dialog, so the next check creates a new one.
            if (downloader != null) {
                downloader = null;
            }
        }

        @Override
        public void onCancel() {
            if (listener != null) {
                listener.onUpgradeFailed(responseCode);
                listener = null;
            }
        }
    };

    private void handleUpdateResponse(AppUpdateInfo apiUpdateDataResponse) {

        if (apiUpdateDataResponse == null) {
            if (listener != null) {
                listener.onUpgradeFailed(context.getString(ResourceIds2.version_uptodate));
                listener = null;
            }
            Timber.e("apiUpdateDataResponse is null, don't update");
        } else if ("0".equals(responseCode = apiUpdateDataResponse.getCode()) && listener != null) {
            // Stored before verifyApk runs below, because verifyApk reads it for the channel
            // check.
            releaseIdCheckFlag = apiUpdateDataResponse.getReleaseIdCheckFlag();
            if (downloader == null) {
                downloader = new UpgradeDialog(context, apkPath, downloadListener);
            }
            updateData = apiUpdateDataResponse;
            // an already downloaded apk matching the hash is offered directly
            if (verifyApk(apiUpdateDataResponse.getUrl(), "update.apk")) {
                downloader.showUpdate(updateData, true);
            } else {
                // No verified APK is on disk, so any running download loop is told to stop before
                // the dialog offers a new download.
                cancelDownload();
                downloader.showUpdate(updateData, false);
            }
        } else if ("1".equals(responseCode)) {
            Timber.e("receive notification message from upgrade interface ignore!");
            if (listener != null) {
                listener.onUpgradeFailed(context.getString(ResourceIds2.version_uptodate));
                listener = null;
            }
        } else {
            Timber.e("apiUpdateDataResponse is invalid");
            if (listener != null) {
                listener.onUpgradeFailed(context.getString(ResourceIds2.version_uptodate));
                listener = null;
            }
        }
    }

    private void cancelDownload() {
        cancelled = true;
    }

    /**
     * Posted by startCheck and removed by both server callbacks and cancelUpgrade. If it runs
     * first, the listener gets a timeout failure and is cleared, so a later server result finds no
     * listener.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onUpgradeFailed("Action:time out");
                listener = null;
            }
        }
    };

    /**
     * synchronized so two callers can't both pass the checking test; it also records the context
     * that later verify, download and dialog steps use.
     */
    private synchronized void startCheck(Context context) {
        this.context = context;
        // Used by the dialog and by the chmod after download, so startCheck must have run before
        // any download.
        apkPath = context.getFileStreamPath("update.apk").getAbsolutePath();
        Timber.d(apkPath);
        if (checking) {
            if (listener != null) {
                listener.onUpgradeFailed(context.getString(ResourceIds2.is_downloading));
                listener = null;
            }
            Timber.w("update is checking return");
            return;
        }

        // When the upgrade is allowed, the server isn't queried at all and the dialog's remove-old
        // screen is shown instead.
        boolean canUpgrade = isUpgradeAllowed(context);

        if (canUpgrade) {
            if (downloader == null) {
                downloader = new UpgradeDialog(context, apkPath, downloadListener);
            }

            downloader.showRemoveOld();
        } else {
            checking = true;

            // Timeout in milliseconds from account config; any value under 10000 becomes 15000, so
            // 8000 becomes 15000 while 20000 stays 20000.
            long timeout = AccountManager.getInstance().getCfgLong("upgrade_limit_time", 15000);
            if (timeout < 10000) {
                timeout = 15000;
            }
            WorkThread.getInstance().postDelayed(timeoutTask, timeout);

            Timber.i("start check update");
            UpgradeServer.getInstance().checkUpgrade()
                    .retry(UpgradeServer.getInstance().buildRetryPolicy(2, 2000))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<AppUpdateInfo>() {
                        @Override
                        public void call(AppUpdateInfo apiUpdateDataResponse) {
                            Timber.i("Get update success ");
                            // Removing the timeout before handling the result keeps it from
                            // reporting a failure afterwards.
                            WorkThread.getInstance().remove(timeoutTask);
                            checking = false;
                            handleUpdateResponse(apiUpdateDataResponse);

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable error) {
                            Timber.e(error, "Get update failed");
                            WorkThread.getInstance().remove(timeoutTask);
                            checking = false;
                            if (listener != null) {
                                listener.onUpgradeFailed(UpgradeManager.this.context.getString(ResourceIds2.downloading_failed));
                                listener = null;
                            }
                        }
                    });
        }
    }

    /**
     * Each call starts a new thread; cancelled is reset so that an earlier cancel doesn't stop
     * this download.
     */
    private void startDownload() {
        cancelled = false;
        final String url = updateData.getUrl();
        new Thread() {
            // Per-thread attempt state: retryCount counts attempts, errorMessage holds the latest
            // failure text, and done ends the loop on success or on a socket timeout.
            int retryCount = 0;
            String errorMessage = null;
            boolean done = false;

            private boolean downloadOnce() {
                // An already verified update.apk counts as a successful download, with no network
                // request.
                if (verifyApk(url, "update.apk")) {
                    return true;
                }
                try {
                    DefaultHttpClient httpClient = null;
                    HttpGet httpGet = null;
                    BasicHttpParams httpParameters = new BasicHttpParams();
                    // Applies a 5000 ms limit both to connecting and to waiting for data.
                    HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
                    HttpConnectionParams.setSoTimeout(httpParameters, 5000);
                    httpClient = new DefaultHttpClient(httpParameters);
                    httpGet = new HttpGet(url.trim());
                    HttpResponse httpResponse = null;
                    httpResponse = FirebasePerfHttpClient.execute(httpClient, httpGet);
                    StatusLine statusLine = httpResponse.getStatusLine();
                    // Any status of 400 or above fails the attempt with text such as "[404] Not
                    // Found".
                    if (statusLine.getStatusCode() >= HttpStatus.SC_BAD_REQUEST) {
                        errorMessage = String.format("[%d] %s", statusLine.getStatusCode(), statusLine.getReasonPhrase());
                        return false;
                    }
                    HttpEntity httpEntity = httpResponse.getEntity();
                    // progress[0] is the declared length and progress[1] is the bytes written so
                    // far.
                    long[] progress = {httpEntity.getContentLength(), 0};

                    InputStream inputStream = httpEntity.getContent();
                    FileOutputStream fileOutputStream = null;
                    if (inputStream != null) {
                        final String TEMP_FILE_NAME = "update.apk.tmp";
                        fileOutputStream = context.openFileOutput(TEMP_FILE_NAME, Context.MODE_PRIVATE);

                        byte[] buffer = new byte[8192];
                        int size;
                        UpgradeMetricReporter.getInstance().markDownloadStart();
                        while ((size = inputStream.read(buffer)) != -1) {
                            // A cancel leaves the loop early, and the partial temp file then fails
                            // verification below.
                            if (cancelled) {
                                break;
                            }
                            progress[1] += size;
                            fileOutputStream.write(buffer, 0, size);
                            // Each chunk reports progress; with a declared length of 24576 and
                            // 8192-byte chunks, the dialog shows 33, 66 and 100 percent.
                            downloadCallback.onProgress(progress[1], progress[0]);
                        }
                        fileOutputStream.flush();
                    }
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    // Setting the total to the bytes received makes the final report 100 percent
                    // even when the declared length differed or was unknown.
                    progress[0] = progress[1];
                    downloadCallback.onProgress(progress[1], progress[0]);

                    // The download goes to update.apk.tmp and is renamed only after its hash
                    // matches, so a partial or mismatched download never replaces update.apk.
                    if (verifyApk(url.trim(), "update.apk.tmp")) {
                        File tmp = context.getFileStreamPath("update.apk.tmp");
                        File newFile = new File(tmp.getParent(), "update.apk");
                        if (newFile.exists())
                            context.deleteFile("update.apk");
                        tmp.renameTo(newFile);
                        return true;
                    }

                    errorMessage = "909 file download sha1sum not matched";
                    return false;
                } catch (Throwable e) {
                    // A socket timeout sets done, so attempt reports the error at once and makes
                    // no further attempts.
                    if (e instanceof SocketTimeoutException) {
                        done = true;
                    }
                    errorMessage = e.getMessage();
                    Timber.e(e, "download attempt failed");
                    return false;
                }
            }

            // Trace with every attempt failing: at retryCount 0 it calls start and logs a failure
            // metric; at 1 it calls onRetry and logs again; at 2 it calls onRetry and reports
            // error. retryCount then reaches 3 and run stops. Every attempt, successful or not, is
            // followed by a 3000 ms sleep.
            private void attempt() {
                if (retryCount == 0) {
                    downloadCallback.start();
                } else {
                    downloadCallback.onRetry(retryCount);
                }

                if (downloadOnce()) {
                    downloadCallback.onDownloadComplete();
                    done = true;
                } else if (done || retryCount >= 2) {
                    downloadCallback.error(new RuntimeException(errorMessage));
                } else {
                    UpgradeMetricReporter.getInstance().finishUpgrade(-1, "download error：" + errorMessage);
                }

                retryCount += 1;
                SystemClock.sleep(3000);
            }

            @Override
            public void run() {
                downloading = true;
                while (retryCount < 3 && !done) {
                    attempt();
                }
                downloading = false;
            }
        }.start();
    }

    public static UpgradeManager getInstance() {
        return instance;
    }


    private interface DownloadCallback {
        void onProgress(long progress, long total);

        void onDownloadComplete();

        void onRetry(int retryCount);

        void error(Throwable throwable);

        void start();
    }

    /**
     * These callbacks run on the download thread. Dialog updates are passed through
     * ThreadUtils.runOnMainOrBackground, while metrics and logs are sent directly.
     */
    private DownloadCallback downloadCallback = new DownloadCallback() {

        @Override
        public void onDownloadComplete() {
            try {
                // Sets the APK to mode 664. If the command can't be started, the dialog is
                // dismissed and the install step is skipped, with no completion metric.
                Runtime.getRuntime().exec("chmod 664 " + apkPath);
            } catch (Exception e) {
                if (downloader != null)
                    downloader.dismiss();
                Timber.e(e, "Upgrade change file mode error");
                return;
            }
            UpgradeMetricReporter.getInstance().finishUpgrade(0, "download complete");
            ThreadUtils.runOnMainOrBackground(new Runnable() {
                @Override
                public void run() {
                    if (downloader != null) {
                        downloader.startManualUpdate();
                    }
                }
            });
        }

        @Override
        public void onProgress(final long downloaded, final long total) {
            UpgradeMetricReporter.getInstance().updateDownloadProgress(downloaded);
            ThreadUtils.runOnMainOrBackground(new Runnable() {
                @Override
                public void run() {
                    // Integer percent from downloaded * 100 / total; a total of 0 is skipped so
                    // nothing divides by zero.
                    if (total != 0 && downloader != null)
                        downloader.setDownloadProgress((int) (downloaded * 100 / total));
                }
            });
        }

        @Override
        public void onRetry(int retryCount) {
            Timber.i("retry download upgrade apk: %d", retryCount);
            // Each retry starts a new metric record tagged with the target version and the retry
            // number.
            UpgradeMetricReporter.getInstance().startUpgrade(updateData.getVersion(), retryCount);
        }

        @Override
        public void error(final Throwable throwable) {
            Timber.e(throwable, "download error");
            UpgradeMetricReporter.getInstance().finishUpgrade(-1, "download error：" + throwable.getMessage());
            ThreadUtils.runOnMainOrBackground(new Runnable() {
                @Override
                public void run() {
                    if (downloader != null)
                        downloader.dismiss();
                }
            });
        }

        @Override
        public void start() {
            Timber.i("download upgrade apk start");
            UpgradeMetricReporter.getInstance().markDownloadStart();
        }
    };
    private String apkPath;

    /**
     * Reads one string from the meta-data of an APK archive that isn't installed. Any exception is
     * caught, so an unparsable archive or missing meta-data gives null.
     */
    public static String readApkMetaData(Context appContext, File apkFile, String key) {
        try {
            String apkPath = apkFile.getPath();
            PackageManager pkgManager = appContext.getPackageManager();
            PackageInfo info = pkgManager.getPackageArchiveInfo(apkPath, PackageManager.GET_META_DATA);
            return info.applicationInfo.metaData.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void init() {
        instance = new UpgradeManager();
    }

    /**
     * targetHash is the update URL. The file passes when its SHA-1 hex appears anywhere in that
     * text, ignoring case, and when it also passes the channel check while releaseIdCheckFlag is
     * 1. A missing file or any exception returns false.
     */
    private boolean verifyApk(String targetHash, String fileName) {
        try {
            FileInputStream apkFIS = context.openFileInput(fileName);
            String fileHash = FileHasher.sha1Hex(apkFIS);
            boolean channelFlagElement = true;
            if (releaseIdCheckFlag == 1) {
                String channel = readApkMetaData(AppContext.getAppContext(), new File(context.getFileStreamPath(fileName).getAbsolutePath()), "UMENG_CHANNEL");
                channelFlagElement = channel.equals(LiveConfig.serverKey);
            }
            if (StringUtils.containsIgnoreCase(targetHash, fileHash) && channelFlagElement) {
                return true;
            }
            Timber.e(String.format("Update failed, sha1sum[%s] of downloaded apk file mismatch with update url", fileHash));
            // Any mismatch deletes update.apk.
            context.deleteFile("update.apk");
        } catch (Exception e) {
            Timber.e(e);
        }
        return false;

    }


    /**
     * Returns true only for the two package names tested below. The express package needs the tve
     * package to be installed. The tve package needs the express package to be installed with
     * UMENG_CHANNEL meta-data equal to LiveConfig.serverKey. A disabled feature flag, any other
     * package or any exception returns false.
     */
    public static boolean isUpgradeAllowed(Context appContext) {
        try {
            if (!FeatureFlags.getInstance().isUpgradeEnabled()) {
                return false;
            }

            String targetApp = appContext.getPackageName();
            if (!(TextUtils.equals(targetApp, "com.mm.droid.livetv.express") || TextUtils.equals(targetApp, "com.mm.droid.livetv.tve"))) {
                return false;
            }

            PackageManager packageManager = appContext.getPackageManager();
            if (targetApp.equals("com.mm.droid.livetv.express")) {
                try {
                    PackageInfo packageInfo = packageManager.getPackageInfo("com.mm.droid.livetv.tve", 0);
                    if (packageInfo == null) {
                        return false;
                    }
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            } else if (targetApp.equals("com.mm.droid.livetv.tve")) {
                try {
                    PackageInfo packageInfo = packageManager.getPackageInfo("com.mm.droid.livetv.express", 0);
                    if (packageInfo == null) {
                        return false;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
                ApplicationInfo appInfo = packageManager.getApplicationInfo("com.mm.droid.livetv.express", PackageManager.GET_META_DATA);
                Bundle bundle = appInfo.metaData;
                String url = "";
                if (bundle != null) {
                    url = bundle.getString("UMENG_CHANNEL");
                }
                return TextUtils.equals(url, LiveConfig.serverKey);
            }
            Timber.i("current package name is nor old and new!");
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Re-shows the remove-old screen only when the dialog already exists and is showing; any
     * exception is ignored.
     */
    public void resumeDownload(Context context) {
        try {
            if (isUpgradeAllowed(context) && downloader != null && downloader.isShowing()) {
                downloader.showRemoveOld();
            }
        } catch (Exception e) {
            //Ignore
        }
    }

    /**
     * Uses the context saved by startCheck, so a check must have run first; the dialog is created
     * once and reused.
     */
    public void initLocalStore() {
        if (checker == null) {
            checker = new UpToDateDialog(context);
        }
        if (!checker.isShowing()) {
            checker.show();
        }
    }

    /**
     * The listener is set before the check starts, so even the immediate "already checking"
     * failure reaches it.
     */
    public void checkUpdate(Context context, UpgradeListener upgradeListener) {
        listener = upgradeListener;
        startCheck(context);
    }

    /**
     * Also clears the singleton, so getInstance returns null until init is called again.
     */
    public void cancelUpgrade() {
        WorkThread.getInstance().remove(timeoutTask);
        if (downloader != null) {
            downloader.dismiss();
        }
        if (instance != null) {
            instance = null;
        }
    }

    public interface UpgradeListener {
        void onUpgradeAvailable();

        void onUpgradeFailed(String error);
    }

}
