/*
 * Measures how long each screen stays in the foreground and lists the pages on the activity stack.
 * As a lifecycle callback it notes a start time when an activity resumes. When a different
 * activity resumes next, it reports the previous one's elapsed time through two tracker
 * interfaces, taking the page id and playlist status from that page's extras. getActivityInfos
 * separately turns the stack held by ActivityStackManager into PageInfo records, built from each
 * BaseActivity's extras and intent. Only the created, resumed and destroyed callbacks change
 * state.
 */
package app.analytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.cv.media.lib.common_utils.lifecycle.ActivityStackManager;
import com.cv.media.lib.common_utils.utils.LazyValue;
import com.cv.media.lib.mvx.base.BaseActivity;
import com.cv.media.lib.tracker.Tracker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityPageTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Builds the single instance on the first getInstance call. Timing only happens once this
     * instance receives lifecycle callbacks.
     */
    private final static LazyValue<ActivityPageTracker> instanceHolder = new LazyValue<ActivityPageTracker>() {
        @Override
        protected ActivityPageTracker createValue() {
            return new ActivityPageTracker();
        }
    };

    /**
     * Resume time per live activity, in elapsedRealtime milliseconds. A created activity holds 0
     * until its first resume, and its entry is removed on destroy.
     */
    private final HashMap<Activity, Long> activityStartTimes = new HashMap<>();
    private final HashMap<Activity, PageSnapshot> activityPageSnapshots = new HashMap<>();

    /**
     * Last resumed activity, whose time is reported when another activity resumes; it is reset to
     * null when that activity is destroyed.
     */
    private Activity currentActivity;

    public static ActivityPageTracker getInstance(){
        return instanceHolder.get();
    }

    /**
     * These keys are read from BaseActivity extras. pageIgnoreKey suppresses the duration report
     * and pagePathSkipKey drops the page from getActivityInfos. pageInfoFromKey is read from the
     * launching Intent instead.
     */
    public static String listDataStatusKey = "KEY_LIST_DATA_STATUS";
    public static String pageIdKey = "KEY_PAGE_ID";
    public static String pageIgnoreKey = "KEY_PAGE_IGNORE";
    public static String pagePathSkipKey = "KEY_PAGE_PATH_SKIP";
    public static String pageInfoIdsKey = "KEY_PAGE_INFO_IDS";
    public static String pageInfoFromKey = "KEY_PAGE_INFO_FROM";

    // Keys the list and home pages store with putExtra/setTrackParam; they travel with the page
    // snapshot params.
    public static final String PAGE_COLUMNS = "KEY_PAGE_COLUMNS";
    public static final String PAGE_COLUMN = "KEY_PAGE_COLUMN";
    public static final String PAGE_INDEX = "KEY_PAGE_INDEX";
    public static final String PLAYLIST_IDS = "KEY_PLAYLIST_IDS";
    public static final String PLAYLIST_ID = "KEY_PLAYLIST_ID";
    public static final String CONNECT_STATE = "KEY_CONNECT_STATE";
    public static final String SPECIAL_TOPIC = "KEY_SPECIAL_TOPIC";

    private static class PageSnapshot {
        final Map<String, Object> params = new HashMap<>();
        Class<? extends Activity> activityClass;

        /**
         * Copies a BaseActivity's extras into a fresh map, together with the activity class. Any
         * other activity yields empty params, so its id and status then read as null.
         */
        static PageSnapshot capture(@NonNull Activity activity) {
            PageSnapshot snapshot = new PageSnapshot();

            if (activity instanceof BaseActivity) {
                snapshot.params.putAll(((BaseActivity) activity).getExtras());
            }
            snapshot.activityClass = activity.getClass();
            return snapshot;
        }
    }

    /**
     * Reads the page id and playlist status from a snapshot of the page's extras. An id of any
     * type becomes its String.valueOf text; a missing one stays null. Any exception is printed,
     * and any report after it is skipped; a status extra that is not a PlaylistStatus, for
     * example, fails after the first report has been sent.
     */
    private void trackPageDuration(long duration, @NonNull Activity activity) {
        try {
            PageSnapshot pageSnapshot = PageSnapshot.capture(activity);
            Object idObj = pageSnapshot.params.get(pageIdKey);
            String preId = idObj == null ? null : String.valueOf(idObj);
            Tracker.get(HotTrackerEvents.class).reportPageView(
                    preId,
                    pageSnapshot.activityClass.getSimpleName(),
                    duration);
            Tracker.get(EventTracker.class).reportPageView(
                    preId,
                    pageSnapshot.activityClass.getSimpleName(),
                    (EventTracker.PlaylistStatus) pageSnapshot.params.get(listDataStatusKey),
                    duration);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    class ActivityInfoList {
        final List<PageInfo> infos = new ArrayList<>();

        public ActivityInfoList() {
        }
    }


    /**
     * Walks the stack in ActivityStackManager order and sets each page's index to its position
     * before any skip, so skipped pages leave gaps: for [A, B marked skip, C], A gets 0 and C gets
     * 2. Non-BaseActivity pages carry only name and index. If reading extras throws, the page is
     * still added with the fields set so far. Any other failure returns an empty list.
     */
    public synchronized List<PageInfo> getActivityInfos() {
        try {
            List<Activity> activities = ActivityStackManager.INSTANCE.getActivities().toList();
            ActivityInfoList infoList = new ActivityInfoList();
            for (int i = 0, size = activities.size(); i < size; i++) {
                Activity value = activities.get(i);
                PageInfo info = new PageInfo();
                info.name = value.getClass().getSimpleName();
                info.index = i;
                if (value instanceof BaseActivity) {
                    try {
                        if(((BaseActivity) value).getExtra(ActivityPageTracker.pagePathSkipKey) != null) {
                            continue;
                        }
                        Collection<String> ids = (Collection<String>) ((BaseActivity) value).getExtra(ActivityPageTracker.pageInfoIdsKey);
                        // One id fills id alone; two ids fill id and subId in iteration order. Any
                        // other count, or no collection at all, leaves both empty.
                        if (ids != null && ids.size() == 1) {
                            info.id = String.valueOf(ids.toArray()[0]);
                            info.subId = "";
                        } else if (ids != null && ids.size() == 2) {
                            info.id = String.valueOf(ids.toArray()[0]);
                            info.subId = String.valueOf(ids.toArray()[1]);
                        } else {
                            info.id = "";
                            info.subId = "";
                        }
                        String extra = (String) ((BaseActivity) value).getExtraForClass();
                        if(extra != null) {
                            info.tag = extra;
                        } else {
                            info.tag = "";
                        }
                        String from = value.getIntent().getStringExtra(ActivityPageTracker.pageInfoFromKey);
                        if(from != null) {
                            info.from = from;
                        } else {
                            info.from = "";
                        }
                    } catch (Exception e) {

                    }
                }
                infoList.infos.add(info);
            }
            return infoList.infos;
        } catch (Exception ex) {
            return new ArrayList<>();
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle bundle) {
        activityStartTimes.put(activity, 0L);
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // Resuming the same activity again skips the report, but its start time is still reset
        // below, so its next report counts only from this latest resume.
        if (currentActivity != null && currentActivity != activity) {
            activityPageSnapshots.put(activity, PageSnapshot.capture(currentActivity));
            // The duration is now minus the outgoing page's resume time: a page resumed at 10,000
            // ms and replaced at 13,500 ms reports 3,500 ms. Non-BaseActivity pages and pages with
            // a pageIgnoreKey extra are not reported.
            Long startTime = activityStartTimes.remove(currentActivity);
            if (currentActivity instanceof BaseActivity) {
                if (((BaseActivity) currentActivity).getExtra(pageIgnoreKey) == null)
                    trackPageDuration(SystemClock.elapsedRealtime() - startTime, currentActivity);
            }
            activityPageSnapshots.remove(currentActivity);
        }
        activityStartTimes.put(activity, SystemClock.elapsedRealtime());
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Drops this activity's entries so the maps do not keep destroyed activities.
        activityStartTimes.remove(activity);
        activityPageSnapshots.remove(activity);
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
