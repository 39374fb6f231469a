/*
 * Sets up app-wide services for the host framework. getModuleServices turns the module names in
 * ModuleConfig into service interface classes. onCreate sets up metrics, screen scaling, settings,
 * crash handling and crash reporting, and subscribes to the app's foreground/background state
 * before calling super.onCreate. That subscription calls onForeground and onBackground. Each
 * creates a join point from a static part built in the static block, then updates usage tracking,
 * and onBackground also reports how long the app was in the foreground.
 */
package com.cv.mobile.app;

import android.content.Context;
import android.text.TextUtils;

import com.cv.media.contract.interfaces.service.account.IAccountModuleService;
import com.cv.media.c.interfaces.service.feedback.IFeedBackModuleService;
import com.cv.media.c.interfaces.service.home.IHomeModuleService;
import com.cv.media.c.interfaces.service.live.ILiveModuleService;
import com.cv.media.c.interfaces.service.live.ILiveService;
import com.cv.media.c.interfaces.service.message.IMessageModuleService;
import com.cv.media.c.interfaces.service.netdisk.INetDiskModuleService;
import com.cv.media.c.interfaces.service.notify.INotifyModuleService;
import com.cv.media.contract.interfaces.service.ota.IOtaModuleService;
import com.cv.media.c.interfaces.service.play.IPlayModuleService;
import com.cv.media.c.interfaces.service.profile.IProfileModuleService;
import com.cv.media.c.interfaces.service.search.ISearchService;
import com.cv.media.c.interfaces.service.settings.ISettingsModuleService;
import com.cv.media.c.interfaces.service.vod.IMetaModuleService;
import com.cv.media.lib.mvx.compArch.HostApplication;
import com.tencent.bugly.crashreport.CrashReport;


import java.util.ArrayList;
import java.util.List;
import java.util.Map;


import me.jessyan.autosize.AutoSizeConfig;

import shared.base.lib.config.modules.ModuleConfig;
import shared.base.lib.kit.app.crash.CrashMonitor;
import shared.base.lib.kit.app.holder.AppProvider;
import shared.base.lib.kit.app.holder.DefaultApp;
import shared.base.lib.kit.app.holder.lifecycle.AppLifecycle;
import shared.base.lib.kit.app.net.config.AppConfig;
import shared.base.lib.kit.app.settings.AppSettings;
import shared.base.lib.kit.app.settings.SettingsConsumer;
import com.cv.media.lib.log.Logger;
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
import io.reactivex.Observable;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.alibaba.android.arouter.launcher.ARouter;
import io.reactivex.internal.functions.Functions;
import cat.ereza.customactivityoncrash.config.CaocConfig;
import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import androidx.multidex.MultiDex;

public abstract class BaseApplication extends HostApplication {

    public static final String TAG;

    static {
        // The two static parts describe the execution of the private onForeground and onBackground
        // methods. They are built once per class load and reused by every Factory.makeJP call in
        // those methods. The block may assign the finals declared below it because it only writes
        // them and never reads them.
        Factory factory = new Factory("BaseApplication.java", BaseApplication.class);
        onForegroundJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "onForeground", "com.cv.mobile.app.BaseApplication", "", "", "", "void"), 181);
        onBackgroundJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "onBackground", "com.cv.mobile.app.BaseApplication", "", "", "", "void"), 186);
        TAG = BaseApplication.class.getSimpleName();
    }

    public static final JoinPoint.StaticPart onForegroundJoinPoint;
    public static final JoinPoint.StaticPart onBackgroundJoinPoint;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install comes after super.attachBaseContext because it reads application info
        // through the attached context.
        MultiDex.install(this);
    }

    @Override
    public List<Class> getModuleServices() {
        // The result depends on the strings in ModuleConfig.modules. A name that matches no branch
        // adds nothing, and a repeated name adds the same interface twice.
        List<Class> providers = new ArrayList<>();

        // Each name is lowercased and checked with contains, and only the first branch that
        // matches adds a class. For example, "m_player" contains none of account, cloud, home,
        // meta, live or ota but does contain "play", so it adds IPlayModuleService. A name holding
        // two keywords gets only the earlier one.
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
        // If the live service lookup or getMetricsParams throws, including on a null service, the
        // exception is swallowed and channelWeight stays null. Metrics are then created without
        // channel weights.
        Map channelWeight = null;
        try {
            channelWeight = ARouter.getInstance().navigation(ILiveService.class).getMetricsParams();
        } catch (Exception e) {
        }
        // A MetricsManager already set earlier in the process is kept, along with the arguments it
        // was built with.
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
        // Every event passed through the PM interceptor gets app_id written into its params, and
        // the same bean instance is returned.
        appPackage.addInterceptor(MetricsManager.InterceptorType.PM, new TraceInterceptor() {
            @Override
            public EventTraceBean intercept(EventTraceBean eventTraceBean) {
                eventTraceBean.params.put("app_id", "your-app-id");
                return eventTraceBean;
            }
        });
        Logger.enabled = false;
        // Screens scale from a 360x640 dp design, and text ignores the system font scale setting.
        AutoSizeConfig.getInstance()
                .setCustomFragment(true)
                .setDesignHeightInDp(640)
                .setDesignWidthInDp(360)
                .setExcludeFontScale(true)
                .setOnAdaptListener(new AdaptListener(this))
                .setLog(false);
        AppSettings appSettings = AppSettings.getInstance();
        Observable<Boolean> stateObservable = new StateObservable();
        // The subscription is stored on AppSettings so that it can dispose it. With
        // Functions.ON_ERROR_MISSING, an error from StateObservable goes to RxJava's global error
        // handler instead of being handled here.
        appSettings.subscription = stateObservable.subscribe(new SettingsConsumer(appSettings), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());
        CaocConfig oldConfig = CustomActivityOnCrash.getConfig();
        // The fresh config first takes every setting from the current CustomActivityOnCrash
        // config, so only the values overridden below change.
        CaocConfig config = new CaocConfig();
        config.setBackgroundMode(oldConfig.getBackgroundMode());
        config.setEnabled(oldConfig.isEnabled());
        config.setShowErrorDetails(oldConfig.isShowErrorDetails());
        config.setShowRestartButton(oldConfig.isShowRestartButton());
        config.setLogErrorOnRestart(oldConfig.isLogErrorOnRestart());
        config.setTrackActivities(oldConfig.isTrackActivities());
        config.setMinTimeBetweenCrashesMs(oldConfig.getMinTimeBetweenCrashesMs());
        config.setErrorDrawable(oldConfig.getErrorDrawable());
        Class errorActivityClass = null;
        config.setErrorActivityClass(oldConfig.getErrorActivityClass());
        config.setRestartActivityClass(oldConfig.getRestartActivityClass());
        config.setEventListener(oldConfig.getEventListener());
        // This call comes after the copied restart activity, so MainActivity replaces whatever the
        // old config held.
        config.setRestartActivityClass(MainActivity.class);
        // The new config is applied only when the home module service is available. Otherwise
        // CustomActivityOnCrash keeps its old config and errorActivityClass stays null.
        if (ARouter.getInstance().navigation(IHomeModuleService.class) != null) {
            errorActivityClass = ARouter.getInstance().navigation(IHomeModuleService.class).getErrorActivityClass();
            config.setErrorActivityClass(errorActivityClass);
            CustomActivityOnCrash.setConfig(config);
        }
        {
            CrashMonitor uncaughtExceptionHandler = CrashMonitor.Companion.getInstance();
            CrashMonitor.ExceptionHandler defaultExceptionHandler = new CrashMonitor.ExceptionHandler(uncaughtExceptionHandler.crashCallback);
            uncaughtExceptionHandler.handler = defaultExceptionHandler;
            // The current default handler is read before the new one is installed. Reversing these
            // two lines would store the monitor's own handler as its predecessor.
            defaultExceptionHandler.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(defaultExceptionHandler);
            // The monitor's lifecycle callbacks receive MainActivity and the error activity class,
            // which is null when there is no home module.
            uncaughtExceptionHandler.lifecycleCallbacks = new CrashMonitor.LifecycleCallbacks(uncaughtExceptionHandler.activityRecord,
                    MainActivity.class,
                    errorActivityClass);
            registerActivityLifecycleCallbacks(uncaughtExceptionHandler.lifecycleCallbacks);
        }
        if (!TextUtils.isEmpty("YOUR_BUGLY_APP_ID")) {
            CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        }
        // The Bugly user id is taken from the current UserSession and set whether or not the block
        // above ran.
        CrashReport.setUserId(this, UserSession.getInstance().getUserId());
        AppProvider application = AppProvider.INSTANCE;
        // AppProvider is initialised before getApp is read. The cast below expects that app to be
        // a DefaultApp.
        application.init(this);
        ((DefaultApp) application.getApp())
                .lifecycleTracker
                .stateSubject
                .subscribe(state -> {
            // Only Background triggers onBackground; every other lifecycle state is treated as
            // foreground.
            if (state == AppLifecycle.State.Background) {
                onBackground();
            } else {
                onForeground();
            }
        }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());
        // The app id is passed to a_2.V before being stored in AppConfig, and a true result stops
        // startup with a RuntimeException.
        if (b.w.a_2.V("your-app-id")) {
            throw new RuntimeException("appId can't be null");
        }
        AppConfig.appId = "your-app-id";
        // super.onCreate runs last, so all the setup above is in place before HostApplication's
        // onCreate starts.
        super.onCreate();
    }

    private void onForeground() {
        // aspect join point for this method execution
        Factory.makeJP(onForegroundJoinPoint, this, this);
        // Besides creating the join point, the only work here is telling UsageMonitor that the app
        // is in the foreground.
        UsageMonitor.getInstance().markForeground();
    }

    private void onBackground() {
        // aspect join point for this method execution
        Factory.makeJP(onBackgroundJoinPoint, this, this);
        UsageMonitor.getInstance();
        // records how long the app stayed in the foreground and reports it
        UsageRecorder recorder = UsageRecorder.getInstance();
        // The current time is put under KEY_APP_USAGE_TIMES through the recorder's editor before
        // the duration is computed.
        recorder.editor.putLong("KEY_APP_USAGE_TIMES", System.currentTimeMillis());
        long currentTimeMillis = System.currentTimeMillis();
        long foregroundTime = recorder.foregroundTime;
        // For example, with foregroundTime 1,000,000 and the current time 1,300,000, usageDuration
        // becomes 300000. If foregroundTime is -1, the value is meaningless, but it is not
        // reported.
        recorder.usageDuration = currentTimeMillis - foregroundTime;
        // A report is sent only when neither pending time is set and a foreground start was
        // recorded. Duration and launch time are sent as decimal strings.
        if (recorder.pendingStartTime == -1L && recorder.pendingEndTime == -1L && foregroundTime != -1L) {
            ServiceLocator.instance.get(UsageReportService.class)
                    .reportUsage(String.valueOf(recorder.usageDuration), String.valueOf(recorder.launchTime));
        }
        // Resetting to -1 means a second background event with no foreground in between fails the
        // check above and sends no second report.
        recorder.foregroundTime = -1L;
    }
}
