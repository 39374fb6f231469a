/*
 * Runs a download speed test through the SpeedTestManager singleton and exposes its progress as
 * display strings in LiveData. startTest installs a listener and then starts the download from a
 * URL kept in preferences. The listener formats each progress result and, on completion, reports
 * the last average speed. cancelTest flags the running test as stopped, and onStop stops it and
 * removes the listener.
 */
package com.cv.media.m.settings.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.cv.media.lib.common_utils.viewmodel.BaseViewModel;
import com.cv.media.lib.tracker.Tracker;

import speedtest.SpeedTestManager;
import speedtest.engine.SpeedTest;
import app.analytics.HotTrackerEvents;
import app.preference.UserPreference;

import java.text.NumberFormat;

/**
 * 网速测试
 */
public class SpeedTestViewModel extends BaseViewModel {

    private MutableLiveData<String> speedLiveData = new MutableLiveData<>("0KB/S");
    private MutableLiveData<String> avgSpeedLiveData = new MutableLiveData<>("0KB/S");
    private MutableLiveData<String> percentLiveData = new MutableLiveData<>("0%");
    private MutableLiveData<String> statusLiveData = new MutableLiveData<>();
    private MutableLiveData<Integer> progressLiveData = new MutableLiveData<>(0);
    private MutableLiveData<Boolean> runningLiveData = new MutableLiveData<>(false);

    /**
     * Holds the last average speed seen in onProgress and is reported on completion. If a run
     * reports no progress, it keeps the previous run's value.
     */
    private double finalSpeed = 0d;

    public SpeedTestViewModel(Application application) {
        super(application);
    }

    /**
     * Uses the default locale with at most two decimals; for example, 1234.567 gives 1,234.57 in
     * an English locale.
     */
    private String formatSpeed(double speed) {
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMaximumFractionDigits(2);
        return format.format(speed);
    }

    @Override
    public void onStop() {
        super.onStop();

        if (SpeedTestManager.getInstance().getSpeedTest() != null) {
            SpeedTestManager.getInstance().getSpeedTest().stop();
        }
        // Clearing the listener keeps callbacks from reaching this model after onStop.
        SpeedTestManager.getInstance().setListener(null);
    }

    public MutableLiveData<String> getStatusLiveData() {
        return statusLiveData;
    }

    public MutableLiveData<Integer> getProgressLiveData() {
        return progressLiveData;
    }

    public MutableLiveData<Boolean> getRunningLiveData() {
        return runningLiveData;
    }

    public MutableLiveData<String> getAvgSpeedLiveData() {
        return avgSpeedLiveData;
    }

    public MutableLiveData<String> getSpeedLiveData() {
        return speedLiveData;
    }

    public MutableLiveData<String> getPercentLiveData() {
        return percentLiveData;
    }

    public void cancelTest() {
        if (SpeedTestManager.getInstance().getSpeedTest() != null) {
            // Marks the running test as stopped so it ends the download.
            SpeedTestManager.getInstance().getSpeedTest().setStopped(true);
        }
    }

    public void startTest() {
        getRunningLiveData().setValue(true);
        // The listener is set before start so that early progress reaches it. Its callbacks use
        // setValue, so they must arrive on the main thread.
        SpeedTestManager.getInstance().setListener(new SpeedTest.SpeedTestListener() {
            @Override
            public void onProgress(SpeedTest.SpeedTestResult result) {
                if (result != null) {
                    getSpeedLiveData().setValue(formatSpeed(result.getLatestSpeed()) + "KB/S");

                    finalSpeed = result.getDownloadSpeed();
                    getAvgSpeedLiveData().setValue(formatSpeed(finalSpeed) + "KB/S");
                    getProgressLiveData().setValue(result.getProgress());

                    getPercentLiveData().setValue(result.getProgress() + "%");
                }
            }

            @Override
            public void onComplete() {
                // 网络测速
                Tracker.get(HotTrackerEvents.class).reportSpeedTest(finalSpeed);

                getRunningLiveData().setValue(false);
            }
        });

        // The preference key lets the test file be overridden; otherwise a fixed default URL is
        // used.
        String testUrl = UserPreference.getInstance().getString("speed_test_url_key", "http://speedtest.fremont.linode.com/100MB-fremont.bin");
        SpeedTestManager.getInstance().start(testUrl);
    }
}
