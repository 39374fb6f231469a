/*
 * Holds one lazily created HttpProxyCacheServer for the whole process, shared by every
 * FocusPlayView, so all trailers stream through one local proxy and one disk cache.
 */
package com.cv.media.c.ui.play;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

import java.io.File;

public class VideoProxyCache {

    private static HttpProxyCacheServer instance;

    public static HttpProxyCacheServer getInstance(Context context) {
        // Double-checked, so the lock is taken only while no instance exists. The first caller's
        // context builds the server, and later contexts are ignored.
        if (instance == null) {
            synchronized (VideoProxyCache.class) {
                if (instance == null) {
                    instance = createProxy(context);
                }
            }
        }
        return instance;
    }

    private static HttpProxyCacheServer createProxy(Context context) {
        // Uses the application context so the server does not keep an Activity alive. Files go
        // into "v-fp-cache" under the app cache directory, capped at 1024 * 1024 * 100 =
        // 104,857,600 bytes.
        return new HttpProxyCacheServer.Builder(context.getApplicationContext())
                .cacheDirectory(new File(context.getApplicationContext().getCacheDir(), "v-fp-cache"))
                .maxCacheSize(1024 * 1024 * 100L)
                .build();
    }

}
