/*
 * Starts the player process. It registers presenter mappings when the base context is attached.
 * Then onCreate loads the PM config from preferences or a bundled asset, creates two cache
 * directories if missing, installs a global RxJava error handler and queues background startup
 * tasks with TaskScheduler. Most tasks call one private init method. Three are chained by tags,
 * PmManager before the download manager and the download manager before ProxyManager, because each
 * later one uses what the earlier one set up. Account data is read from PlayerContext inside
 * callbacks, so the registered sources see the login that is current at each call.
 */
package com.cv.media.player;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.cv.media.c.interfaces.service.account.AccountCallback;
import com.cv.media.c.interfaces.service.account.IAccountSerivce;
import com.cv.media.c.interfaces.service.ota.IOtaService;
import com.cv.media.c.interfaces.service.play.ICacheService;
import com.cv.media.c.interfaces.service.settings.ISettingsService;
import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.cv.media.lib.common_utils.task.SituationTask;
import com.cv.media.lib.common_utils.task.TaskFactory;
import com.cv.media.lib.common_utils.task.TaskScheduler;
import com.cv.media.lib.common_utils.tools.JsonUtils;
import com.cv.media.lib.common_utils.utils.storage.StoragePaths;
import com.cv.media.lib.common_utils.utils.storage.StorageUtils;
import com.cv.media.lib.hardware.device.HardwareManager;
import com.cv.media.lib.mvx.mvp.PlayerPresenterMapping;
import com.cv.media.lib.mvx.mvp.PresenterRegistry;
import com.cv.media.lib.mvx.mvp.Releasable;
import com.cv.media.m.player.download.CloudDownloadTransferManager;
import com.cv.media.m.player.metrics.MrtMetricPoster;
import com.cv.media.m.player.util.ServerHosts;
import com.cv.media.m.player.util.UnsignedLongConverter;

import app.log.Logger;
import app.prefs.PreferenceStore;
import d.c.a.a.d.config.AssetReader;
import app.media.core.module.net.http.NetworkClient;
import app.media.core.module.net.http.option.NetworkOption;
import app.media.core.module.pm.PmManager;
import app.proxy.ProxyManager;
import app.proxy.listener.ProxyListener;
import app.common.settings.LanguagePreferences;
import app.media.core.module.settings.model.AppState;
import app.subtitle.manager.SubtitleWrapper;
import app.subtitle.manager.SubtitleManager2;
import app.subtitle.callback.SubtitleSource;
import app.trailer.PlayQuery;
import app.trailer.TrailerFacade;
import app.trailer.cache.TrailerCache;
import app.trailer.model.TrailerInfo;
import app.ota.model.ChannelConfig;
import app.config3.MrtUrlParser;
import com.alibaba.android.arouter.launcher.ARouter;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.util.List;
import java.util.Map;

public class PlayApplication
    extends Application implements Releasable {

  private static final String TAG = PlayApplication.class.getSimpleName();

  /**
   * Relative asset folder; joined with pmconfig.json it gives the asset path that is read when no
   * stored PM config exists.
   */
  private static final String CONFIG_DIR = "config" + File.separator;

  /**
   * Always returns true, so the scheduler treats this task as satisfied even when pmConfig is null
   * and the flash limits fall back to 0. A tracker string MrtUrlParser rejects throws instead, which
   * uses up a retry of the task.
   */
  private Boolean uploadPmConfig(
      String cachePath, AppState pmConfig, long totalSpace, Map params) throws Exception {
    // The OTA service may report no info; otaVersion then stays null and is passed to PmManager as
    // null.
    ChannelConfig otaInfo = ARouter.getInstance().navigation(IOtaService.class).getOtaInfo();
    String otaVersion = otaInfo == null ? null : String.valueOf(otaInfo.getUpdateVersion());
    // Configures PmManager through one setter chain that ends in init(). Login time, avatar,
    // expire time, account and status are set again through ParamsMaker in two places in
    // initAccountParams, so a format change here must be repeated there. Account is the account id
    // and the server id joined by a dash, so 42 and 7 give "42-7". Expire time is the vendor id as
    // decimal text. With a null pmConfig both flash limits are 0; otherwise AppState derives them
    // from totalSpace.
    PmManager.create(this.getApplicationContext()).setConfigFile("cfg.cfg").setLoginTime(UnsignedLongConverter.toUnsignedBigDecimal(
        PlayerContext.getInstance().getConnectId()).toString()).setAvatar(
        PlayerContext.getInstance().getStreamToken()).setExpireTime(PlayerContext.getInstance().getVendorId() + "").setAccount(
        PlayerContext.getInstance().getAccountId() + "-" + PlayerContext.getInstance().getServerId()).setProduct("ACMEPLAY").setDeviceId(
        HardwareManager.getInstance().getDeviceInfo().getAndroidId()).setSource(PlayerContext.getInstance().getAccountSource()).setTrackers(
        MrtUrlParser.parse(
            MrtUrlParser.convert(PreferenceStore.getInstance().getString("KEY_PM_TR"), "-", ",", "*")))
        .setPort(
            PreferenceStore.getInstance().getString("KEY_PM_PORT")).setWorkDir(
            cachePath).setMaxFlashPercent(
            (pmConfig == null ? 0 : pmConfig.getMaxFlashPer(
                totalSpace))).setMinFreeFlash(
            (pmConfig == null ? 0 : pmConfig.getMinFreeFlash(
                totalSpace))).setParams(
            params).setStatus(
        PlayerContext.getInstance().getAccountStatus())
        .setCacheDir(
            StoragePaths.getPmCacheDir(AppContextHolder.getContext()))
        .setChannel(PlayerContext.getInstance().getChannelId()).setLocalToken(PlayerContext.getInstance().getLocalToken())
        .setOtaVersion(otaVersion).init();
    return Boolean.valueOf(true);
  }

  private Boolean initMovieConfig() {
    // Registers a subtitle source whose getters query PlayerContext on every call instead of
    // copying values now, so the source follows later logins and logouts.
    SubtitleWrapper.SubtitleWrapperBuilder builder =
        new SubtitleWrapper.SubtitleWrapperBuilder();
    SubtitleManager2.getInstance().setListener(
        builder.setSource(new SubtitleSource() {

          @Override
          public String getUserId() {
            return PlayerContext.getInstance().getAccountCode();
          }

          @Override
          public String getToken() {
            return PlayerContext.getInstance().getToken();
          }

          @Override
          public String getAppType() {
            return PlayerContext.getInstance().getChannelId();
          }

          @Override
          public String getAppVer() {
            return String.valueOf(PlayerContext.getInstance().getVersionCode());
          }

          @Override
          public List<String> getHosts() {
            return ServerHosts.getFileServerHosts();
          }

          @Override
          public String getModel() {
            return DeviceModelInfo.getDisplayModel();
          }

          @Override
          public String getDeviceId() {
            // The device id given to the subtitle service is the local token, which is the
            // normalized MAC from NetworkMonitor, not the Android id.
            return PlayerContext.getInstance().getLocalToken();
          }

          @Override
          public String getType() {
            return "movie";
          }
        }).build());
    return Boolean.valueOf(true);
  }

  private Boolean initAccountParams() {
    // Initialised before either branch because both branches call
    // CloudDownloadTransferManager.getInstance(), and the ProxyManager task relies on it through
    // its dependency.
    CloudDownloadTransferManager.init(this.getApplicationContext());
    // Members get their PM params updated and the download loop started now. Other sessions rely
    // on a login callback that does the same, if the account service is available.
    if (PlayerContext.getInstance().isMember()) {
      PmManager.ParamsMaker localParamsMaker = PmManager.getInstance().getParamsMaker();
      // A null ParamsMaker is only logged, and the download loop below still starts.
      if (localParamsMaker != null) {
        localParamsMaker.setLoginTime(UnsignedLongConverter.toUnsignedBigDecimal(
            PlayerContext.getInstance().getConnectId()).toString()).setAvatar(
            PlayerContext.getInstance().getStreamToken()).setExpireTime(PlayerContext.getInstance().getVendorId() + "").setAccount(
            PlayerContext.getInstance().getAccountId() + "-" + PlayerContext.getInstance().getServerId()).setStatus(
            PlayerContext.getInstance().getAccountStatus()).setName(
            PlayerContext.getInstance().getAccountName()).update();
      }
      else {
        Logger.error(TAG, "ParamsMaker is empty object");
      }
      CloudDownloadTransferManager.getInstance().startDownloadLoop();
    }
    else {
      IAccountSerivce accountService =
          ARouter.getInstance().navigation(IAccountSerivce.class);
      // Without an account service no callbacks are registered, so a non-member session never
      // starts the download loop from here.
      if (accountService != null) {
        AccountCallback accountCallback = new AccountCallback() {
          @Override
          public void onSuccess() {
            PmManager.ParamsMaker localParamsMaker =
                PmManager.getInstance().getParamsMaker();
            if (localParamsMaker != null) {
              localParamsMaker.setLoginTime(
                  UnsignedLongConverter.toUnsignedBigDecimal(
                      PlayerContext.getInstance().getConnectId())
                      .toString()).setAvatar(
                  PlayerContext.getInstance().getStreamToken()).setExpireTime(PlayerContext.getInstance().getVendorId() + "")
                  .setAccount(
                      PlayerContext.getInstance().getAccountId() + "-" + PlayerContext.getInstance().getServerId()).setStatus(
                  PlayerContext.getInstance().getAccountStatus()).setName(
                  PlayerContext.getInstance().getAccountName()).update();
            }
            else {
              Logger.error(PlayApplication.TAG, "ParamsMaker is empty object");
            }
            CloudDownloadTransferManager.getInstance().startDownloadLoop();
          }

          @Override
          public void onError(Throwable error) {
          }
        };
        accountService.addLoginCallback(accountCallback);
        accountService.addLogoutCallback(new AccountCallback() {
          @Override
          public void onSuccess() {
            // subscribe() gets no error consumer, so a failed deletion is routed to the RxJava
            // error handler installed in onCreate.
            ARouter.getInstance().navigation(ICacheService.class).deleteAllDownloads().subscribe();
          }

          @Override
          public void onError(Throwable error) {
          }
        });
      }
    }
    return Boolean.valueOf(true);
  }

  private Boolean initPlayerSettings() {
    MrtMetricPoster.getInstance().init(this.getApplicationContext());
    return Boolean.valueOf(true);
  }

  private Boolean initDeviceMonitor() {
    // PlayerContext.getAudioLanguageCode reads the LanguagePreferences initialised here.
    LanguagePreferences.init(this.getApplicationContext());
    return Boolean.valueOf(true);
  }

  private Boolean initStatistics() {
    // Gives TrailerFacade the trailer hosts and a TrailerInfo whose getters read PlayerContext
    // each time: getUrl returns the account code, getSourceName the user token and getPriority the
    // app version code.
    PlayQuery playInfo = new PlayQuery.Builder().setUrls(
        ServerHosts.getTrailerHosts()).setInfo(
        new TrailerInfo() {
          @Override
          public String getUrl() {
            return PlayerContext.getInstance().getAccountCode();
          }

          @Override
          public String getSourceName() {
            return PlayerContext.getInstance().getToken();
          }

          @Override
          public int getPriority() {
            return PlayerContext.getInstance().getVersionCode();
          }
        }).build();
    TrailerFacade.getInstance().setPlayInfo(playInfo);
    return Boolean.valueOf(true);
  }

  private Boolean initLogging() {
    ProxyManager.init(this.getApplicationContext());
    // Every proxy event is forwarded with its data to the download manager, which is why the
    // ProxyManager task depends on the CloudDownloadTransferManager task.
    ProxyManager.getInstance().setListener(new ProxyListener() {
      @Override
      public void onEvent(String event, String data) {
        CloudDownloadTransferManager.getInstance()
            .dispatchCacheEvent(event, data);
      }
    });
    return Boolean.valueOf(true);
  }

  private void setRxJavaErrorHandler() {
    // Once a handler is set, errors RxJava cannot deliver, such as those from subscribe() calls
    // without an error consumer, are printed and logged instead of being thrown to the thread's
    // uncaught-exception handler.
    RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
      @Override
      public void accept(Throwable throwable) {
        throwable.printStackTrace();
        Logger.errorFormat(PlayApplication.TAG, "PlayApplication setRxJavaErrorHandler %s",
            throwable.getMessage());
      }
    });
  }

  @Override
  public void onCreate() {
    super.onCreate();
    Logger.infoFormat(TAG, "PlayApplication:", "onCreate!!");
    // A config stored in preferences wins; an empty or null value falls back to the bundled asset.
    String pmConfigStr = PreferenceStore.getInstance().getString("pm_config_key", "");
    if (TextUtils.isEmpty(pmConfigStr)) {
      pmConfigStr = AssetReader.readAssetFile(
          PlayApplication.CONFIG_DIR + "pmconfig.json", AppContextHolder.getContext());
    }
    // Gson yields null for empty input and throws from here on malformed JSON. A null pmConfig is
    // tolerated below, giving null params and zero flash limits.
    AppState pmConfig = JsonUtils.getGson()
        .fromJson(pmConfigStr, AppState.class);
    Logger.infoFormat(PlayApplication.TAG, "pmConfig: %s", pmConfigStr);
    if (pmConfig == null) {
      Logger.error(PlayApplication.TAG, "Pmconfig is invalid");
    }

    // The CDN cache directory becomes the HTTP client's cache dir in the network task; mkdirs also
    // creates missing parents.
    String pmCacheDirPath = StoragePaths.getCdnCacheDir(AppContextHolder.getContext());
    File cdnCacheDir = new File(pmCacheDirPath);
    if (!cdnCacheDir.exists()) {
      cdnCacheDir.mkdirs();
    }

    // The PM cache directory becomes PmManager's work dir; its absolute path is taken once, below.
    String cachePath =
        StoragePaths.getPmCacheDir(AppContextHolder.getContext());
    File tmpDir = new File(cachePath);
    if (!tmpDir.exists()) {
      tmpDir.mkdirs();
    }

    // These locals are computed on the main thread and captured by the task lambdas, which need
    // effectively final values; pmConfigStr is reassigned and could not be captured.
    String cachePathName = tmpDir.getAbsolutePath();
    long totalSize = StorageUtils.getTotalSpace();
    Map parameters = pmConfig == null ? null : pmConfig.getParams();
    // Installed before any task is queued, so errors from the tasks' Rx chains already reach the
    // handler.
    this.setRxJavaErrorHandler();
    // Startup tasks run off the main thread; a task given a dependency waits for the task with that tag.
    TaskScheduler.getInstance().addTask(((SituationTask) TaskFactory.createSituationTask().setInThread().setTag(
        NetworkClient.class))
        .setCondition(() -> {
          // Sets up the shared HTTP client with its cache in the CDN directory, logging off and
          // three retries; returning true marks the task done.
          NetworkOption networkOption =
              new NetworkClient.Builder(AppContextHolder.getContext())
                  .setCacheDir(cdnCacheDir)
                  .setLogEnabled(false)
                  .setTimeouts(30000, 30000, 60000)
                  .setRetryCount(3).setRetryEnabled(true).build();

            NetworkClient.getInstance().init(networkOption);
            return true;
        }));
    // Tagged with PmManager.class so the download-manager task can name it as its dependency.
    TaskScheduler.getInstance().addTask(((SituationTask) TaskFactory.createSituationTask().setInThread().setTag(
        PmManager.class))
        .setCondition(() ->
          uploadPmConfig(cachePathName, pmConfig, totalSize, parameters)));
    TaskScheduler.getInstance().addTask(((SituationTask) TaskFactory.createSituationTask().setInThread().setTag(
        SubtitleManager2.class))
      .setCondition(() ->
          this.initMovieConfig()));
    // Waits for the PmManager task, because initAccountParams updates PmManager's ParamsMaker.
    TaskScheduler.getInstance().addTask(((SituationTask) TaskFactory.createSituationTask().setInThread().setTag(
        CloudDownloadTransferManager.class)).setCondition(() ->
          this.initAccountParams()).addDependency(PmManager.class));
    TaskScheduler.getInstance().addTask(((SituationTask) TaskFactory.createSituationTask().setInThread().setTag(
        MrtMetricPoster.class))
        .setCondition(()->
           this.initPlayerSettings()));
    TaskScheduler.getInstance().addTask(((SituationTask) TaskFactory.createSituationTask().setInThread().setTag(
        LanguagePreferences.class))
        .setCondition(() ->
          this.initDeviceMonitor()));
    TaskScheduler.getInstance().addTask(((SituationTask) TaskFactory.createSituationTask().setInThread().setTag(
        TrailerFacade.class))
        .setCondition(() ->
          this.initStatistics()));
    // Waits for the download-manager task, whose initialisation must come before the listener that
    // forwards events to it.
    TaskScheduler.getInstance().addTask(((SituationTask) TaskFactory.createSituationTask().setInThread().setTag(
        ProxyManager.class)).setCondition(() ->
          this.initLogging()).addDependency(CloudDownloadTransferManager.class));
    // A normal task with a runnable and no dependency. It copies the network-ready and playing
    // state from the settings service into TrailerCache before asking it to preload, so the
    // preload sees both values.
    TaskScheduler.getInstance().addTask(
            TaskFactory
                .createNormalTask()
                .setInThread()
                .setTag(TrailerCache.class)
                .setRunnable(()->{
                    TrailerCache.getInstance().setNetworkReady(ARouter.getInstance().navigation(ISettingsService.class).isNetworkReady());
                    TrailerCache.getInstance().setPlayingState(ARouter.getInstance().navigation(ISettingsService.class).getPlayingState());
                    TrailerCache.getInstance().preloadTrailer();
                })
    );

  }

  @Override
  public void onTerminate() {
    super.onTerminate();
    // Android does not call onTerminate on production devices, so this teardown is not reached
    // when the process is simply killed.
    PmManager.destroy();
    CloudDownloadTransferManager.destroy();
  }

  @Override
  public void release() {
    // Registers the player's presenter mapping. attachBaseContext calls this before super, so the
    // mapping is in place before onCreate and before any component is created.
    PresenterRegistry.register(new PlayerPresenterMapping());
  }

  @Override
  protected void attachBaseContext(Context base) {
    this.release();
    super.attachBaseContext(base);
  }

  public void onConfigured() {
  }
}
