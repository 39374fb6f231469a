/*
 * Application subclass that registers every module's routes and providers with the routing centre
 * and selects the server type. It then runs the superclass start-up and finally registers the
 * app's tracker events. It also supplies its own analytics setup, which tries to pass the live
 * service's report hosts to the metric tracker. Order matters in onCreate: routes exist before the
 * superclass start-up, and tracker events are registered only after it.
 */
package com.cv.media.app;

import com.cv.media.lib.mvx.compArch.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter_Providers_lib_arouter_api;
import com.alibaba.android.arouter.routes.ARouter_Providers_m_account;
import com.alibaba.android.arouter.routes.ARouter_Providers_m_feedback;
import com.alibaba.android.arouter.routes.ARouter_Providers_m_firebase;
import com.alibaba.android.arouter.routes.ARouter_Providers_m_home;
import com.alibaba.android.arouter.routes.ARouter_Providers_m_live;
import com.alibaba.android.arouter.routes.ARouter_Providers_m_message;
import com.alibaba.android.arouter.routes.ARouter_Providers_m_meta;
import com.alibaba.android.arouter.routes.ARouter_Providers_m_netdisk;
import com.alibaba.android.arouter.routes.ARouter_Providers_m_notify;
import com.alibaba.android.arouter.routes.ARouter_Providers_m_ota;
import com.alibaba.android.arouter.routes.ARouter_Providers_m_player;
import com.alibaba.android.arouter.routes.ARouter_Providers_m_profile;
import com.alibaba.android.arouter.routes.ARouter_Providers_m_settings;
import com.alibaba.android.arouter.routes.ARouter_Root_lib_arouter_api;
import com.alibaba.android.arouter.routes.ARouter_Root_m_account;
import com.alibaba.android.arouter.routes.ARouter_Root_m_feedback;
import com.alibaba.android.arouter.routes.ARouter_Root_m_firebase;
import com.alibaba.android.arouter.routes.ARouter_Root_m_home;
import com.alibaba.android.arouter.routes.ARouter_Root_m_live;
import com.alibaba.android.arouter.routes.ARouter_Root_m_message;
import com.alibaba.android.arouter.routes.ARouter_Root_m_meta;
import com.alibaba.android.arouter.routes.ARouter_Root_m_netdisk;
import com.alibaba.android.arouter.routes.ARouter_Root_m_notify;
import com.alibaba.android.arouter.routes.ARouter_Root_m_ota;
import com.alibaba.android.arouter.routes.ARouter_Root_m_player;
import com.alibaba.android.arouter.routes.ARouter_Root_m_profile;
import com.alibaba.android.arouter.routes.ARouter_Root_m_settings;
import com.cv.media.c.interfaces.service.live.ILiveService;
import com.cv.media.lib.mvx.mvp.Releasable;
import com.cv.media.lib.tracker.TrackerRegistry;

import app.analytics.HotTrackerEvents;
import app.metric.sender.MetricTracker;
import app.vod.server.ServerRegistry;
import app.vod.server.ServerType;

import java.util.Map;

public class MyApplication extends BaseAppComponentHolder implements Releasable {
    @Override
    protected void initAnalytics() {
        // Stays null when the live service lookup fails or throws, and the tracker is then
        // initialised without extra hosts.
        Map extra = null;
        try {
            extra = ARouter.getInstance()
                    .navigation(ILiveService.class)
                    .getReportHosts();
        } catch (Exception ex) {
            // Extra params are optional.
        }

        // Passes "appId" as the id, the report hosts map as extra, two collector URLs joined by
        // '#' and the "hot_" prefix.
        MetricTracker.init(this,
                "appId",
                "http://collector-a.example:2086#http://collector-b.example:2095",
                extra,
                "hot_");
    }

    @Override
    public void onCreate() {
        // Runs before super.onCreate, so any route or provider lookup made during the superclass
        // start-up can find every module listed in registerRouters.
        registerRouters();
        // The account headers of every module's requests come from this app's server type.
        ServerRegistry.init(ServerType.HOT);
        super.onCreate();
        // Registered only after the superclass start-up has completed.
        TrackerRegistry.register(HotTrackerEvents.class);
    }

    /**
     * The body is empty; this class holds no fields of its own to free.
     */
    @Override
    public void release() {
    }

    /**
     * Registers fourteen route roots and then fourteen providers: one root and one provider for
     * the routing library's own api and for each of thirteen modules.
     */
    public void registerRouters() {
        // Register Router for modules
        LogisticsCenter.registerRouteRoot(new ARouter_Root_lib_arouter_api());
        // The root list and the provider list name the same modules in the same order, with notify
        // last in both.
        LogisticsCenter.registerRouteRoot(new ARouter_Root_m_account());
        LogisticsCenter.registerRouteRoot(new ARouter_Root_m_feedback());
        LogisticsCenter.registerRouteRoot(new ARouter_Root_m_firebase());
        LogisticsCenter.registerRouteRoot(new ARouter_Root_m_home());
        LogisticsCenter.registerRouteRoot(new ARouter_Root_m_live());
        LogisticsCenter.registerRouteRoot(new ARouter_Root_m_message());
        LogisticsCenter.registerRouteRoot(new ARouter_Root_m_meta());
        LogisticsCenter.registerRouteRoot(new ARouter_Root_m_netdisk());
        LogisticsCenter.registerRouteRoot(new ARouter_Root_m_ota());
        LogisticsCenter.registerRouteRoot(new ARouter_Root_m_player());
        LogisticsCenter.registerRouteRoot(new ARouter_Root_m_profile());
        LogisticsCenter.registerRouteRoot(new ARouter_Root_m_settings());
        LogisticsCenter.registerRouteRoot(new ARouter_Root_m_notify());
        //Provider
        LogisticsCenter.registerProvider(new ARouter_Providers_lib_arouter_api());
        LogisticsCenter.registerProvider(new ARouter_Providers_m_account());
        LogisticsCenter.registerProvider(new ARouter_Providers_m_feedback());
        LogisticsCenter.registerProvider(new ARouter_Providers_m_firebase());
        LogisticsCenter.registerProvider(new ARouter_Providers_m_home());
        LogisticsCenter.registerProvider(new ARouter_Providers_m_live());
        LogisticsCenter.registerProvider(new ARouter_Providers_m_message());
        LogisticsCenter.registerProvider(new ARouter_Providers_m_meta());
        LogisticsCenter.registerProvider(new ARouter_Providers_m_netdisk());
        LogisticsCenter.registerProvider(new ARouter_Providers_m_ota());
        LogisticsCenter.registerProvider(new ARouter_Providers_m_player());
        LogisticsCenter.registerProvider(new ARouter_Providers_m_profile());
        LogisticsCenter.registerProvider(new ARouter_Providers_m_settings());
        LogisticsCenter.registerProvider(new ARouter_Providers_m_notify());
    }
}
