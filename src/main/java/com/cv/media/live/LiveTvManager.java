/*
 * Connects the app to the live-TV library. initLiveTv gives AppContext a LoadDelegate and a
 * feed-host map. The delegate's callbacks keep a static count of open live activities, pause and
 * resume downloads, switch the static live flag and forward playing events to the tracker.
 * openLive checks the account before starting the loader activity with keys taken from it. Page
 * start and end events reach TrackingAspect through join-point metadata built once in the static
 * initialiser, which enterLive and exitLive rely on.
 */
package com.cv.media.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.c.interfaces.service.account.AccountService;
import com.cv.media.c.interfaces.service.account.IAccountSerivce;
import com.cv.media.c.interfaces.service.play.ICacheService;
import com.cv.media.lib.tracker.Tracker;
import com.mm.droid.livetv.AppContext;
import com.mm.droid.livetv.LiveConfig;
import com.mm.droid.livetv.load.LiveLoader;
import com.mm.droid.livetv.load.LoadDelegate;
import com.mm.droid.livetv.load.MfcLiveLoadActivity;
import com.mm.droid.livetv.util.ToastUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import app.analytics.HotTrackerEvents;
import app.analytics.TrackingAspect;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class LiveTvManager {

    private static final String TAG = LiveTvManager.class.getSimpleName();

    /**
     * Counts live activities entered and not yet exited. Only the 0 to 1 and 1 to 0 changes
     * trigger tracking and the download pause or resume.
     */
    private static int openCount = 0;

    /**
     * Read by isLive, and so by LiveServiceImpl.isLivePlaying.
     */
    private static boolean live = false;

    /**
     * Runs on a worker thread queued by LiveApplication. Any exception, including one from
     * AppContext.init, is only logged.
     */
    public static void initLiveTv(Context context) {
        try {
            HashMap<String, String> feedHostSet = getFeedHosts();
            AppContext.init(context, new LoadDelegate() {

                @Override
                public boolean isLoggedIn() {
                    // The account service is looked up through ARouter on every call rather than
                    // cached.
                    IAccountSerivce service = ARouter.getInstance().navigation(IAccountSerivce.class);
                    return service.isSessionValid();
                }

                @Override
                public void onEnter(Activity activity) {
                    // Only the first of stacked live activities starts the tracked page and pauses
                    // downloads. For example, two activities take the count 0 to 1 to 2 with a
                    // single pause.
                    if (openCount == 0) {
                        enterLive();
                        ICacheService cacheService = ARouter.getInstance().navigation(ICacheService.class);
                        cacheService.pauseAllDownloads();
                    }
                    openCount++;
                    setLive(true);
                }

                @Override
                public void onExit(Activity activity) {
                    // Decrements before testing, so the last of two exits (2 to 1 to 0) ends
                    // tracking, clears the live flag and resumes downloads.
                    openCount--;
                    if (openCount == 0) {
                        exitLiveHook();
                        setLive(false);
                        ICacheService cacheService = ARouter.getInstance().navigation(ICacheService.class);
                        cacheService.resumeAllDownloads();
                    }
                }

                @Override
                public void onEvent(String eventName, Map<String, String> params) {
                    // Only "live_playing" events are reported; every other event name is dropped.
                    if (TextUtils.equals(eventName, "live_playing")) {
                        final String lid = params.get("channel_id");
                        final String lname = params.get("channel_name");
                        // Missing or non-numeric durations become 0, and a missing is_success
                        // counts as true (see the helpers below).
                        final long loadingTime = getLongParam("loading_duration", params);
                        final long watchTime = getLongParam("playback_duration", params);
                        final boolean success = getBooleanParam("is_success", params);
                        final String failedReason = params.get("fail_reason");
                        Tracker.get(HotTrackerEvents.class).reportLivePlaying(lid, lname, loadingTime, watchTime, success, failedReason);
                    }
                }
            }, feedHostSet);

            // Set only when AppContext.init returned without throwing.
            LiveConfig.packageName = context.getPackageName();
        } catch (Exception e) {
            Log.e("devtag", "error : " + e.getMessage());
        }
    }

    /**
     * Builds a new map on every call. Each value string is split on commas into one host per
     * element, so a two-host string gives a two-element array and a single host gives one element.
     */
    public static Map<String, String[]> getReportHosts() {
        Map<String, String[]> map = new HashMap<String, String[]>();

        try {
            map.put("ad_reprot_key", "http://appfmetric.adnet.example:2095".split(","));
            map.put("prt_reprot_key",
                    "http://livefeedback.primary.example:2082,http://livefeedback.backup.example:2082".split(","));
            map.put("metric_key_m2",
                    "http://liveappmetric.primary.example:2086,http://liveappmetric.backup.example:2086".split(","));
        } catch (Exception ignore) {}
        return map;
    }

    /**
     * Values are comma-separated host strings passed to AppContext.init unsplit; entries with one
     * host have no comma.
     */
    private static HashMap<String, String> getFeedHosts() {
        HashMap<String, String> map = new HashMap<>();
        map.put("AUTH", "http://liveuser.primary.example:2086,http://liveuser.backup.example:2086");
        map.put("EPG", "http://livechannel.primary.example:8080,http://livechannel.backup.example:8080");
        map.put("EPG_DATA", "http://liveepgd.primary.example:2052,http://liveepgd.backup.example:2052");
        map.put("PLAYBACK", "http://liveplayback.primary.example:2052");
        map.put("UPGRADE", "http://liveupgrade.primary.example:8880,http://liveupgrade.backup.example:8880");
        map.put("FEEDBACK", "http://livefbcfg.primary.example,http://livefbcfg.backup.example");
        map.put("FEEDBACK_REPORT", "http://livefeedback.primary.example:2082,http://livefeedback.backup.example:2082");
        map.put("WEB", "http://liveweb.primary.example");
        map.put("FMETRIC", "http://liveappfmetric.primary.example:2095,http://liveappfmetric.backup.example:2095");
        map.put("ES", "http://liveappmetric.primary.example:2086,http://liveappmetric.backup.example:2086");
        map.put("FEEDLOG", "http://livefeedlog.primary.example:2082,http://livefeedlog.backup.example:2082");
        map.put("ADS", "http://ads.adnet.example:2082,http://ads.adnet-backup.example:2082");
        map.put("ADS_REPORT", "http://appfmetric.adnet.example:2095");
        return map;
    }

    /**
     * An absent key makes requireNonNull throw, and the catch falls through to true. Otherwise
     * Boolean.parseBoolean gives true only for "true" in any case, so "yes" gives false.
     */
    private static boolean getBooleanParam(String key, Map<String, String> params) {
        try {
            String value = params.get(key);
            Objects.requireNonNull(value);
            return Boolean.parseBoolean(value);
        } catch (Exception ignore) {
        }
        return true;
    }

    /**
     * An absent key, or text Long.parseLong rejects such as "12.5", yields 0.
     */
    private static long getLongParam(String key, Map<String, String> params) {
        try {
            String value = params.get(key);
            Objects.requireNonNull(value);
            return Long.parseLong(value);
        } catch (Exception ignore) {
        }
        return 0L;
    }

    static void exitLiveHook() {
        exitLive();
    }

    private static void enterLive() {
        // Builds a runtime join point from the static part prepared in initJoinPoints, with null
        // this and target, and hands it to the aspect as a page start.
        JoinPoint joinPoint = Factory.makeJP(enterJoinPoint, null, null);
        TrackingAspect.getInstance().onPageStart(joinPoint);
    }

    private static void exitLive() {
        JoinPoint joinPoint = Factory.makeJP(exitJoinPoint, null, null);
        TrackingAspect.getInstance().onPageEnd(joinPoint);
    }

    /**
     * Filled by the static initialiser below. Both must be set before enterLive or exitLive runs.
     */
    private static JoinPoint.StaticPart enterJoinPoint;
    private static JoinPoint.StaticPart exitJoinPoint;


    // join point metadata handed to the tracking aspect
    private static void initJoinPoints() {
        // The signatures describe enterLive and exitLive as void method executions, and the aspect
        // receives this description inside each join point.
        Factory factory = new Factory("LiveTvManager.java", LiveTvManager.class);

        enterJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("a", "enterLive", "com.cv.media.m.live.LiveTvManager", "", "", "", "void"), 123);
        exitJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("a", "exitLive", "com.cv.media.m.live.LiveTvManager", "", "", "", "void"), 127);

    }


    static {
        // Runs when the class first loads, so the static parts exist before any caller can reach
        // enterLive or exitLive.
        initJoinPoints();
    }

    /**
     * Receives the account's service expiry in milliseconds (from Date.getTime in openLive) and
     * passes it to the live loader.
     */
    public static void setExpireTime(long multicastExpireTime) {
        LiveLoader.getInstance().setExpireTime(multicastExpireTime);
    }

    public static boolean isLive() {
        return live;
    }

    public static void setLive(boolean live) {
        LiveTvManager.live = live;
    }

    /**
     * Checks run in order: first not logged in, then expired. Each shows its own toast and returns
     * without starting an activity.
     */
    public static void openLive(Context context) {
        try {
            IAccountSerivce accountService = ARouter.getInstance().navigation(IAccountSerivce.class);
            AccountService accountData = accountService.getAccountService();
            if ((accountData == null || !accountData.isLoggedIn())) {
                ToastUtil.showToastById(context, R.string.pls_login_first);
                return;
            }
            if (accountData.isExpired()) {
                ToastUtil.showToastById(context, R.string.your_account_is_expired);
                return;
            }
            // Any exception from here on is caught below, logged, and shown as the load-fail
            // toast.
            LiveTvManager.setExpireTime(accountData.getServiceExpiredDate2().getTime());
            Intent intent = new Intent(context, MfcLiveLoadActivity.class);
            intent.putExtra("accessKey", accountData.getAppKey());
            String activitionCode = accountData.getDeviceToken();
            // The device token is split on "@": the first part becomes release_id and the second
            // app_id, so "r1@a9" gives r1 and a9. A token without "@" makes codes[1] throw, which
            // ends in the catch.
            if (!com.alibaba.android.arouter.utils.TextUtils.isEmpty(activitionCode)) {
                String[] codes = activitionCode.split("@");
                intent.putExtra("release_id", codes[0]);
                intent.putExtra("app_id", codes[1]);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "open live failed!", e);
            ToastUtil.showToastById(context, R.string.load_fail);
        }
    }
}
