/*
 * Gives player code one entry point for account, settings, metadata, profile and device data. Each
 * method looks up the matching ARouter service or helper on every call and returns its answer.
 * Apart from the lazily created singleton it holds no state, so nothing is cached and each call
 * reflects the service's current values. Only addHistoryAlbum catches exceptions; elsewhere a
 * failing service call lets the exception reach the caller. PlayApplication reads these getters
 * while configuring PmManager, subtitles and trailers.
 */
package com.cv.media.player;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.c.interfaces.service.account.IAccountSerivce;
import com.cv.media.c.interfaces.service.profile.IProfileService;
import com.cv.media.c.interfaces.service.settings.ISettingsService;
import com.cv.media.c.interfaces.service.vod.IMetaService;
import com.cv.media.server.model.Artwork;
import com.cv.media.server.model.CloudFileRef;
import com.cv.media.server.model.CloudPlaySource;
import com.cv.media.server.model.MediaPlayType;
import com.cv.media.server.model.UserGroup;
import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.cv.media.lib.common_utils.tools.AppInfo;
import com.cv.media.lib.hardware.device.HardwareManager;

import app.device.info2.NetworkMonitor;
import app.log.Logger;
import app.prefs.PreferenceStore;
import app.net.model.ApiResponse;
import app.net.model.ApiResult;
import app.net.model.BaseResponse;
import app.config2.ConfigManager;
import app.common.settings.LanguagePreferences;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;

public class PlayerContext {

    private static final String TAG = "j";

    /**
     * volatile makes the double-checked locking in getInstance work: a thread that sees a non-null
     * instance also sees it fully constructed, which matters because startup tasks call
     * getInstance from worker threads.
     */
    private volatile static PlayerContext instance;

    private PlayerContext() {

    }

    /**
     * The first check skips the lock once the instance exists; the second check, made under the
     * lock, stops two threads that both saw null from creating two instances.
     */
    public static PlayerContext getInstance() {
        if (instance == null) {
            synchronized (PlayerContext.class) {
                if (instance == null) {
                    instance = new PlayerContext();
                }
            }
        }
        return instance;
    }

    public String getUniqueDeviceId() {
        IAccountSerivce accountService =
                ARouter.getInstance().navigation(IAccountSerivce.class);
        String mac = accountService.getAccountService().getDeviceId();
        // TextUtils.isEmpty covers both null and the empty string, so either one falls back to the
        // Android id.
        if(TextUtils.isEmpty(mac)) {
           return HardwareManager.getInstance().getDeviceInfo().getAndroidId();
        }

        return mac;
    }

    public int getSettingsVersion() {
        ISettingsService settingsService =
                ARouter.getInstance().navigation(ISettingsService.class);

        return settingsService.getSettingsVersion();
    }

    /**
     * The account getters below all re-fetch the account info on every call, so values always
     * reflect the current login. The download auth sends the server id after the account id.
     */
    public int getServerId() {
        IAccountSerivce accountService =
                ARouter.getInstance().navigation(IAccountSerivce.class);

        return accountService.getAccountService().getServerId();
    }

    /**
     * Passed to PmManager as its status at init and on each ParamsMaker update.
     */
    public int getAccountStatus() {
        IAccountSerivce accountService =
                ARouter.getInstance().navigation(IAccountSerivce.class);
        return accountService.getAccountService().getUserStatus();
    }

    /** The vendor id of the session; the download auth sends it as eng_auth_vendor_id. */
    public long getVendorId() {
        IAccountSerivce accountService =
                ARouter.getInstance().navigation(IAccountSerivce.class);
        return accountService.getAccountService().getVendorId();
    }

    /** The connect id of the session, an unsigned value. */
    public long getConnectId() {
        IAccountSerivce accountService =
                ARouter.getInstance().navigation(IAccountSerivce.class);
        return accountService.getAccountService().getConnectId();
    }

    /** The user token. */
    public String getToken() {
        IAccountSerivce accountService =
                ARouter.getInstance().navigation(IAccountSerivce.class);
        return accountService.getAccountService().getToken();
    }

    /** The user id as text. */
    public String getAccountCode() {
        IAccountSerivce accountService =
                ARouter.getInstance().navigation(IAccountSerivce.class);
        // String.valueOf accepts any uid type, so 1234 gives "1234"; the subtitle and trailer
        // sources send this as their user id and url.
        return String.valueOf(accountService.getAccountService().getUid());
    }

    public String getAccountTag() {
        IAccountSerivce accountService =
                ARouter.getInstance().navigation(IAccountSerivce.class);
        return accountService.getAccountService().getUserTypeName();
    }

    /**
     * Given to PmManager as its source at init.
     */
    public String getAccountSource() {
        IAccountSerivce accountService =
                ARouter.getInstance().navigation(IAccountSerivce.class);
        return accountService.getAccountService().getAccountSource();
    }

    public UserGroup getAccountProfile() {
        IAccountSerivce accountService =
                ARouter.getInstance().navigation(IAccountSerivce.class);
        return accountService.getAccountService().getUserGroup();
    }

    /**
     * Sent as the name in ParamsMaker updates, but not in the initial PmManager setup.
     */
    public String getAccountName() {
        IAccountSerivce accountService =
                ARouter.getInstance().navigation(IAccountSerivce.class);
        return accountService.getAccountService().getAccountName();
    }

    /** The stream token of the session, handed to the stream proxy as its token. */
    public String getStreamToken() {
        IAccountSerivce accountService =
                ARouter.getInstance().navigation(IAccountSerivce.class);
        return accountService.getAccountService().getStreamToken();
    }

    /**
     * Joined with getServerId as "accountId-serverId" for PmManager's account field.
     */
    public long getAccountId() {
        IAccountSerivce accountService =
                ARouter.getInstance().navigation(IAccountSerivce.class);
        return accountService.getAccountService().getAccountId();
    }

    public boolean isLoggedIn() {
        IAccountSerivce accountService =
                ARouter.getInstance().navigation(IAccountSerivce.class);
        return accountService.getAccountService().isLoggedIn();
    }

    /** A trial account. */
    public boolean isSubscribed() {
        IAccountSerivce accountService =
                ARouter.getInstance().navigation(IAccountSerivce.class);
        return accountService.getAccountService().isTrialUser();
    }

    /**
     * Decides in PlayApplication whether the download loop starts at startup or waits for a login.
     */
    public boolean isMember() {
        IAccountSerivce accountService =
                ARouter.getInstance().navigation(IAccountSerivce.class);
        return accountService.getAccountService().isPremium();
    }

    /** The account's service has expired. */
    public boolean isAdultMode() {
        IAccountSerivce accountService =
                ARouter.getInstance().navigation(IAccountSerivce.class);
        return accountService.getAccountService().isExpired();
    }

    /**
     * Test accounts get the debug extras of the player (feedback, play urls in errors, logs).
     */
    public boolean isTestUser() {
        IAccountSerivce accountService =
                ARouter.getInstance().navigation(IAccountSerivce.class);
        return accountService.getAccountService().isTestUser();
    }

    public boolean isAccountActive() {
        IAccountSerivce accountService =
                ARouter.getInstance().navigation(IAccountSerivce.class);
        return accountService.getAccountService().isUserStatusActive();
    }

    /**
     * Reads LanguagePreferences, which PlayApplication initialises in a startup task.
     */
    public String getAudioLanguageCode() {
        return LanguagePreferences
                .getInstance()
                .getAudioLanguageCode();
    }

    /**
     * The normalized MAC from NetworkMonitor, used as PmManager's local token and as the subtitle
     * device id.
     */
    public String getLocalToken() {
        return NetworkMonitor.getInstance().getNormalizedMac();
    }

    /**
     * Used as PmManager's channel and as the subtitle app type.
     */
    public String getChannelId() {
       return AppInfo.getChannel();
    }

    /**
     * Sent as text for the subtitle app version and as an int for the trailer priority.
     */
    public int getVersionCode() {
        return AppInfo.getVersionCode();
    }

    public String getRegionCode() {
        return ARouter.getInstance()
                .navigation(ISettingsService.class)
                .getRegionCode();
    }

    /**
     * Returns whatever the meta service's play-url lookup gives for resName.
     */
    public String getMetaValue(String resName) {
        IMetaService metaService =
                ARouter.getInstance().navigation(IMetaService.class);
        return metaService.getPlayUrl(resName);
    }

    /**
     * Passes version to the meta service check and returns its answer unchanged.
     */
    public boolean isMetaAvailable(String version) {
        IMetaService metaService =
                ARouter.getInstance().navigation(IMetaService.class);
        return metaService.isYouPornUrl(version);
    }

    /**
     * Returns ConfigManager's current source setting; no account service is involved.
     */
    public MediaPlayType getPlaybackOptions() {
        return ConfigManager
                .getInstance()
                .getSource();
    }

    /**
     * These query methods return the meta service's Observable as it is, with no scheduler or
     * error handling added, so the caller chooses threads and handles failures.
     */
    public Observable<BaseResponse> queryMetaList(String action, Integer version, Integer isRegisted,
                                           String regionCode) {
        IMetaService metaService =
                ARouter.getInstance().navigation(IMetaService.class);
        return metaService.searchResults(action, version, isRegisted, regionCode);
    }


    public Observable<ApiResponse<Object>> queryMetaInfo(
            long index, String optionType, String regionCode) {
        IMetaService metaService =
                ARouter.getInstance().navigation(IMetaService.class);
        return metaService.fetchArtworksAndTrailers(index, optionType, regionCode);
    }

    public Observable<ApiResult<CloudPlaySource>> queryCloudSources(
            long id, int mediaType, int languageCode, String originSource) {
        IMetaService metaService =
                ARouter.getInstance().navigation(IMetaService.class);
        return metaService.fetchCloudPlaySource(id, mediaType, languageCode, originSource);
    }

    public Observable<ApiResult<Artwork>> fetchMetaDetail(
            long id, CloudFileRef cloudFileRef, String regionCode) {
        IMetaService metaService =
                ARouter.getInstance().navigation(IMetaService.class);
        return metaService.fetchArtworks(id, cloudFileRef, regionCode);
    }

    /**
     * context must be a FragmentActivity and the route must give a DialogFragment, or the casts
     * throw ClassCastException. The dialog gets 5 under the key count_down_second and is shown
     * with the tag VodDetail.
     */
    public void openVodDetailDialog(Context context) {
        // ARouter only creates the dialog of a fragment route; the player screen shows it
        ((androidx.fragment.app.DialogFragment) ARouter.getInstance().build("/vod/detail_Dialog")
                                    .withInt("count_down_second", 5)
                                    .navigation(context))
                .show(((androidx.fragment.app.FragmentActivity) context).getSupportFragmentManager(), "VodDetail");
    }

    /**
     * -1 marks an unset preference and becomes 512. Any other stored value is returned as it is,
     * so a stored 1024 gives 1024, while a stored -1 also gives 512.
     */
    public int getBufferSizeKb() {
        int bufferSize =
                PreferenceStore.getInstance()
                        .getInt("pm_config_buffer_size_key", -1);
        if (bufferSize == -1) {
            bufferSize = 512;
        }
        return bufferSize;
    }

    public Observable<Boolean> uploadSettingsFile(int mediaType,
                                           File cfgFile,
                                           HashMap<String, String> headers) {
        ISettingsService settingsService = ARouter.getInstance().navigation(ISettingsService.class);
        return settingsService.uploadSettingsFile(mediaType, cfgFile, headers);
    }

    /**
     * Returns the application context held by AppContextHolder, not the context of any screen.
     */
    public Context getAppContext() {
        return AppContextHolder.getContext();
    }

    public void addHistoryAlbum(long index,
                                String albumName,
                                String albumNamePinyin,
                                String coverUrl,
                                int albumCount,
                                String fanartUrl,
                                long lastPlayTimeInfo,
                                long lastPlayPoint,
                                int lastPlayIndex,
                                int position,
                                String vodInfos,
                                long duration,
                                double rate) {

        try {
            IProfileService profileService =
                    ARouter.getInstance().navigation(IProfileService.class);
            // Arguments are passed by position, and neighbours share types (lastPlayTimeInfo and
            // lastPlayPoint are both long), so a swapped pair would still compile; keep this order
            // in step with addHistoryRecord's parameters.
            profileService.addHistoryRecord(
                    index,
                    albumName,
                    albumNamePinyin,
                    coverUrl,
                    fanartUrl,
                    lastPlayTimeInfo,
                    lastPlayPoint,
                    lastPlayIndex,
                    position,
                    vodInfos,
                    duration,
                    rate);
        } catch (Exception e) {
            // Any exception, including one from the service lookup, is logged with its stack trace
            // and swallowed, so the caller gets no signal that recording failed.
            Logger.error(TAG, "add history album failed!!!");
            e.printStackTrace();
        }

    }
}
