/*
 * Both public entry points share one reflective helper. It looks up the library method by name and
 * parameter type, opens it with setAccessible and calls it as a static method. Any lookup or call
 * failure is rethrown unchecked. This includes an exception thrown by the library method itself,
 * which arrives wrapped in an InvocationTargetException, so a bad table fails immediately rather
 * than silently.
 */
package com.cv.media.lib.mvx.compArch;

import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.lang.reflect.Method;

/**
 * Explicit route registration for the host and the app. ARouter's auto-register build step writes
 * calls to LogisticsCenter.registerRouteRoot / registerProvider into the library itself, where
 * they may call those methods; in arouter-api 1.5.2 both are private, so app code cannot. ARouter's
 * own init can't find the generated tables where no dex is scanned (e.g. under Robolectric), so the
 * app registers them itself. This class keeps the callers' calls and hands each table to the
 * library's own private method, so the tables land in ARouter's Warehouse exactly as
 * plugin-registered ones do.
 */
public final class LogisticsCenter {
    private LogisticsCenter() {
    }

    public static void registerRouteRoot(IRouteRoot routeRoot) {
        invoke("registerRouteRoot", IRouteRoot.class, routeRoot);
    }

    public static void registerProvider(IProviderGroup providerGroup) {
        invoke("registerProvider", IProviderGroup.class, providerGroup);
    }

    private static void invoke(String name, Class<?> type, Object table) {
        try {
            // Fully qualified because this class has the same simple name as the library class.
            Method method = com.alibaba.android.arouter.core.LogisticsCenter.class
                    .getDeclaredMethod(name, type);
            method.setAccessible(true);
            // The receiver is null because the target is static. The method is looked up again on
            // every call, not cached.
            method.invoke(null, table);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
