/*
 * Holds the state shared by a download task: request headers, the download info, and a save
 * directory under the configured cache dir named by the MD5 of the info's SHA-1, which the
 * constructor creates and records back into the info. Subclasses drive the transfer through pause,
 * resume, start and stop, and update currentSize as data lands. They call beginTask and cancelTask
 * to notify the listener and to start or stop a timer that reports speed each second from the
 * change in currentSize.
 */
package media.cache.download;

import com.cv.media.lib.common_utils.crypto.Md5Utils;
import app.cloud.play.DownloadCallback;
import app.model.CacheConfig;
import app.model.DownloadInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 下载任务
 */
public abstract class DownloadTask {

    protected final String finalUrl;
    protected final HashMap<String, String> headers;
    protected final DownloadInfo info;
    protected final CacheConfig config;
    protected String dirName;
    protected File saveDir;

    /**
     * 定时器每秒回调下载速度
     */
    protected Timer timer;
    protected DownloadCallback listener;
    protected ThreadPoolExecutor executor;

    protected volatile boolean stopped = false;
    protected volatile boolean started = false;
    protected long lastSize = 0;
    protected long currentSize = 0;
    protected float percent = 0.0f;
    protected float speed = 0.0f;
    protected volatile DownloadState status = DownloadState.DEFAULT;

    protected enum DownloadState {
        DEFAULT, WRITED
    }

    protected DownloadTask(CacheConfig config, DownloadInfo info, HashMap<String, String> headers) {
        this.config = config;
        this.info = info;
        this.headers = headers;
        this.finalUrl = info.getFinalUrl();
        this.dirName = Md5Utils.md5String(info.getSha1());
        this.saveDir = new File(config.getCacheDir(), dirName);
        // mkdir creates only the last directory level, so the configured cache directory must
        // already exist for the save directory to be made.
        if (!saveDir.exists()) saveDir.mkdir();
        info.setSaveDir(saveDir.getAbsolutePath());
    }

    protected void cancelTimer() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    protected void cancelTask() {
        if (null != listener) {
            listener.onStart();
            cancelTimer();
        }
    }

    protected void beginTask() {
        if (null != listener) {
            listener.onFileReady(finalUrl);
            startProgressTimer();
        }
    }

    /**
     * Only one timer runs at a time; a call while one exists does nothing, and cancelTimer clears
     * the field so a later call can start a new one.
     */
    protected void startProgressTimer() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Speed is the bytes gained since the previous tick, one second earlier: going
                    // from 3000 to 5000 reports 2000. If currentSize drops below lastSize, nothing
                    // is reported and lastSize stays until currentSize catches up again.
                    if (lastSize <= currentSize) {
                        float tmpSpeed = (currentSize - lastSize) * 1.0f;
                        if (listener != null) {
                            listener.onSpeed(tmpSpeed);
                        }

                        lastSize = currentSize;
                        speed = tmpSpeed;
                    }
                }
            }, 0, 1000);//每秒刷新一次速度
        }
    }


    abstract public void pause();

    abstract public void resume();

    abstract public void start(DownloadCallback callback);

    abstract public void stop();
}
