/*
 * Application class that wires up global services and modules before any screen runs. Loading the
 * class sets SmartRefreshLayout's default header and footer creators for every refresh layout.
 * attachBaseContext registers a DefaultInitializer through initModules before the base context is
 * attached, so this happens ahead of onCreate. onCreate subscribes HomeEventHandler to the app
 * event bus, then registers module configs and specs with ModuleManager. It then initialises the
 * auth, profile and info API clients with host lists and providers that read the current account
 * on every call, and registers Store last.
 */
package com.cv.mobile.m.home;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.c.interfaces.service.account.IAccountSerivce;
import com.cv.media.lib.mvx.base.BaseApplication;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import e.d.a.b.a.n.AccountManager;
import e.d.a.b.c.c.AuthApi;
import e.d.a.b.c.c.ProfileApi;
import e.d.a.b.c.c.InfoApi;
import e.d.a.b.c.e.UiModule;
import e.d.a.b.c.l.Store;
import e.d.a.b.f.LogModule;
import e.d.a.c.b.a.AppEventBus;
import e.d.a.c.b.b.ModuleConfig;
import e.d.a.c.b.b.ModuleManager;
import e.d.a.c.b.b.ModuleSpec;
import e.d.a.c.b.f.NetworkModule;
import e.d.a.c.f.d.DataModule;
import e.d.a.c.h.f.DefaultInitializer;
import e.d.a.c.h.f.Initializable;
import e.d.a.c.h.f.Initializers;
import e.d.b.c.b.AppInitializer;
import e.d.b.c.b.FeatureConfig;
import e.d.b.c.b.HomeEventHandler;
import e.d.b.c.b.LogConfig;
import e.d.b.c.b.RouterConfig;
import e.d.b.c.b.SecurityConfig;
import e.d.b.c.b.UiConfig;

import i.b.a.a.ModuleTarget;
import io.reactivex.internal.functions.Functions;

public class HomeApplication extends BaseApplication implements Initializable {

    public static final int DEFAULT_VALUE = 0;
    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }

    @Override
    public void onCreate() {
        // Runs BaseApplication's own setup before any of the registrations below depend on it.
        super.onCreate();

        // listen for app-wide events
        AppEventBus.INSTANCE.get().subject.observable.subscribe(HomeEventHandler.INSTANCE, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION,
                Functions.emptyConsumer());

        // Each block fetches the manager through getInstance and adds one entry. The first three
        // use ModuleConfig with a settings object or an initializer; the later ones use ModuleSpec
        // with explicit flags.
        ModuleManager logManager = ModuleManager.getInstance();
        ModuleConfig logConfig = new ModuleConfig();
        logConfig.enabled = true;
        logConfig.targetClass = LogModule.class;
        logConfig.setConfig(LogConfig.DEFAULT_VALUE);
        logManager.addConfig(logConfig);

        ModuleManager networkManager = ModuleManager.getInstance();
        ModuleConfig networkConfig = new ModuleConfig();
        networkConfig.enabled = true;
        networkConfig.targetClass = NetworkModule.class;
        // The network module receives SecurityConfig.DEFAULT_VALUE as its settings object.
        networkConfig.setConfig(SecurityConfig.DEFAULT_VALUE);
        networkManager.addConfig(networkConfig);

        ModuleManager targetManager = ModuleManager.getInstance();
        ModuleConfig targetConfig = new ModuleConfig();
        // Unlike the two configs above, this one leaves enabled unset and passes an AppInitializer
        // bound to this Application in place of a settings object.
        targetConfig.targetClass = ModuleTarget.class;
        targetConfig.initializer = new AppInitializer(this);
        targetManager.addConfig(targetConfig);

        ModuleManager uiManager = ModuleManager.getInstance();
        // The UI spec sets autoInit, shared and enabled all to true.
        ModuleSpec uiSpec = new ModuleSpec();
        uiSpec.targetClass = UiModule.class;
        uiSpec.config = UiConfig.DEFAULT_VALUE;
        uiSpec.autoInit = true;
        uiSpec.shared = true;
        uiSpec.enabled = true;
        uiManager.addSpec(uiSpec);

        ModuleManager dataManager = ModuleManager.getInstance();
        // Unlike the UI and Store specs, the data spec does not set shared.
        ModuleSpec dataSpec = new ModuleSpec();
        dataSpec.targetClass = DataModule.class;
        dataSpec.config = FeatureConfig.DEFAULT_VALUE;
        dataSpec.autoInit = true;
        dataSpec.enabled = true;
        dataManager.addSpec(dataSpec);

        // setHosts takes a single string holding two base addresses separated by a comma.
        AuthApi.AuthApiBuilder.getInstance()
                .setHosts("http://auth.media-one.example:2086,http://auth.media-two.example:2086")
                .setInfoProvider(new AuthApi.AuthInfoProvider() {
                    // Each getter resolves IAccountSerivce through ARouter on every call instead
                    // of caching it, so it always reads whichever account is current at request
                    // time.
                    @Override
                    public String getToken() {
                        return ARouter.getInstance().navigation(IAccountSerivce.class).getAccountInfo().getToken();
                    }

                    @Override
                    public String getSecret() {
                        return ARouter.getInstance().navigation(IAccountSerivce.class).getAccountInfo().getSecret();
                    }

                    @Override
                    public int getType() {
                        return ARouter.getInstance().navigation(IAccountSerivce.class).getAccountInfo().getType();
                    }

                    @Override
                    public boolean isLoggedIn() {
                        // Login state comes from AccountManager's loggedIn field, not from the
                        // account service used by the other getters.
                        return AccountManager.getInstance().loggedIn;
                    }

                    @Override
                    public long getExpireTime() {
                        return ARouter.getInstance().navigation(IAccountSerivce.class).getAccountInfo().getExpireTime();
                    }

                    @Override
                    public boolean isVip() {
                        return ARouter.getInstance().navigation(IAccountSerivce.class).getAccountInfo().isVip();
                    }

                    @Override
                    public long getAccountId() {
                        return ARouter.getInstance().navigation(IAccountSerivce.class).getAccountInfo().getAccountId();
                    }
                })
                .init();

        // Same provider shape as the auth client, with its own host pair.
        ProfileApi.ProfileApiBuilder.getInstance()
                .setHosts("http://profile.media-one.example:8080,http://profile.media-two.example:8080")
                .setInfoProvider(new ProfileApi.ProfileInfoProvider() {
                    @Override
                    public String getToken() {
                        return ARouter.getInstance().navigation(IAccountSerivce.class).getAccountInfo().getToken();
                    }

                    @Override
                    public String getSecret() {
                        return ARouter.getInstance().navigation(IAccountSerivce.class).getAccountInfo().getSecret();
                    }

                    @Override
                    public int getType() {
                        return ARouter.getInstance().navigation(IAccountSerivce.class).getAccountInfo().getType();
                    }

                    @Override
                    public boolean isLoggedIn() {
                        return AccountManager.getInstance().loggedIn;
                    }

                    @Override
                    public long getExpireTime() {
                        return ARouter.getInstance().navigation(IAccountSerivce.class).getAccountInfo().getExpireTime();
                    }

                    @Override
                    public boolean isVip() {
                        return ARouter.getInstance().navigation(IAccountSerivce.class).getAccountInfo().isVip();
                    }

                    @Override
                    public long getAccountId() {
                        return ARouter.getInstance().navigation(IAccountSerivce.class).getAccountInfo().getAccountId();
                    }
                })
                .init();

        InfoApi.InfoApiBuilder.getInstance()
                .setHosts("http://info.media-one.example:2052,http://info.media-two.example:2052")
                .setInfoProvider(new InfoApi.InfoProvider() {
                    @Override
                    public String getToken() {
                        return ARouter.getInstance().navigation(IAccountSerivce.class).getAccountInfo().getToken();
                    }

                    @Override
                    public String getSecret() {
                        return ARouter.getInstance().navigation(IAccountSerivce.class).getAccountInfo().getSecret();
                    }
                })
                .init();

        // Store is registered after the three API clients have been initialised and receives
        // RouterConfig.DEFAULT_VALUE as its config.
        ModuleManager storeManager = ModuleManager.getInstance();
        ModuleSpec storeSpec = new ModuleSpec();
        storeSpec.targetClass = Store.class;
        storeSpec.config = RouterConfig.DEFAULT_VALUE;
        storeSpec.autoInit = true;
        storeSpec.shared = true;
        storeSpec.enabled = true;
        storeManager.addSpec(storeSpec);
    }

    @Override
    public void initModules() {
        // The only registration made this early; attachBaseContext calls it.
        Initializers.register(new DefaultInitializer());
    }

    @Override
    public void attachBaseContext(Context base) {
        // Called before super.attachBaseContext, and so before onCreate and its module
        // registrations.
        initModules();
        super.attachBaseContext(base);
    }

    /**
     * Left empty; finishing initialisation triggers no further work here.
     */
    public void onInitComplete() {

    }
}
