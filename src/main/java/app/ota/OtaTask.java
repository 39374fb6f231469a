/*
 * Runs one update channel's check-and-download cycle. The Builder gives the task a random UUID, a
 * config and a listener. start() queues checkTask on the shared scheduler. checkTask sends device
 * and version parameters to checkUpdate and passes the reply to handleCheckResult, which stores it
 * in updateInfo and may call download(). download() fetches the file with okdownload. Every step
 * reports through postEvent, and state records the phase. mode decides whether a finished check
 * queues another one or drops the task from OtaManager. stop() cancels the pending check, the
 * request and the download.
 */
package app.ota;

import android.os.Build;
import android.text.TextUtils;

import app.log.Logger;
import app.ota.network.ApiFactory;
import app.ota.network.OtaApi;
import app.ota.api.SchedulerHolder;
import app.net.model.ApiResponse;
import app.ota.model.ChannelConfig;
import app.ota.parse.SystemHelper;
import app.util.UrlUtils;

import com.cv.media.c.interfaces.service.ota.OtaConfig;
import com.cv.media.contract.interfaces.service.ota.OtaEvent;
import com.cv.media.c.interfaces.service.ota.OtaListener;
import com.cv.media.lib.common_utils.r.AppInfo;
import com.cv.media.lib.common_utils.r.VendorUtils;
import com.cv.media.lib.common_utils.utils.storage.StoragePaths;
import com.google.gson.Gson;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class OtaTask {
    private static final String TAG = "c";

    /**
     * Supplies the update type, device id, versions, check interval, immediate flag, auto-download
     * flag and file name or directory overrides; checkTask may write the current version back into
     * it.
     */
    private OtaConfig config;

    private OtaListener listener;

    private OtaApi otaApi;

    /**
     * Subscription of the latest check request; start and stop dispose it if still live.
     */
    private Disposable disposable;

    private CheckMode mode = CheckMode.SINGLE;

    private String uuid;

    /**
     * The one pending check queued by this task; every reschedule cancels it before queueing a
     * replacement.
     */
    private ScheduledFuture<?> scheduledTask;

    /**
     * Last non-null check result, or null before one arrives; events, file naming and md5 checks
     * all read it.
     */
    private ChannelConfig updateInfo;

    private DownloadTask downloadTask;

    private State state = State.OTA_STATE_IDLE;

    /**
     * Set by start and cleared by stop; scheduleNext queues nothing while it is false.
     */
    private boolean running;

    /**
     * Fills in the version fields (only once updateInfo exists), the task UUID and the update
     * type. It then delivers the event to OtaManager's listeners for this update type and finally
     * to this task's own listener.
     */
    private void postEvent(OtaEvent event) {
        try {
            if (updateInfo != null) {
                event.setUpdateVersion(updateInfo.getUpdateVersion());
                event.setUpdateVersionName(AppInfo.formatVersion(updateInfo.getUpdateVersion()));
            }
            event.setTaskUuid(getUuid());
            event.setUpdateType(getUpdateType());
            try {
                // Exceptions from the shared listeners are swallowed here so the task's own
                // listener still receives the event.
                for (OtaListener l : OtaManager.getConfig().getOtaStatusListeners(config.getUpdateType())) {
                    l.onEvent(event);
                }
            } catch (Exception e) {
            }
            if (listener != null) {
                listener.onEvent(event);
            }
        } catch (Exception e) {
            Logger.error(TAG, "postEvent error : " + e.getMessage());
        }
    }

    public enum State {
        OTA_STATE_IDLE,
        OTA_STATE_CHECKING_NEW_VERSION,
        OTA_STATE_CHECKING_NEW_VERSION_DONE,
        OTA_STATE_DOWNLOADING_NEW_VERSION,
        OTA_STATE_DOWNLOADING_NEW_VERSION_DONE
    }

    public enum CheckMode {
        SINGLE, PEROIDIC
    }

    /**
     * Runs on the scheduler thread, either once after start's delay or repeatedly through
     * scheduleNext.
     */
    private Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            Logger.debug(TAG, String.format(Locale.getDefault(),
                    "tid:%d tname:%s uuid:%s action is running.",
                    Thread.currentThread().getId(), Thread.currentThread().getName(), uuid));
            state = State.OTA_STATE_CHECKING_NEW_VERSION;
            // Created on the first run and reused for all later checks.
            if (otaApi == null) {
                otaApi = ApiFactory.getInstance().create(OtaApi.class);
                if (otaApi != null) {
                    Logger.debug(TAG, "create OtaApi");
                }
            }
            // A version of zero or below counts as unset and is filled from the installed app's
            // version code. Because it is written into config, later runs send the same value.
            if (config.getCurrentVersion() <= 0) {
                config.setCurrentVersion(AppInfo.getVersionCode());
            }
            Map<String, Object> params = new HashMap<>();
            params.put("did", config.getDid());
            params.put("language", VendorUtils.getAppLanguage());
            params.put("updateType", getUpdateType());
            // The same version goes out twice: as a string here and as a number under appVer. For
            // example, 123 is sent as "123" and as 123.
            params.put("currentVersion", "" + config.getCurrentVersion());
            params.put("brand", Build.BRAND);
            params.put("model", Build.MODEL);
            params.put("os", Build.VERSION.RELEASE);
            params.put("appVer", config.getCurrentVersion());
            // immediate is 1 for every update type except "HOTTVBOX" whose config immediate is 0.
            int immediate = 1;
            if ("HOTTVBOX".equals(getUpdateType())) {
                if (config.getImmediate() == 0) {
                    immediate = 0;
                }
            }
            params.put("immediate", immediate);
            Logger.infoFormat(TAG, "params：%s ", new Gson().toJson(params));
            postEvent(new OtaEvent(OtaEvent.OtaEventType.OTA_EVENT_CHECK_NEW_VERSION_START));
            // Success goes to handleCheckResult. The next periodic check is queued from the
            // completion callback, or from the error callback on failure.
            disposable = otaApi.checkUpdate(params)
                    .subscribe(new Consumer<ApiResponse<ChannelConfig>>() {
                        @Override
                        public void accept(ApiResponse<ChannelConfig> stringApiResponse) {
                            Logger.debug(TAG, "accept ok : " + String.valueOf(stringApiResponse.getResult()));
                            handleCheckResult(stringApiResponse);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            state = State.OTA_STATE_CHECKING_NEW_VERSION_DONE;
                            Logger.error(TAG, "accept throwable " + throwable);
                            postEvent(new OtaEvent(OtaEvent.OtaEventType.OTA_EVENT_CHECK_NEW_VERSION_FAILED,
                                    throwable.getMessage()));
                            // At most one of these two calls acts: scheduleNext only in PEROIDIC
                            // mode while running, removeFromManager only in SINGLE mode.
                            scheduleNext();
                            removeFromManager();
                        }
                    }, new Action() {
                        @Override
                        public void run() {
                            Logger.debug(TAG, "accept completed");
                            scheduleNext();
                        }
                    });
        }
    };

    /**
     * A null reply or result posts a NULL event and ends a SINGLE task. For a known store app key
     * with a channel that is not ignored, the result is stored and reported as already complete,
     * without downloading. Otherwise any earlier download whose file md5 differs from the new
     * non-empty md5 is cancelled and deleted. Then the result is stored, a HAVE event is posted,
     * and auto-download may begin.
     */
    private void handleCheckResult(ApiResponse<ChannelConfig> stringApiResponse) {
        if (stringApiResponse == null || stringApiResponse.getResult() == null) {
            postEvent(new OtaEvent(OtaEvent.OtaEventType.OTA_EVENT_CHECK_NEW_VERSION_NULL));
            removeFromManager();
        } else {
            // This local shadows the config field, so the OtaConfig is reached below as
            // this.config.
            ChannelConfig config = stringApiResponse.getResult();
            if (SystemHelper.isKnownStore(AppInfo.getAppKey()) && !SystemHelper.isIgnoredChannel(
                    config)) {
                updateInfo = config;
                OtaEvent completeEvent = new OtaEvent();
                state = State.OTA_STATE_DOWNLOADING_NEW_VERSION_DONE;
                completeEvent.setEvent(OtaEvent.OtaEventType.OTA_EVENT_DOWNLOAD_NEW_VERSION_COMPLETE);
                // No download file or hash is set on this completion event, unlike the ones posted
                // by download.
                postEvent(completeEvent);
            } else {
                if (downloadTask != null) {
                    String hash = SystemHelper.md5Of(downloadTask.getFile());
                    if (config != null && !TextUtils.isEmpty(config.getMd5()) && !(config.getMd5()
                            .equalsIgnoreCase(hash))) {
                        downloadTask.cancel();
                        // The whole per-type folder from getDownloadDirectory is removed, along
                        // with any other files in it.
                        File downloadDir = new File(getDownloadDirectory());
                        if (downloadDir.exists()) {
                            SystemHelper.deleteRecursive(downloadDir);
                        }
                    }
                }
                updateInfo = config;
                state = State.OTA_STATE_CHECKING_NEW_VERSION_DONE;
                postEvent(new OtaEvent(OtaEvent.OtaEventType.OTA_EVENT_CHECK_NEW_VERSION_HAVE));
                if (this.config.isAutoDownload()) {
                    download();
                }
            }
        }
    }

    /**
     * Only SINGLE tasks are removed from OtaManager by UUID; periodic tasks stay registered after
     * a null or failed check.
     */
    private void removeFromManager() {
        if (CheckMode.SINGLE == mode) {
            OtaManager.getInstance().removeTask(getUuid());
        }
    }

    private String getDownloadDirectory() {
        // The result has the form <app files dir for "ota">/<updateType>, so each update type
        // downloads into its own folder.
        return StoragePaths.getAppFilesDir("ota") + File.separator + getUpdateType();
    }

    /**
     * Every setter writes straight into the one task created in the constructor, and build returns
     * that same instance each time. A Builder therefore yields a single task.
     */
    public static final class Builder {

        private OtaTask task;

        public Builder() {
            task = new OtaTask();
            task.uuid = UUID.randomUUID().toString();
        }

        public OtaTask build() {
            return task;
        }

        public Builder setListener(OtaListener listener) {
            task.listener = listener;
            return this;

        }

        public Builder setConfig(OtaConfig config) {
            task.config = config;
            return this;
        }
    }

    private OtaTask() {
    }

    /**
     * 获取下载文件的key
     */
    private String getFileKey() {
        // The key is the update's md5, an underscore and the file name taken from the URL: md5
        // "ab12" with a URL ending in "app.apk" gives "ab12_app.apk". If updateInfo is null or the
        // name extraction throws, null is returned, and isDownloaded reads that as no file.
        String fileName = null;
        try {
            fileName = UrlUtils.getFileNameFromUrl(updateInfo.getUrl());
            fileName = updateInfo.getMd5() + "_" + fileName;
        } catch (Exception e) {

        }
        return fileName;
    }

    /**
     * 获取下载文件名称
     */
    private String getFileName() {
        String fileName = getFileKey();
        // A configured file name replaces the md5-prefixed key, so the name then no longer
        // reflects the version. isDownloaded still checks the hash itself.
        if (!TextUtils.isEmpty(config.getFileName())) {
            fileName = config.getFileName();
        }
        return fileName;
    }

    /**
     * 获取下载文件的存储路径
     */
    private String getDownloadPath() {

        String path = getDownloadDirectory();
        // A configured directory replaces the default per-type folder.
        if (config.getDownloadDir() != null) {
            path = config.getDownloadDir().getPath();
        }
        return path;
    }

    private void scheduleNext() {
        // Only a periodic task that has not been stopped queues the next check, checkInterval
        // milliseconds after this one finished.
        if (CheckMode.PEROIDIC == mode && running) {
            if (scheduledTask != null) {
                scheduledTask.cancel(true);
            }
            scheduledTask = SchedulerHolder.get().getScheduler().schedule(checkTask,
                    config.getCheckInterval(), TimeUnit.MILLISECONDS);
        }
    }

    public void setListener(OtaListener listener) {
        this.listener = listener;
    }

    public OtaListener getListener() {
        return listener;
    }

    /**
     * Disposes any in-flight request, posts TASK_START and replaces the pending check with one due
     * after delay ms. Only after queueing does it choose the mode. An interval of exactly 600000
     * ms (ten minutes) gives SINGLE, while 600001 gives PEROIDIC.
     */
    public void start(long delay) {

        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        running = true;
        postEvent(new OtaEvent(OtaEvent.OtaEventType.OTA_EVENT_TASK_START));
        if (scheduledTask != null) {
            scheduledTask.cancel(true);
        }
        scheduledTask = SchedulerHolder.get().getScheduler().schedule(checkTask, delay,
                TimeUnit.MILLISECONDS);
        if (config.getCheckInterval() > 600000L) {
            mode = CheckMode.PEROIDIC;
        } else {
            Logger.warn(TAG, getUpdateType() + " check Interval too small");
            mode = CheckMode.SINGLE;
        }
    }

    /**
     * Expects updateInfo from an earlier check: with it null, isDownloaded returns false and
     * updateInfo.getUrl throws NullPointerException.
     */
    public void download() {
        if (downloadTask != null && StatusUtil.getStatus(downloadTask) == StatusUtil.Status.RUNNING) {
            Logger.warn(TAG, "Download is running." + getUpdateType());
            return;
        }
        // A file already on disk with the expected md5 is reported as complete at once, with
        // FILE_HAS_EXIT as extra, and nothing is fetched.
        if (isDownloaded()) {
            OtaEvent event = new OtaEvent();
            state = State.OTA_STATE_DOWNLOADING_NEW_VERSION_DONE;
            event.setEvent(OtaEvent.OtaEventType.OTA_EVENT_DOWNLOAD_NEW_VERSION_COMPLETE);
            event.setDownloadFile(new File(getDownloadPath(), getFileName()));
            event.setExtra(OtaEvent.OtaEventType.OTA_EVENT_DOWNLOAD_FILE_HAS_EXIT.name());
            event.setHash(updateInfo.getMd5());
            postEvent(event);
            return;
        }
        state = State.OTA_STATE_DOWNLOADING_NEW_VERSION;
        String url = updateInfo.getUrl();
        // The download uses a single connection and skips the work if okdownload already finished
        // this task. Callbacks arrive on the UI thread, with progress callbacks at least 500 ms
        // apart.
        downloadTask = new DownloadTask.Builder(url, getDownloadPath(), getFileName())
                .setPassIfAlreadyCompleted(true)
                .setAutoCallbackToUIThread(true)
                .setConnectionCount(1)
                .setMinIntervalMillisCallbackProcess(500)
                .build();
        downloadTask.enqueue(new DownloadListener4WithSpeed() {
            // Each callback posts an event object of its own, as a listener may read it later on
            // another thread; a new one starts from the type of the last.
            OtaEvent event = new OtaEvent();

            @Override
            public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaders) {
            }

            @Override
            public void taskStart(DownloadTask task) {
                event.setEvent(OtaEvent.OtaEventType.OTA_EVENT_DOWNLOAD_NEW_VERSION_START);
                postEvent(event);
            }

            @Override
            public void progressBlock(DownloadTask task, int blockIndex, long blockOffset, SpeedCalculator blockSpeed) {

            }

            @Override
            public void infoReady(DownloadTask task, BreakpointInfo info, boolean fromBreakpoint, Listener4SpeedAssistExtend.Listener4SpeedModel model) {

            }

            @Override
            public void progress(DownloadTask task, long l, SpeedCalculator info) {
                event = new OtaEvent(event.getEvent());
                // the bytes the task's info holds: the listener's own count l starts from that
                // offset when its infoReady runs on the main thread, which may already hold bytes
                // whose progress callbacks are still queued, and so counts them twice
                event.setReceived(task.getInfo() != null ? task.getInfo().getTotalOffset() : l);
                event.setEvent(OtaEvent.OtaEventType.OTA_EVENT_DOWNLOAD_NEW_VERSION_PROGRESS);
                if (task.getInfo() != null) {
                    event.setTotal(task.getInfo().getTotalLength());
                }
                event.setSpeed(info.speed());
                postEvent(event);
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception e, SpeedCalculator taskSpeed) {
                // COMPLETED posts the file, the update version as extra and the expected hash, and
                // marks the state done. FILE_BUSY and SAME_TASK_BUSY keep the previous event type
                // (START or PROGRESS) and post it unchanged. Any other cause posts FAILED with the
                // cause name and leaves the state at downloading.
                event = new OtaEvent(event.getEvent());
                if (task.getInfo() != null) {
                    event.setTotal(task.getInfo().getTotalLength());
                }
                if (cause == EndCause.COMPLETED) {
                    event.setEvent(OtaEvent.OtaEventType.OTA_EVENT_DOWNLOAD_NEW_VERSION_COMPLETE);
                    event.setDownloadFile(task.getFile());
                    event.setExtra(String.valueOf(updateInfo.getUpdateVersion()));
                    event.setHash(updateInfo.getMd5());
                    state = State.OTA_STATE_DOWNLOADING_NEW_VERSION_DONE;
                } else if (cause != EndCause.FILE_BUSY && cause != EndCause.SAME_TASK_BUSY) {
                    event.setEvent(OtaEvent.OtaEventType.OTA_EVENT_DOWNLOAD_NEW_VERSION_FAILED);
                    event.setExtra(cause.name());
                }
                // Logged at error level for every cause, COMPLETED included.
                Logger.error(TAG, "cause = " + cause + " : " + e);
                postEvent(event);
            }

            @Override
            public void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaders) {

            }

            @Override
            public void blockEnd(DownloadTask task, int blockIndex, BlockInfo info, SpeedCalculator blockSpeed) {

            }

        });
    }

    public void stop() {
        // Cleared first so that check callbacks still arriving cannot queue another run. The state
        // is not reset, and the task stays registered with OtaManager.
        running = false;
        if (scheduledTask != null) {
            scheduledTask.cancel(true);
        }
        postEvent(new OtaEvent(OtaEvent.OtaEventType.OTA_EVENT_TASK_STOP));
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (downloadTask != null) {
            downloadTask.cancel();
        }
    }

    public State getState() {
        return state;
    }

    /**
     * Prefers the current download task's file, finished or not. Next comes a verified file
     * already on disk; otherwise it returns null.
     */
    public File getDownloadFile() {
        if (downloadTask != null && downloadTask.getFile() != null) {
            return downloadTask.getFile();
        }
        if (isDownloaded()) {
            return new File(getDownloadPath(), getFileName());
        }
        return null;
    }

    public ChannelConfig getUpdateInfo() {
        return updateInfo;
    }

    public String getUpdateType() {
        return config.getUpdateType();
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isDownloaded() {
        // Returns false with no file key, no regular file at the computed path, or no expected
        // md5. Otherwise it compares the file's md5 to the expected one, case-sensitively, whereas
        // handleCheckResult ignores case.
        if (getFileKey() == null) {
            return false;
        }
        File file = new File(getDownloadPath(), getFileName());
        boolean exit = file.exists() && file.isFile();
        if (!exit || TextUtils.isEmpty(updateInfo.getMd5())) {
            return false;
        }
        return TextUtils.equals(SystemHelper.md5Of(file), updateInfo.getMd5());
    }
}
