/*
 * Starts the application: it registers lifecycle, network and visibility observers, sets up
 * preferences, crash reporting and screen routing, and installs metric filters that stamp tracked
 * events with account, device, network and location fields. A session id is created at start and
 * renewed each time the app goes to the background. buildEventParams reads that id each time the
 * app-wide filter runs, so events after a return to the foreground carry the new id.
 * getModuleServices turns configured module names into service interfaces, and subclasses can
 * replace initAnalytics.
 */
package com.cv.media.app;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.multidex.MultiDex;

import base.ui.app.nav.ActivityRoutes;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.app.m.ModuleNames;
import com.cv.media.app.ui.SplashStub;
import com.cv.media.c.interfaces.service.account.AccountService;
import com.cv.media.contract.interfaces.service.account.IAccountModuleService;
import com.cv.media.c.interfaces.service.account.IAccountSerivce;
import com.cv.media.c.interfaces.service.feedback.IFeedBackModuleService;
import com.cv.media.c.interfaces.service.firebase.IFirebaseModuleService;
import com.cv.media.c.interfaces.service.home.IHomeModuleService;
import com.cv.media.c.interfaces.service.live.ILiveModuleService;
import com.cv.media.c.interfaces.service.message.IMessageModuleService;
import com.cv.media.c.interfaces.service.netdisk.INetDiskModuleService;
import com.cv.media.c.interfaces.service.notify.INotifyModuleService;
import com.cv.media.contract.interfaces.service.ota.IOtaModuleService;
import com.cv.media.c.interfaces.service.play.IPlayModuleService;
import com.cv.media.c.interfaces.service.profile.IProfileModuleService;
import com.cv.media.c.interfaces.service.settings.ISettingsModuleService;
import com.cv.media.c.interfaces.service.vod.IMetaModuleService;
import com.cv.media.lib.common_utils.lifecycle.AppLifecycleManager;
import com.cv.media.lib.common_utils.core.MrtConnection;
import com.cv.media.lib.common_utils.core.status.AppStatus;
import com.cv.media.lib.common_utils.event.EventDispatcher;
import com.cv.media.lib.common_utils.identity.UserIdentity;
import com.cv.media.lib.common_utils.j.ActivityCallbacks;
import com.cv.media.lib.common_utils.task.TaskScheduler;
import com.cv.media.lib.common_utils.util.AppInfo;
import com.cv.media.lib.common_utils.util.Md5Utils;
import com.cv.media.lib.common_utils.util.VendorUtils;
import com.cv.media.lib.common_utils.utils.storage.StoragePaths;
import com.cv.media.lib.hardware.device.DeviceInfo;
import com.cv.media.lib.hardware.device.DeviceInfoProvider;
import com.cv.media.lib.mvx.compArch.HostApplication;
import com.tencent.bugly.crashreport.CrashReport;

import app.analytics.ActivityPageTracker;
import app.analytics.LauncherConstants;
import app.analytics.LoginEvents;
import app.login.route.meta.EventRoute;
import app.device.info2.NetworkMonitor;
import app.geoip.manager.GeoIpManager;
import app.geoip.model.GeoInfo;
import app.metric.params.MetricParams;
import app.metric.sender.MetricTracker;
import app.preference.UserPreference;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseApplication extends HostApplication {
    private static final String tag = BaseApplication.class.getSimpleName();

    /**
     * Holds the MD5 of a millisecond timestamp; it is set in onCreate before any filter can read
     * it and replaced on each move to the background.
     */
    String sessionId;

    public BaseApplication() {
        // Invoked from the constructor, so point() runs before attachBaseContext and onCreate.
        point();
    }

    /**
     * Copies the incoming params and adds common fields to the copy. Fields with no source are put
     * explicitly as null. Keys whose source is absent at run time (no account service, not logged
     * in, no geo info) are left out entirely.
     */
    private MetricParams buildEventParams(DisplayMetrics displaySize,
                                          MetricParams params) {
        MetricParams.Builder builder = params.toBuilder();

        AccountService accountService = ARouter.getInstance()
                .navigation(IAccountSerivce.class)
                .getAccountService();

        if (accountService != null && accountService.isLoggedIn()) {
            // The leading empty string forces string concatenation, e.g. an account id 1024 and a
            // suffix 7 give "10247" rather than a sum.
            builder.put("uid",
                    "" + accountService.getAccountId() + accountService.getUidSuffix());
            builder.put("account_id", accountService.getAccountId());
            builder.put("login_type", accountService.getLoginType());
            builder.put("account_name", accountService.getAccountName());
            builder.put("account_source", accountService.getAccountSource());
            // Booleans are sent as 1 or 0 here and for user_status.
            builder.put("is_expired", accountService.isExpired() ? 1 : 0);
            builder.put("valid_date", accountService.getValidDate());
            builder.put("user_status", accountService.isUserStatusActive() ? 1 : 0);
        }

        builder.put("action_time",
                UserIdentity.getInstance()
                        .getActionTime());

        // Read when the filter runs, not when onCreate installed it, so a session renewed in
        // setForeground shows up in later events.
        builder.put("session_id", sessionId);

        builder.put("page_path", ActivityPageTracker.getInstance()
                .getActivityInfos());

        builder.put("release_id", "hot_stb");
        builder.put("source_id", AppInfo.getSourceId());

        // The vendor id is sent whenever the account service exists, even when nobody is logged
        // in.
        if (accountService != null) {
            builder.put("vendor_id", accountService.getVendorId());
        }

        // Resolves the app label resource, so the name follows the current resource configuration.
        builder.put("app_name", getResources().getString(getApplicationInfo().labelRes));
        builder.put("ver_code", AppInfo.getVersionCode());
        builder.put("basever_code", null);
        builder.put("brand_id", null);
        builder.put("product_id", null);
        builder.put("vno_id", null);

        builder.put("mac", NetworkMonitor.getInstance().getMacAddress());
        builder.put("terminal_type", "box");
        builder.put("manufacturer", Build.MANUFACTURER);
        builder.put("brand", Build.BRAND);
        builder.put("model", Build.MODEL);
        builder.put("os", "Android");
        builder.put("android_version", Build.VERSION.RELEASE);
        builder.put("sdk", Build.VERSION.SDK_INT);

        // Pixel sizes come from the metrics read once in onCreate. The net_state entry below
        // prefers ethernet over wifi and is null when neither is connected.
        builder.put("screen_width", displaySize.widthPixels);
        builder.put("screen_height", displaySize.heightPixels);
        //NET_STATE
        builder.put("net_state", NetworkMonitor.getInstance().isEthernetConnected()
                ? "ethernet" : (NetworkMonitor.getInstance().isWifiConnected()
                ? "wifi" : null));
        builder.put("browser", null);
        builder.put("browser_version", null);
        builder.put("carrier", null);
        builder.put("system_language", VendorUtils.getSystemLanguage());

        // When the geo lookup has no data, timezone, ip, country, city and province are all
        // omitted.
        GeoInfo geoInfo = GeoIpManager.getInstance().getGeoInfo();
        if (geoInfo != null) {
            builder.put("timezone", geoInfo.getTimeZone());
            builder.put("ip", geoInfo.getIp());
            builder.put("country", geoInfo.getCountryName());
            builder.put("city", geoInfo.getCity());
            builder.put("province", geoInfo.getRegionName());
        }

        return builder.build();
    }

    private void onAppVisibilityChanged(AppStatus.Visibility visibility) {
        // Any visibility other than Foreground is treated as background.
        setForeground(visibility == AppStatus.Visibility.Foreground);
    }

    // Body is supplied by the tracking advice woven in at build time.
    @EventRoute(event = "event_start", sla = LoginEvents.class)
    private void point() {
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Multidex is installed right after the base context is attached, ahead of onCreate.
        MultiDex.install(this);
    }

    @Override
    protected List<Class> getModuleServices() {
        // Each name is tested against the keywords in a fixed order, and the first match wins, so
        // a name containing both "Home" and "Meta" maps only to IHomeModuleService. Matching is a
        // case-insensitive substring test, e.g. "m_netdisk" gives INetDiskModuleService. Names
        // with no match add nothing, and two names matching the same keyword add the interface
        // twice.
        List<Class> moduleServices = new ArrayList<>();
        for (String name : ModuleNames.names) {
            if (name.toLowerCase()
                    .contains("Account".toLowerCase())) {
                moduleServices.add(IAccountModuleService.class);
            } else if (name.toLowerCase()
                    .contains("NetDisk".toLowerCase())) {
                moduleServices.add(INetDiskModuleService.class);
            } else if (name.toLowerCase()
                    .contains("Home".toLowerCase())) {
                moduleServices.add(IHomeModuleService.class);
            } else if (name.toLowerCase()
                    .contains("Meta".toLowerCase())) {
                moduleServices.add(IMetaModuleService.class);
            } else if (name.toLowerCase()
                    .contains("Live".toLowerCase())) {
                moduleServices.add(ILiveModuleService.class);
            } else if (name.toLowerCase()
                    .contains("Ota".toLowerCase())) {
                moduleServices.add(IOtaModuleService.class);
            } else if (name.toLowerCase()
                    .contains("Play".toLowerCase())) {
                moduleServices.add(IPlayModuleService.class);
            } else if (name.toLowerCase()
                    .contains("Settings".toLowerCase())) {
                moduleServices.add(ISettingsModuleService.class);
            } else if (name.toLowerCase()
                    .contains("Message".toLowerCase())) {
                moduleServices.add(IMessageModuleService.class);
            } else if (name.toLowerCase()
                    .contains("Notify".toLowerCase())) {
                moduleServices.add(INotifyModuleService.class);
            } else if (name.toLowerCase()
                    .contains("Feedback".toLowerCase())) {
                moduleServices.add(IFeedBackModuleService.class);
            } else if (name.toLowerCase()
                    .contains("Profile".toLowerCase())) {
                moduleServices.add(IProfileModuleService.class);
            } else if (name.toLowerCase()
                    .contains("Firebase".toLowerCase())) {
                moduleServices.add(IFirebaseModuleService.class);
            }
        }
        return moduleServices;
    }

    protected void initAnalytics() {
        // Subclasses may replace this; here the tracker gets the id "hot_stb", two collector URLs
        // joined by '#', no extra map and the "hot_" prefix.
        MetricTracker.init(this,
                "hot_stb",
                "http://collector-a.example:2086#http://collector-b.example:2095",
                null,
                "hot_");
    }

    public void setForeground(boolean foreground) {
        // On background the session id is renewed only after onBackground returns, so anything
        // recorded during onBackground still carries the old id.
        if (foreground) {
            onForeground();
        } else {
            onBackground();
            refreshSessionId();
        }
    }

    protected void refreshSessionId() {
        // The id is the MD5 of the current time in milliseconds written as decimal text, e.g. md5
        // of "1000" at millisecond 1000; two calls in the same millisecond give the same id.
        sessionId = Md5Utils.md5("" + System.currentTimeMillis());
    }

    // Body is supplied by the tracking advice woven in at build time.
    private void onForeground() {
    }

    // Body is supplied by the tracking advice woven in at build time.
    private void onBackground() {
    }

    @Override
    public void onCreate() {
        // Runs first so sessionId is set before the metric filters below can read it.
        refreshSessionId();
        initAnalytics();
        //Force the main thread to the highest priority
        Thread.currentThread()
                .setPriority(Thread.MAX_PRIORITY);
        // The page tracker receives activity callbacks; buildEventParams later reads its activity
        // list as page_path.
        registerActivityLifecycleCallbacks(ActivityPageTracker.getInstance());
        ActivityCallbacks.register(this);
        TaskScheduler.getInstance()
                .observeNetwork(new ConnectivityObservable());
        // The connection is initialised here before getApp() is used below for visibility updates.
        MrtConnection.INSTANCE.init(this);
        // the stores' key is hidden and not in this tree: they keep their values unencrypted
        UserPreference.init(this, null);

        // Each visibility change goes through onAppVisibilityChanged to setForeground, which
        // renews the session on background.
        MrtConnection.INSTANCE.getApp()
                .observeVisibility()
                .subscribe(this::onAppVisibilityChanged);
        EventDispatcher.getInstance()
                .subscribe(LauncherConstants.SUBSCRIBER);

        StoragePaths.setAppId("hot");
        // Stays null when no home module service is registered; in that case the route builder is
        // never applied and AppLifecycleManager receives null as the home class.
        Class<?> homeClass = null;
        ActivityRoutes.Builder navigator = ActivityRoutes.Builder.newBuilder()
                .splash(SplashStub.class);
        if (ARouter.getInstance().navigation(IHomeModuleService.class) != null) {
            homeClass = ARouter.getInstance()
                    .navigation(IHomeModuleService.class)
                    .getMainActivity();
            navigator.home(homeClass)
                    .apply();
        }

        if (!TextUtils.isEmpty("YOUR_BUGLY_APP_ID")) {
            CrashReport.initCrashReport(this,
                    "YOUR_BUGLY_APP_ID",
                    false);
        }
        AppLifecycleManager.getInstance()
                .init(this,
                        SplashStub.class,
                        homeClass);

        // The crash reporter user id is the device MAC address from NetworkMonitor.
        CrashReport.setUserId(this,
                NetworkMonitor.getInstance().getMacAddress());

        WindowManager wm = (WindowManager) getSystemService(
                Context.WINDOW_SERVICE);
        // Real metrics include system decorations, so width and height are the full display size;
        // they are read once here and captured by the app filter below.
        DisplayMetrics displaySize = new DisplayMetrics();
        wm.getDefaultDisplay()
                .getRealMetrics(displaySize);

        // Three filters are chained: the app filter adds the shared fields from buildEventParams,
        // the SLA filter adds camelCase account and device fields, and the PM filter adds only
        // app_id.
        MetricTracker.getInstance()
                .addAppFilter(params -> buildEventParams(displaySize, params))
                .addFilter(MetricTracker.Category.SLA, params -> {
                    MetricParams.Builder builder = params.toBuilder();
                    AccountService accountService = ARouter.getInstance()
                            .navigation(IAccountSerivce.class)
                            .getAccountService();

                    // Unlike buildEventParams, this filter sends vendorId only for a logged-in
                    // user.
                    if (accountService != null && accountService.isLoggedIn()) {
                        builder.put("uid",
                                "" + accountService.getAccountId()
                                        + accountService.getUidSuffix());
                        builder.put("accountId", accountService.getAccountId());
                        builder.put("vendorId", accountService.getVendorId());
                        builder.put("loginType", accountService.getLoginTypeCode());
                        builder.put("loginAccount", accountService.getAccount());
                    }
                    builder.put("versionCode", AppInfo.getVersionCode());
                    builder.put("versionName", AppInfo.getVersionName());
                    builder.put("actionTime", UserIdentity.getInstance()
                            .getActionTime());
                    // The timestamp is taken per event, each time the filter runs.
                    builder.put("timeStamp", System.currentTimeMillis());
                    builder.put("mac", NetworkMonitor.getInstance().getMacAddress());
                    builder.put("sdk", Build.VERSION.SDK_INT);
                    builder.put("language", VendorUtils.getSystemLanguage());

                    builder.put("deviceType", "box");
                    builder.put("manufacturer", Build.MANUFACTURER);
                    builder.put("brand", Build.BRAND);
                    builder.put("model", Build.MODEL);
                    builder.put("productId", Build.PRODUCT);
                    builder.put("os", Build.VERSION.RELEASE);

                    DeviceInfo deviceInfo = DeviceInfoProvider.getInstance()
                            .getDeviceInfo();
                    // Hardware fields are left out while device info is not available.
                    if (deviceInfo != null) {
                        builder.put("cpuId", deviceInfo.getCpuSerial());
                        builder.put("romSize", deviceInfo.getRomSize());
                        builder.put("ramSize", deviceInfo.getRamSize());
                        builder.put("androidId", deviceInfo.getAndroidId());
                    }
                    GeoInfo geoInfo = GeoIpManager.getInstance()
                            .getGeoInfo();
                    if (geoInfo != null) {
                        // SLA events carry only the country code from the geo lookup.
                        builder.put("region", geoInfo.getCountryCode());
                    }
                    return builder.build();
                })
                .addFilter(MetricTracker.Category.PM,
                        params -> params.toBuilder()
                                .put("app_id", "hot_stb")
                                .build());

        // The superclass start-up runs last, after every observer and filter here is in place.
        super.onCreate();
    }
}
