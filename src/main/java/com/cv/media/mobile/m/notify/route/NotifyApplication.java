/*
 * When the application is created, registers the notify module with ModuleManager. It first adds a
 * service registration for NotifyService whose instances come from NotifyServiceFactory, then a
 * route registration that ties NotifyService to NotifyRoutes.PATH. Each registration is fully set
 * up before it is handed to the manager.
 */
package com.cv.media.mobile.m.notify.route;

import android.app.Application;
import android.content.Context;

import shared.media.app.core.app.hook.ModuleHooks;
import shared.media.app.core.framework.module.ModuleManager;
import shared.media.app.core.framework.module.RouteRegistration;
import shared.media.app.core.framework.module.ServiceRegistration;
import com.cv.media.lib.log.Logger;
import shared.media.app.modules.api.notify.NotifyService;
import shared.media.app.modules.impl.notify.route.NotifyRoutes;
import shared.media.app.modules.impl.notify.route.NotifyServiceFactory;

public class NotifyApplication extends Application implements ModuleHooks {

    public static final String TAG = NotifyApplication.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info(TAG, "------NotifyApplication onCreate start------");

        ModuleManager serviceManager = ModuleManager.getInstance();
        ServiceRegistration serviceRegistration = new ServiceRegistration();
        serviceRegistration.serviceClass = NotifyService.class;
        // The factory receives this Application as its context; activate is called after the
        // factory is set and before the registration is handed over.
        serviceRegistration.setFactory(new NotifyServiceFactory(this));
        serviceRegistration.activate();
        serviceManager.registerService(serviceRegistration);

        ModuleManager routeManager = ModuleManager.getInstance();
        RouteRegistration routeRegistration = new RouteRegistration();
        routeRegistration.serviceClass = NotifyService.class;
        routeRegistration.setPath(NotifyRoutes.PATH);
        // prepare and then publish are called in this order once the path is set, before the route
        // is registered.
        routeRegistration.prepare();
        routeRegistration.publish();
        routeManager.registerRoute(routeRegistration);

    }

    @Override
    public void onInitHook() {

    }

    @Override
    public void attachBaseContext(Context base) {
        // onInitHook runs before the base context is attached; it is empty here.
        this.onInitHook();
        super.attachBaseContext(base);
    }

    public void onReleaseHook() {

    }
}
