/*
 * Stands between metric producers and analytics listeners. dispatch and setUserId block until
 * ProxyControl.init has marked the proxy ready. They then call every registered listener in
 * registration order, printing and swallowing any listener's exception so the remaining listeners
 * still run. init registers FirebaseTracker and initialises each listener, then sets ready in a
 * finally block, so waiting callers are released even if initialisation fails.
 */
package com.cv.media.firebase;

import android.app.Application;
import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * 统计埋点插件代理
 */
public class StatisticsProxy {

    public static final class InitConfig {
        public Application application;
        /**
         * Defaults to an empty string; FirebaseTracker's initialize reads only the application.
         */
        public String channel = "";
    }


    interface StatisticsListener {
        void setUserId(String uid);

        void initialize(InitConfig config);

        void logEvent(Context context, String event, Map<String, ? extends Object> params);
    }

    private static final Object lock = new Object();
    private static boolean ready = false;
    /**
     * A LinkedHashSet keeps registration order and ignores a second add of the same tracker, so
     * calling init twice does not register it twice.
     */
    private static final Set<StatisticsListener> listeners = new LinkedHashSet<>(4);

    private static void awaitReady() {

        // ready is checked again after each wait of at most 80 ms. A notify that comes between the
        // check and the wait therefore delays the caller by no more than 80 ms. Interrupts are
        // ignored, so the caller keeps waiting until init has run.
        while (!ready) {
            synchronized (lock) {
                try {
                    lock.wait(80);
                } catch (InterruptedException ignore) {
                }
            }
        }
    }

    public static class EventDispatcher {
        public static void dispatch(Context context, String event,
                                    Map<String, ? extends Object> params) {
            awaitReady();

            for (StatisticsListener l : listeners) {
                try {
                    l.logEvent(context, event, params);
                } catch (Throwable err) {
                    err.printStackTrace();
                }
            }
        }
    }

    public static class ProxyControl {

        public static void init(InitConfig config) {

            try {
                synchronized (listeners) {
                    listeners.add(FirebaseTracker.getInstance());
                    for (StatisticsListener l : listeners) {
                        try {
                            l.initialize(config);
                        } catch (Throwable err) {
                            err.printStackTrace();
                        }
                    }
                }
            } finally {
                synchronized (lock) {
                    // ready is set while holding lock and followed by notifyAll, which wakes every
                    // caller waiting in awaitReady.
                    ready = true;
                    lock.notifyAll();
                }
            }
        }

        public static void setUserId(String uid) {
            awaitReady();

            for (StatisticsListener l : listeners) {
                try {
                    l.setUserId(uid);
                } catch (Throwable err) {
                    err.printStackTrace();
                }
            }
        }

    }


}
