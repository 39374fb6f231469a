/*
 * Singleton holding the application context and the resolved cache directory. init must run before
 * getInstance, which returns null until then. load resolves the "livetv" directory through
 * AppContext and creates it, with any missing parents, when it is absent. getCacheDir stays null
 * until load has run.
 */
package com.mm.droid.livetv.cache;

import android.content.Context;

import com.mm.droid.livetv.AppContext;

import java.io.File;

/**
 * The live module's cache directory. init() is given the app context; load() makes sure the
 * directory exists before the first download or image goes into it.
 */
public class CacheManager {

    private static CacheManager instance;

    private final Context context;
    private File cacheDir;

    private CacheManager(Context context) {
        this.context = context;
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new CacheManager(context.getApplicationContext());
        }
    }

    public static CacheManager getInstance() {
        return instance;
    }

    public synchronized void load() {
        cacheDir = AppContext.getCacheDirectory(context, "livetv");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public File getCacheDir() {
        return cacheDir;
    }
}
