/*
 * Tracks app-session, page and playback timing in one lazily created singleton and reports
 * durations through tracker interfaces registered with TrackerManager. Each interval is kept as a
 * start timestamp that holds -1 (defaultTime) while idle. The matching stop method turns that
 * timestamp into a duration and resets it to -1. onSessionStart and onSessionEnd bracket a
 * session, and the page and play marks bracket intervals inside it; a page duration is reported
 * only when no playback is running.
 */
package app.analytics;

import android.os.Bundle;

import com.cv.media.lib.common_utils.c.AppRuntime;
import com.cv.media.lib.common_utils.r.LazyValue;
import com.cv.media.lib.tracker.TrackerManager;

import app.prefs.PreferenceStore;
import app.prefs.Prefs;

class AppSessionTracker {
    static LazyValue<AppSessionTracker> instance = new LazyValue<AppSessionTracker>() {
        @Override
        protected AppSessionTracker createValue() {
            return new AppSessionTracker();
        }
    };

    static AppSessionTracker getInstance() {
        return instance.get();
    }

    /**
     * Sentinel meaning "not running" for the page, play and session start timestamps.
     */
    final long defaultTime = -1;

    /**
     * 应用启动到退出持续时长
     */
    long sessionDuration;

    /**
     * 页面开始到结束的持续时长
     */
    long pageDuration;

    /**
     * 累计播放时长, 此值会在markPlayStop时更新
     */
    long accumulatedPlayTime;

    private long sessionStartTime;
    /**
     * False until the first onSessionStart in this process, so the first app-open reports carry
     * false and every later session start carries true.
     */
    boolean sessionStarted = false;

    private final Prefs preferences = PreferenceStore.getInstance();

    //Play
    long playStartTime;
    long pageStartTime;

    private AppSessionTracker() {
        playStartTime = defaultTime;
        pageStartTime = defaultTime;

        String client = "hot";
        Class trackerCls = null;
        // client is fixed to "hot", so only the "hot" branch runs and HotTrackerEvents is the
        // class registered.
        switch (client.toLowerCase()) {
            case "hot":
                trackerCls = HotTrackerEvents.class;
                break;
            case "mfc":
                trackerCls = EventTracker.class;
                break;
            case "kids":
                trackerCls = KidsTrackerEvents.class;
                break;
            default:

        }
        TrackerManager.register(trackerCls);
    }

    void markPlayStart() {
        playStartTime = System.currentTimeMillis();
    }

    public void markPlayStop() {
        // Example: a start at 10 000 ms and a stop at 13 500 ms add 3 500 ms. A second stop sees
        // -1 because of the reset below and adds nothing.
        if (playStartTime > 0) {
            accumulatedPlayTime += System.currentTimeMillis() - playStartTime;
        }

        if (sessionStartTime == defaultTime && pageStartTime == defaultTime && playStartTime > defaultTime) {
            // 暂不上报
        }

        playStartTime = defaultTime;
    }

    void markPageStart() {
        pageStartTime = System.currentTimeMillis();
    }

    void markPageEnd() {
        if (pageStartTime > 0) {
            pageDuration = System.currentTimeMillis() - pageStartTime;
        }

        // Reports only when the session start has not been reset, no playback is running and a
        // page was started. For example, a page start at 2 000 and an end at 7 000 report 5 000.
        if (sessionStartTime != defaultTime && playStartTime == defaultTime
                && pageStartTime != defaultTime && pageDuration >= 0) {
            TrackerManager.get(HotTrackerEvents.class)
                    .reportWatchLiveDuration(pageDuration);
        }
        pageStartTime = defaultTime;
    }


    void onSessionStart() {
        boolean isFirstTime = preferences.getBoolean("KEY_APP_IS_FIRST_TIME_OPEN", true);
        Bundle data = AppRuntime.INSTANCE.getActivities().current().getIntent().getExtras();
        // Stays empty when the current activity's intent has no extras or no launcher id.
        String sourceId = "";
        if(data != null) {
            sourceId = data.getString(LauncherConstants.LAUNCHER_APP_ID, "");
        }

        TrackerManager.get(HotTrackerEvents.class)
                .reportAppOpen(
                        isFirstTime, //首次进入
                        sessionStarted
                );

        TrackerManager.get(EventTracker.class)
                .reportAppStart(
                        isFirstTime, //首次进入
                        sessionStarted,
                        sourceId
                );

        // Cleared only after both reports, so only the very first open is flagged as first-time.
        if (isFirstTime) {
            preferences.putBoolean("KEY_APP_IS_FIRST_TIME_OPEN", false);
        }

        // Set after the reports so they see the previous value.
        sessionStarted = true;
        sessionStartTime = System.currentTimeMillis();
        sessionDuration = 0L;
        pageDuration = 0L;
        accumulatedPlayTime = 0L;
    }

    void onSessionEnd() {
        if (sessionStartTime != defaultTime) {
            sessionDuration = System.currentTimeMillis() - sessionStartTime;
            TrackerManager.get(HotTrackerEvents.class).reportAppEnd(sessionDuration);
            TrackerManager.get(EventTracker.class).reportAppEnd(sessionDuration);
        }

        if (pageStartTime == defaultTime && playStartTime > defaultTime) {
            // 暂不上报
        }
        // Resetting makes a repeated end without a new start skip the duration reports.
        sessionStartTime = defaultTime;
    }
}
