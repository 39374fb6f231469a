/*
 * Holds the app-wide context, database session and HTTP client behind one static instance. `init`
 * stores the context, creates the instance once, passes the loader delegate and server map on,
 * then calls `startInit`. That method does a few setups on the caller's thread and the rest on a
 * new thread, ending by setting `initialized`. Until that thread reaches `initDatabase`,
 * `getDaoSession` returns null, so callers can poll `isInitialized` first. `getHttpClient` builds
 * its client on first use with a 10 MB disk cache.
 */
package com.mm.droid.livetv;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.load.BootMediaManager;
import com.mm.droid.livetv.load.LiveLoader;
import com.mm.droid.livetv.load.LoadDelegate;
import com.mm.droid.livetv.time.ServerClock;
import com.mm.droid.livetv.model.AppUpdateInfo;
import com.mm.droid.livetv.osd.ReminderManager;
import com.mm.droid.livetv.util.AppEnvInitializer;
import com.mm.droid.livetv.util.AppVersionUtil;
import com.mm.droid.livetv.util.MetricInitializer;
import com.mm.droid.livetv.util.StoragePaths;
import com.mm.droid.livetv.util.ThreadUtils;
import com.mm.droid.livetv.util.TimberLogger;
import com.mm.droid.livetvgreendao.DaoSession;
import com.mm.droid.livetvgreendao.DatabaseSchema;
import com.mm.droid.livetvgreendao.DatabaseSchema.SchemaOpenHelper;
import com.mm.droid.livetvgreendao.UpgradeOpenHelper;

import app.core.CryptoKeys;
import app.core.FontManager;
import app.core.SharedPrefs;
import logging.Logger;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;


import me.jessyan.autosize.AutoSizeConfig;
import okhttp3.Cache;
import okhttp3.OkHttpClient;
import timber.log.Timber;

public class AppContext {

    /**
     * Static so the static getters and the background init thread read the same value; `init` sets
     * it before `startInit` reads it.
     */
    private static Context appContext;
    private DatabaseSchema daoMaster;
    private DaoSession daoSession;
    private SQLiteDatabase database;
    private SchemaOpenHelper dbHelper;
    private OkHttpClient httpClient;
    private static AppContext instance;
    /**
     * Volatile because it is written on the background init thread and read through
     * `isInitialized` on other threads.
     */
    private volatile boolean initialized;
    /**
     * Keeps added objects strongly reachable while this instance lives; nothing here removes them,
     * and adding an equal object again changes nothing.
     */
    private Set<Object> references = new HashSet<Object>();
    public static long updateTime;
    public static String errMsg = "";
    public static AppUpdateInfo updateInfo;

    public AppContext() {

    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Context getContext() {
        return appContext;
    }

    public static AppContext getInstance() {
        return instance;
    }

    //获取缓存目录
    public static File getCacheDirectory(Context context, String uniqueName) {
        File appCacheDir = null;
        // With storage mounted, "livetv/okhttp_cache" resolves under the external cache dir.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            appCacheDir = new File(context.getExternalCacheDir(), uniqueName);
        }
        // Falls back to the internal cache dir when storage is not mounted, or when the external
        // directory is missing and cannot be created.
        if (appCacheDir == null || (!appCacheDir.exists() && !appCacheDir.mkdirs())) {
            appCacheDir = context.getCacheDir();
        }
        return appCacheDir;
    }

    private void createDownloadDir() {
        try {
            // A package-name match selects the public Download folder; otherwise the root from
            // `StoragePaths` is used. `mkdir` creates only the last path segment, and any
            // exception is logged so init carries on.
            if (AppVersionUtil.isPackageNameMatch()) {
                File downlaodFile = new File(Environment.getExternalStorageDirectory(), "Download");
                if (!downlaodFile.exists()) {
                    downlaodFile.mkdir();
                }
            } else {
                File downlaodFile = new File(StoragePaths.getPreferredRootDir());
                if (!downlaodFile.exists()) {
                    downlaodFile.mkdir();
                }
            }
        } catch (Exception e) {
            Timber.e(e, "create download dir failed");
        }
    }

    private void initDatabase() {
        this.dbHelper = new UpgradeOpenHelper(appContext, "epgdata-db", null);
        // Opens or creates "epgdata-db" on disk, which is why this runs on the background thread.
        this.database = this.dbHelper.getWritableDatabase();
        this.daoMaster = new DatabaseSchema(this.database);
        this.daoSession = this.daoMaster.newSession();
    }

    private void startInit() {
        Log.d("kidsdebug", "live start init");
        // Reset so that a repeated `init` reports not ready until the new background pass
        // finishes.
        initialized = false;

        final Context context = AppContext.this.appContext;
        // These three run on the caller's thread, so they are ready as soon as `init` returns.
        SharedPrefs.init(context);
        BootMediaManager.init(context);
        CryptoKeys.INSTANCE.init(context);

        ThreadUtils.runOnNewThread(new Runnable() {

            @Override
            public void run() {
                Log.d("kidsdebug", "live start init step2");
                FontManager.loadFonts();
                AccountManager.init(context);
                // Make androidautosize use custom fragment
                AutoSizeConfig.getInstance().setCustomFragment(true);
                AppEnvInitializer.init(context);
                createDownloadDir();
                // Only after this line does `getDaoSession` return a non-null session.
                initDatabase();
                Logger.setSink(new TimberLogger());

                MetricInitializer.init(context);
                ReminderManager.init(AppContext.this.appContext);
                // 初始化ServerClock
                ServerClock.init();
                // Set last, so true means every step above completed; if any step throws, the flag
                // stays false.
                AppContext.this.initialized = true;
                Log.d("kidsdebug", "live start init finished");
            }

        });
    }

    /**
     * The instance is created only on the first call, but every call sets the context, delegate
     * and servers again and restarts `startInit`.
     */
    public static void init(Context context, LoadDelegate delegate, Map<String, String> servers) {
        AppContext.appContext = context;
        if(instance == null)
            instance = new AppContext();

        LiveLoader.getInstance().setDelegate(delegate);
        LiveConfig.updateServers(servers);

        instance.startInit();
    }

    public DaoSession getDaoSession() {
        return this.daoSession;
    }

    public OkHttpClient getHttpClient() {
        // The first call builds the client; later calls return the same one.
        if (this.httpClient == null) {
            File cacheDir = getCacheDirectory(appContext, "livetv/okhttp_cache");
            cacheDir.mkdirs();
            // If construction throws, cache stays null and null is passed to cache() below.
            Cache cache = null;
            try {
                // 10 * 1024 * 1024 = 10,485,760 bytes as the cache's maximum size.
                cache = new Cache(cacheDir, 10 * 1024 * 1024); // 10MB
            } catch (Exception e) {
                Timber.e("getHttpClient error", e);
            }
            this.httpClient = new OkHttpClient.Builder().cache(cache).build();
        }

        return this.httpClient;
    }

    public void addReference(Object value) {
        references.add(value);
    }

    public boolean isInitialized() {
        return initialized;
    }
}
