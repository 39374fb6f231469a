/*
 * Collects the playback stats passed to onReport and, on a repeating task, writes them as JSON to
 * a per-day file in the metric directory. init runs only once: on the worker pool it deletes old
 * metric files and then schedules postTask, which posts itself again from its finally block after
 * every run, so nothing is written until init has been called. A run that passes the one-minute
 * gate empties the shared list, can keep only the stats above the resend-ratio thresholds, and in
 * the default "feedback" mode writes or appends the batch.
 */
package com.cv.media.m.player.metrics;

import android.content.Context;

import app.stats.tracker.PlaybackStats;
import app.stats.tracker.StatsCallback;
import app.common.settings.AppConfig;
import app.common.settings.WorkerThreadPool;
import app.device.info2.NetworkMonitor;
import app.log.Logger;
import app.prefs.PreferenceStore;

import com.cv.media.lib.common_utils.time.TimeManager;
import com.cv.media.lib.common_utils.util.GsonUtils;
import com.cv.media.lib.common_utils.utils.storage.StoragePathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.apache.commons.lang3.time.DateUtils;
import org.apache.commons.io.FileUtils;

public class MrtMetricPoster implements StatsCallback {

    private static final String TAG = "b";

    private static MrtMetricPoster instance = null;

    /**
     * Set by init and read by postTask to find the metric directory; it stays null until init
     * runs.
     */
    private Context context;

    private Runnable postTask = new Runnable() {

        // Starts at 0, so the first run passes the gate. It is reset in finally even when a run
        // returns early or fails, so the gate counts from the end of the previous run.
        private long lastPostTime = 0;

        public void run() {
            try {
                // A run within 60000 ms of the previous run's end does nothing but reschedule
                // itself.
                if (TimeManager.getInstance().currentTimeMillis() - this.lastPostTime >= 60000) {
                    List<PlaybackStats> postMetrics = null;
                    // With eng_metric_stat off, postMetrics stays null and the list is still
                    // cleared below, so the reported stats are dropped.
                    if (PreferenceStore.getInstance().getBoolean("eng_metric_stat", true)) {
                        // Copies the list so the batch can be filtered and written after the
                        // shared list has been cleared.
                        postMetrics = new ArrayList<>(metrics);
                    }
                    metrics.clear();
                    if (postMetrics == null || postMetrics.isEmpty()) {
                        return;
                    }
                    // In threshold mode a stat is kept if either its average or its maximum resend
                    // ratio reaches its threshold. With the defaults 30 and 60, avg 25 with max 70
                    // is kept, and avg 25 with max 50 is dropped.
                    boolean isPostByThreshold = PreferenceStore.getInstance().getBoolean("mrt_metric_post_by_threshold", AppConfig.featureEnabled);
                    List<PlaybackStats> filteredMetrics = new ArrayList<>();
                    if (isPostByThreshold) {
                        int totalResendRatioThreshold = PreferenceStore.getInstance().getInt("mrt_metric_post_threshold_avg", 30);
                        int completeResendRatioThreshold = PreferenceStore.getInstance().getInt("mrt_metric_post_threshold_max", 60);
                        for (PlaybackStats metric : postMetrics) {
                            if (metric.totalResendRatioAvg >= totalResendRatioThreshold || metric.completeResendRatioMax >= completeResendRatioThreshold) {
                                filteredMetrics.add(metric);
                            }
                        }
                        postMetrics = filteredMetrics;
                    }
                    if (postMetrics.isEmpty()) {
                        return;
                    }
                    // A value other than "metric" or "feedback" matches neither branch, so nothing
                    // is written.
                    String postMethod = PreferenceStore.getInstance().getString("mrt_metric_post_method", "feedback");
                    String uuid = NetworkMonitor.getInstance().getMacAddress();
                    if ("metric".equals(postMethod)) {
                        // the "metric" method does not send anything
                        for (PlaybackStats metric : postMetrics) {
                        }
                    } else if ("feedback".equals(postMethod)) {
                        File rootDir = new File(StoragePathUtils.getMetricDirPath(MrtMetricPoster.this.context));
                        if (!rootDir.exists()) {
                            rootDir.mkdir();
                        }
                        long today0 = DateUtils.truncate(TimeManager.getInstance().currentDate(), 5).getTime();
                        // The name is the device value plus the truncated current-date mark, so
                        // batches with the same mark share one file.
                        File postFile = new File(rootDir, uuid + "_" + today0 + ".metric");
                        // Later batches go after the marker, so the file holds several JSON arrays
                        // one after another, not one array.
                        if (postFile.exists()) {
                            // appended batches are separated by a marker
                            FileUtils.writeStringToFile(postFile, "!@#$%" + GsonUtils.getGson().toJson(postMetrics), true);
                        } else {
                            FileUtils.write(postFile, GsonUtils.getGson().toJson(postMetrics));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(MrtMetricPoster.TAG, "post mrt metric error");
            } finally {
                this.lastPostTime = TimeManager.getInstance().currentTimeMillis();
                // Rescheduling is in finally so the loop keeps going after an early return or an
                // exception. The delay comes from mrt_metric_post_interval.
                WorkerThreadPool.getInstance().postDelayed(MrtMetricPoster.this.postTask, PreferenceStore.getInstance().getLong("mrt_metric_post_interval", AppConfig.CACHE_TIMEOUT));
            }
        }
    };

    /**
     * Wrapped in a synchronized list because onReport adds to it while postTask, running on the
     * worker pool, copies and clears it.
     */
    private List<PlaybackStats> metrics = Collections.synchronizedList(new ArrayList());

    private boolean initialized = false;

    private MrtMetricPoster() {
    }

    /**
     * Returns the shared instance, creating it under a lock on the class while it is still null.
     */
    public static MrtMetricPoster getInstance() {
        if (instance == null) {
            synchronized (MrtMetricPoster.class) {
                if (instance == null) {
                    instance = new MrtMetricPoster();
                }
            }
        }
        return instance;
    }

    @Override
    public void onReport(PlaybackStats metric) {
        metric.did = NetworkMonitor.getInstance().getMacAddress();
        // Stores whatever betterMe returns, after did has been stamped with the device value.
        metrics.add(metric.betterMe());
    }

    /**
     * Synchronized together with the initialized flag, so only the first call stores the context
     * and starts the cleanup and the posting loop. Later calls return at once, even with another
     * context.
     */
    public synchronized void init(Context context) {
        if (this.initialized) {
            return;
        }
        this.initialized = true;
        this.context = context;
        WorkerThreadPool.getInstance().post(new Runnable() {

            public void run() {
                try {
                    File rootDir = new File(StoragePathUtils.getMetricDirPath(MrtMetricPoster.this.context));
                    if (!rootDir.exists()) {
                        rootDir.mkdir();
                    }
                    long today0 = DateUtils.truncate(TimeManager.getInstance().currentDate(), 5).getTime();
                    File[] fs = rootDir.listFiles();
                    if (fs != null && fs.length > 0) {
                        for (File file : fs) {
                            // Deletes any file last modified more than three days before the
                            // truncated date mark. With mark T, a file at T minus 3 days minus 1
                            // ms is deleted, while one at exactly T minus 3 days stays.
                            if (file.lastModified() < today0 - TimeUnit.DAYS.toMillis(3)) {
                                file.delete();
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.error(MrtMetricPoster.TAG, "clear history metric file error");
                } finally {
                    // Starts the posting loop from finally, so it begins even when the cleanup
                    // throws.
                    WorkerThreadPool.getInstance().postDelayed(MrtMetricPoster.this.postTask, PreferenceStore.getInstance().getLong("mrt_metric_post_interval", AppConfig.CACHE_TIMEOUT));
                }
            }
        });
    }
}
