package com.cv.mobile.app;

import android.content.Context;
import android.text.TextUtils;

import com.cv.media.c.interfaces.service.account.IAccountModuleService;
import com.cv.media.c.interfaces.service.feedback.IFeedBackModuleService;
import com.cv.media.c.interfaces.service.home.IHomeModuleService;
import com.cv.media.c.interfaces.service.live.ILiveModuleService;
import com.cv.media.c.interfaces.service.live.ILiveService;
import com.cv.media.c.interfaces.service.message.IMessageModuleService;
import com.cv.media.c.interfaces.service.netdisk.INetDiskModuleService;
import com.cv.media.c.interfaces.service.notify.INotifyModuleService;
import com.cv.media.c.interfaces.service.ota.IOtaModuleService;
import com.cv.media.c.interfaces.service.play.IPlayModuleService;
import com.cv.media.c.interfaces.service.profile.IProfileModuleService;
import com.cv.media.c.interfaces.service.search.ISearchService;
import com.cv.media.c.interfaces.service.settings.ISettingsModuleService;
import com.cv.media.c.interfaces.service.vod.IMetaModuleService;
import com.cv.media.lib.mvx.compArch.HostApplication;
import com.tencent.bugly.crashreport.CrashReport;

import g.a.j_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import m.b.a.a_2;
import m.b.b.a.b_2;

import me.jessyan.autosize.AutoSizeConfig;

import shared.base.lib.config.modules.ModuleConfig;
import shared.base.lib.kit.app.crash.CrashMonitor;
import shared.base.lib.kit.app.holder.AppProvider;
import shared.base.lib.kit.app.holder.DefaultApp;
import shared.base.lib.kit.app.holder.lifecycle.AppLifecycle;
import shared.base.lib.kit.app.net.config.AppConfig;
import shared.base.lib.kit.app.settings.AppSettings;
import shared.base.lib.kit.app.settings.SettingsConsumer;
import shared.base.lib.kit.log.Logger;
import shared.base.lib.kit.metrics.bean.EventTraceBean;
import shared.base.lib.kit.metrics.interceptor.TraceInterceptor;
import shared.base.lib.kit.metrics.manager.MetricsManager;
import shared.base.lib.kit.user.session.UserSession;
import shared.base.lib.stats.usage.ServiceLocator;
import shared.base.lib.stats.usage.UsageMonitor;
import shared.base.lib.stats.usage.UsageRecorder;
import shared.base.lib.stats.usage.UsageReportService;
import shared.base.mobile.app.AdaptListener;
import shared.base.mobile.app.AppTraceInterceptor;
import shared.base.mobile.app.StateObservable;

/**
 * Base application that wires metrics, screen adaptation, settings, crash handling and
 * foreground/background tracking before handing over to the host's onCreate.
 */
public abstract class BaseApplication extends HostApplication {

    public static final String TAG;

    static {
        b_2 factory = new b_2("BaseApplication.java", BaseApplication.class);
        // The last argument is the source line recorded for the join point; the signatures must
        // match the private methods below.
        onForegroundJoinPoint = factory.d("method-execution", factory.c("2", "onForeground", "com.cv.mobile.app.BaseApplication", "", "", "", "void"), 181);
        onBackgroundJoinPoint = factory.d("method-execution", factory.c("2", "onBackground", "com.cv.mobile.app.BaseApplication", "", "", "", "void"), 186);
        // Assigned in the static block after the join points, so TAG is set before any instance
        // exists.
        TAG = BaseApplication.class.getSimpleName();
    }

    public static final a_2.a_3 onForegroundJoinPoint;
    public static final a_2.a_3 onBackgroundJoinPoint;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        b.q.a_2.e(this);
    }

    @Override
    public List<Class> getModuleServices() {
        List<Class> providers = new ArrayList<>();

        // Each configured module name is matched by case-insensitive substring, first match wins,
        // so the order of checks matters: a name containing both "Home" and "Play" yields only the
        // home service. Names matching nothing are skipped, and an empty module list gives an
        // empty result.
        for (String provider : ModuleConfig.modules) {
            if (provider.toLowerCase().contains("Account".toLowerCase())) {
                providers.add(IAccountModuleService.class);
            } else if (provider.toLowerCase().contains("cloud".toLowerCase())) {
                providers.add(INetDiskModuleService.class);
            } else if (provider.toLowerCase().contains("Home".toLowerCase())) {
                providers.add(IHomeModuleService.class);
            } else if (provider.toLowerCase().contains("Meta".toLowerCase())) {
                providers.add(IMetaModuleService.class);
            } else if (provider.toLowerCase().contains("Live".toLowerCase())) {
                providers.add(ILiveModuleService.class);
            } else if (provider.toLowerCase().contains("Ota".toLowerCase())) {
                providers.add(IOtaModuleService.class);
            } else if (provider.toLowerCase().contains("Play".toLowerCase())) {
                providers.add(IPlayModuleService.class);
            } else if (provider.toLowerCase().contains("Settings".toLowerCase())) {
                providers.add(ISettingsModuleService.class);
            } else if (provider.toLowerCase().contains("Message".toLowerCase())) {
                providers.add(IMessageModuleService.class);
            } else if (provider.toLowerCase().contains("Feedback".toLowerCase())) {
                providers.add(IFeedBackModuleService.class);
            } else if (provider.toLowerCase().contains("Profile".toLowerCase())) {
                providers.add(IProfileModuleService.class);
            } else if (provider.toLowerCase().contains("Notify".toLowerCase())) {
                providers.add(INotifyModuleService.class);
            } else if (provider.toLowerCase().contains("search".toLowerCase())) {
                providers.add(ISearchService.class);
            }
        }
        return providers;
    }

    @Override
    public void onCreate() {
        Map channelWeight = null;
        // A missing live service or a failure in it leaves the weights null; metrics still start
        // without them.
        try {
            channelWeight = e.a.a.a.d.a_2.b().d(ILiveService.class).getMetricsParams();
        } catch (Exception e) {
        }
        // Only the first call creates the manager, so weights read on a later onCreate are
        // ignored.
        if (MetricsManager.instance == null) {
            MetricsManager.instance = new MetricsManager(
                    this,
                    "your-app-id",
                    "http://metrics-primary.example:2086#http://metrics-backup.example:2095",
                    channelWeight,
                    "hot_");
        }
        MetricsManager appPackage = MetricsManager.getInstance();
        appPackage.addInterceptor(MetricsManager.InterceptorType.APP, new AppTraceInterceptor(this));
        // Every PM event is stamped with the app id, overwriting any value already in the params.
        appPackage.addInterceptor(MetricsManager.InterceptorType.PM, new TraceInterceptor() {
            @Override
            public EventTraceBean intercept(EventTraceBean eventTraceBean) {
                eventTraceBean.params.put("app_id", "your-app-id");
                return eventTraceBean;
            }
        });
        Logger.enabled = false;
        // Layouts are scaled against a 360 x 640 dp design, ignoring the system font scale.
        AutoSizeConfig.getInstance()
                .setCustomFragment(true)
                .setDesignHeightInDp(640)
                .setDesignWidthInDp(360)
                .setExcludeFontScale(true)
                .setOnAdaptListener(new AdaptListener(this))
                .setLog(false);
        AppSettings appSettings = AppSettings.getInstance();
        j_2<Boolean> stateObservable = new StateObservable();
        // The subscription is kept on the settings object so its owner can dispose it.
        appSettings.subscription = stateObservable.o(new SettingsConsumer(appSettings), g.a.w.b.a_2.d, g.a.w.b.a_2.b, g.a.w.b.a_2.c);
        c.a.a.j.a_2 oldConfig = c.a.a.c_2.b;
        // A copy of the current crash config is built field by field; it is installed only when
        // the home service exists, otherwise the old config stays and the restart activity set
        // below is dropped.
        c.a.a.j.a_2 config = new c.a.a.j.a_2();
        config.backgroundMode = oldConfig.backgroundMode;
        config.enabled = oldConfig.enabled;
        config.showErrorDetails = oldConfig.showErrorDetails;
        config.showRestartButton = oldConfig.showRestartButton;
        config.logErrorOnRestart = oldConfig.logErrorOnRestart;
        config.trackActivities = oldConfig.trackActivities;
        config.minTimeBetweenCrashesMs = oldConfig.minTimeBetweenCrashesMs;
        config.errorDrawable = oldConfig.errorDrawable;
        Class errorActivityClass = null;
        config.errorActivityClass = oldConfig.errorActivityClass;
        config.restartActivityClass = oldConfig.restartActivityClass;
        config.eventListener = oldConfig.eventListener;
        config.restartActivityClass = MainActivity.class;
        // errorActivityClass stays null when there is no home service, and that null is passed to
        // the lifecycle callbacks below.
        if (e.a.a.a.d.a_2.b().d(IHomeModuleService.class) != null) {
            errorActivityClass = e.a.a.a.d.a_2.b().d(IHomeModuleService.class).getErrorActivityClass();
            config.errorActivityClass = errorActivityClass;
            c.a.a.c_2.b = config;
        }
        {
            CrashMonitor uncaughtExceptionHandler = CrashMonitor.Companion.getInstance();
            CrashMonitor.ExceptionHandler defaultExceptionHandler = new CrashMonitor.ExceptionHandler(uncaughtExceptionHandler.crashCallback);
            uncaughtExceptionHandler.handler = defaultExceptionHandler;
            // The previous default handler is saved before replacing it, so the crash monitor can
            // chain to it.
            defaultExceptionHandler.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(defaultExceptionHandler);
            uncaughtExceptionHandler.lifecycleCallbacks = new CrashMonitor.LifecycleCallbacks(uncaughtExceptionHandler.activityRecord,
                    MainActivity.class,
                    errorActivityClass);
            registerActivityLifecycleCallbacks(uncaughtExceptionHandler.lifecycleCallbacks);
        }
        if (!TextUtils.isEmpty("YOUR_BUGLY_APP_ID")) {
            CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        }
        // Runs even when crash reporting was not initialised above.
        CrashReport.setUserId(this, UserSession.getInstance().getUserId());
        AppProvider application = AppProvider.INSTANCE;
        application.init(this);
        ((DefaultApp) application.getApp())
                .lifecycleTracker
                .stateSubject
                .o(state -> {
            if (state == AppLifecycle.State.Background) {
                onBackground();
            } else {
                onForeground();
            }
        }, g.a.w.b.a_2.d, g.a.w.b.a_2.b, g.a.w.b.a_2.c);
        if (b.w.a_2.V("your-app-id")) {
            throw new RuntimeException("appId can't be null");
        }
        AppConfig.appId = "your-app-id";
        // The host's onCreate runs last, after metrics, crash handling and the app id are in
        // place.
        super.onCreate();
    }

    private void onForeground() {
        // aspect join point for this method execution
        b_2.b(onForegroundJoinPoint, this, this);
        UsageMonitor.getInstance().markForeground();
    }

    private void onBackground() {
        // aspect join point for this method execution
        b_2.b(onBackgroundJoinPoint, this, this);
        UsageMonitor.getInstance();
        // records how long the app stayed in the foreground and reports it
        UsageRecorder recorder = UsageRecorder.getInstance();
        // The timestamp is written before the duration is computed, so both read nearly the same
        // clock.
        recorder.editor.putLong("KEY_APP_USAGE_TIMES", System.currentTimeMillis());
        long currentTimeMillis = System.currentTimeMillis();
        long foregroundTime = recorder.foregroundTime;
        recorder.usageDuration = currentTimeMillis - foregroundTime;
        // Usage is reported only when no pending interval is open and a foreground start was
        // recorded; -1 marks "unset". With foregroundTime 1000 and now 61000, 60000 ms is
        // reported.
        if (recorder.pendingStartTime == -1L && recorder.pendingEndTime == -1L && foregroundTime != -1L) {
            ServiceLocator.instance.get(UsageReportService.class)
                    .reportUsage(String.valueOf(recorder.usageDuration), String.valueOf(recorder.launchTime));
        }
        // Clears the start so a second background event without a foreground in between reports
        // nothing.
        recorder.foregroundTime = -1L;
    }
}
