/*
 * Sets up the player process when the application starts. onCreate loads the PM configuration
 * JSON, preferring the string saved under "pm_config_key" in preferences and falling back to
 * config/pmconfig.json. It then makes sure the cache and files directories exist and measures the
 * data partition. Next it registers eight singleton services with ServiceRegistry, each built from
 * a provider; the network provider receives the config, the config's params as HTTP headers, the
 * files path and the partition size. onTerminate stops and clears the shared PlayerManager
 * instance.
 */
package com.cv.mobile.m.player;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.cv.media.lib.common_utils.utils.storage.StorageUtils;

import app.platform.base.common.data.prefs.Prefs;
import app.platform.base.common.framework.context.AppContextProvider;
import app.platform.base.common.framework.service.ServiceBuilder;
import app.platform.base.common.framework.service.ServiceRegistry;
import app.platform.base.common.framework.storage.path.PathUtils;
import com.cv.media.lib.log.Logger;
import app.platform.base.common.startup.application.AppInitializer;
import app.platform.base.util.io.file.FileUtils;
import app.platform.media.api.account.ConfigService;
import app.platform.media.api.account.config.PmConfig;
import app.platform.media.api.local.DbService;
import app.platform.media.api.login.LoginService;
import app.platform.media.api.net.NetworkService;
import app.platform.media.api.player.PlayerService;
import app.platform.media.api.system.storage.SystemService;
import app.platform.media.mobile.player.ApiProvider;
import app.platform.media.mobile.player.CacheProvider;
import app.platform.media.mobile.player.ConfigProvider;
import app.platform.media.mobile.player.DbProvider;
import app.platform.media.mobile.player.HttpProvider;
import app.platform.media.mobile.player.LoginProvider;
import app.platform.media.mobile.player.MediaPlayerFactory;
import app.platform.media.mobile.player.NetworkProvider;
import app.platform.media.mobile.player.PlayerServiceImpl;
import app.platform.media.mobile.player.manager.PlayerManager;
import app.platform.media.mobile.player.settings.SettingsService;
import e.o.a.a.l0.e_2;

import java.io.File;
import java.util.Map;

public class PlayApplication extends Application implements AppInitializer {

    public static final String TAG = PlayApplication.class.getSimpleName();

    /**
     * Prefix for the fallback config file read in onCreate, which gives "config/pmconfig.json" on
     * Android.
     */
    public static final String configDir = "config" + File.separator;

    @Override
    public void prepareBase() {
    }

    public void initPlugins() {
    }

    @Override
    public void attachBaseContext(Context base) {
        // Runs before the base context is attached, so an override of prepareBase cannot use
        // context-backed calls yet.
        prepareBase();
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log(TAG, "PlayApplication:", "onCreate!!");

        String pmconfigStr = Prefs.Holder.INSTANCE.preferences.getString("pm_config_key", "");
        // A missing preference yields the "" default, which TextUtils.isEmpty treats as empty just
        // like null, so the bundled file is read instead.
        if (TextUtils.isEmpty(pmconfigStr)) {
            pmconfigStr = FileUtils.readText(configDir + "pmconfig.json", AppContextProvider.get());
        }

        PmConfig pmConfig = b.w.a_2.E().fromJson(pmconfigStr, PmConfig.class);
        Logger.log(TAG, "pmConfig: %s", pmConfig);
        // Only logged: execution continues, and the providers get a null config and null params.
        if (pmConfig == null) {
            Logger.error(TAG, "Pmconfig is invalid");
        }
        final String mCacheDir = PathUtils.cacheDir(AppContextProvider.get());
        File cacheDir = new File(mCacheDir);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        String directory = PathUtils.filesDir(AppContextProvider.get());
        File filesDir = new File(directory);
        if (!filesDir.exists()) {
            filesDir.mkdirs();
        }
        // This is the absolute path of the files directory, and it is what NetworkProvider
        // receives as its path, not cacheDir.
        final String cachePath = filesDir.getAbsolutePath();
        String storageTag = StorageUtils.TAG;
        // total size of the data partition in bytes
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = statFs.getBlockSizeLong();
        // Total bytes are block count times block size; for example, 1,000,000 blocks of 4096
        // bytes give 4,096,000,000 bytes, and long arithmetic keeps the product from overflowing.
        long totalSize = statFs.getBlockCountLong() * blockSize;

        // With no config, the headers are null as well, so NetworkProvider can receive two nulls.
        final Map<String, String> httpHeaders = pmConfig == null ? null : pmConfig.getParams();

        // Assigns a MediaPlayerFactory built on this application to a static field before any
        // service is registered.
        e_2.d = new MediaPlayerFactory(this);

        // Every block below repeats the same steps on the same ServiceRegistry.getInstance(): it
        // makes a fresh ServiceBuilder, marks it singleton, sets the service interface, wraps a
        // provider with create, and registers the result.
        ServiceRegistry systemRegistry = ServiceRegistry.getInstance();
        ServiceBuilder systemBuilder = new ServiceBuilder();
        systemBuilder.singleton = true;
        systemBuilder.setServiceClass(SystemService.class);
        systemRegistry.register(systemBuilder.create(new CacheProvider(cacheDir)));

        ServiceRegistry networkRegistry = ServiceRegistry.getInstance();
        ServiceBuilder networkBuilder = new ServiceBuilder();
        networkBuilder.singleton = true;
        networkBuilder.setServiceClass(NetworkService.class);
        networkRegistry.register(networkBuilder.create(
                new NetworkProvider(this, cachePath, pmConfig, totalSize, httpHeaders)));

        ServiceRegistry playerRegistry = ServiceRegistry.getInstance();
        ServiceBuilder playerBuilder = new ServiceBuilder();
        playerBuilder.singleton = true;
        playerBuilder.setServiceClass(PlayerService.class);
        // The player service reuses the PlayerServiceImpl.INSTANCE object instead of a new
        // provider.
        playerRegistry.register(playerBuilder.create(PlayerServiceImpl.INSTANCE));

        ServiceRegistry managerRegistry = ServiceRegistry.getInstance();
        ServiceBuilder managerBuilder = new ServiceBuilder();
        managerBuilder.singleton = true;
        managerBuilder.setServiceClass(PlayerManager.class);
        // Only this registration and the DbService one call bindTo, and each names a service
        // registered earlier in this method (NetworkService here, PlayerManager for DbService).
        managerRegistry.register(managerBuilder.create(new ApiProvider(this))
                .bindTo(NetworkService.class));

        ServiceRegistry settingsRegistry = ServiceRegistry.getInstance();
        ServiceBuilder settingsBuilder = new ServiceBuilder();
        settingsBuilder.singleton = true;
        settingsBuilder.setServiceClass(SettingsService.class);
        settingsRegistry.register(settingsBuilder.create(new ConfigProvider(this)));

        ServiceRegistry configRegistry = ServiceRegistry.getInstance();
        ServiceBuilder configBuilder = new ServiceBuilder();
        configBuilder.singleton = true;
        configBuilder.setServiceClass(ConfigService.class);
        configRegistry.register(configBuilder.create(new HttpProvider(this)));

        ServiceRegistry loginRegistry = ServiceRegistry.getInstance();
        ServiceBuilder loginBuilder = new ServiceBuilder();
        loginBuilder.singleton = true;
        loginBuilder.setServiceClass(LoginService.class);
        loginRegistry.register(loginBuilder.create(new LoginProvider(this)));

        ServiceRegistry dbRegistry = ServiceRegistry.getInstance();
        ServiceBuilder dbBuilder = new ServiceBuilder();
        dbBuilder.singleton = true;
        dbBuilder.setServiceClass(DbService.class);
        dbRegistry.register(dbBuilder.create(new DbProvider(this))
                .bindTo(PlayerManager.class));
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        String managerTag = PlayerManager.TAG;
        try {
            // Clears active before calling stop, then nulls the static instance so later code
            // finds none. Any exception is swallowed so that termination still completes.
            PlayerManager manager = PlayerManager.instance;
            if (manager != null) {
                manager.active = false;
                manager.stop();
                PlayerManager.instance = null;
            }
        } catch (Exception ignored) {

        }
    }
}
