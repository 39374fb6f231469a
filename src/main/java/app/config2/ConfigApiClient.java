/*
 * Fronts the configuration service. Each fetch method asks getApi for the shared service object
 * and returns that service call's Observable unchanged. Language-dependent methods read the
 * language fresh on every call, and two of them choose hot box or STB files from ConfigManager's
 * current mode. The same singleton also holds the mutable UserSession that other code reads and
 * replaces.
 */
package app.config2;

import app.base.filter.NetworkServiceFactory;
import app.error.ConfigException;
import app.network.DefaultHeaderInterceptor;
import app.network.ErrorLogInterceptor;
import app.vod.server.BaseAccountInterceptor;
import app.base.filter.LoggingInterceptor;
import app.session.UserSession;

import com.cv.media.lib.common_utils.tools.VendorUtils;

import io.reactivex.Observable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.ResponseBody;

/**
 * Holds the lazily built configuration API and the current user session; one shared instance is
 * created eagerly when the class loads.
 */
public class ConfigApiClient {

    /**
     * Eager static initialization creates the instance and its first UserSession before any caller
     * runs; the API itself stays null until the first getApi call.
     */
    private static ConfigApiClient instance = new ConfigApiClient();

    private UserSession settings = new UserSession();
    private ConfigApi api;

    public final static ConfigApiClient getInstance() {
        return instance;
    }

    /**
     * Builds the API on first use only and reuses it afterwards. The check is unsynchronized, so
     * two threads calling at once may each build a service and the last one assigned is kept.
     */
    public ConfigApi getApi() {
        if (api == null) {
            Map<String, Object> map = new HashMap<String, Object>();
            // The interceptors are handed to the factory under this map key in this order;
            // changing the key means the factory will not see them.
            List<Interceptor> interceptors = Arrays.asList(
                    new DefaultHeaderInterceptor(),
                    new LoggingInterceptor(),
                    new BaseAccountInterceptor(),
                    new ErrorLogInterceptor());
            map.put("KEY_OKHTTP_INTERCEPTORS", interceptors);
            api = NetworkServiceFactory.createService(ConfigApi.class, map);
            // A null service is turned into a ConfigException so callers never receive a null API.
            if (api == null)
                throw new ConfigException("create c_config api failed.");
        }

        return api;
    }

    /**
     * Every wrapper calls getApi first, so the first fetch of any kind builds the service, and a
     * factory failure surfaces as ConfigException from whichever fetch runs first.
     */
    public Observable<ResponseBody> getAvatarConfig() {
        return getApi().getAvatarConfig();
    }

    public UserSession getSettings() {
        return settings;
    }

    /**
     * 根据模式获取follow us配置文件
     */
    public Observable<ResponseBody> getConfigForMode() {
        // Any mode other than HOT, including a null mode, falls through to the STB file.
        if (ConfigManager.getInstance().getMode() == RankType.HOT) {
            //热点模式
            return getApi().getHotFollowUs();
        } else {
            //Stb模式
            return getApi().getStbFollowUs();
        }
    }


    /**
     * Passes the path through as given with no check, so an empty or null path reaches the service
     * unchanged.
     */
    public Observable<ResponseBody> getConfigByPath(String path) {
        return getApi().getConfigByPath(path);
    }

    /**
     * Despite its name this fetches the whole i18n string file, not the player picker file.
     */
    public Observable<ResponseBody> getPlayerPicker() {
        return getApi().getI18nStrings();
    }

    /**
     * When no language is available the empty string is placed into the path, giving a request for
     * ".html" under the cloud terms folder.
     */
    public Observable<ResponseBody> getHotCloudTerms() {
        // The language is read on every call, so after a language change the next call fetches the
        // matching terms page.
        String lang = VendorUtils.getLanguageOrEmpty();
        return getApi().getCloudTerms(lang);
    }

    public Observable<ResponseBody> getFirebaseConfig() {
        return getApi().getHotFirebaseConfig();
    }

    /**
     * Same service call as getHotCloudTerms, but with a caller-chosen language, e.g. "fr" instead
     * of the box's own.
     */
    public Observable<ResponseBody> getLocalizedCloudTerms(String lang) {
        return getApi().getCloudTerms(lang);
    }

    public Observable<ResponseBody> getLoginTypeConfigs() {
        String lang = VendorUtils.getLanguageOrEmpty();
        return getApi().getLoginTypeConfigs(lang);
    }

    //Mfc相关配置文件拉取
    public Observable<ResponseBody> getMfcCloudTerms() {
        // Uses the separate getCloudTerms300 call with the same language rule as getHotCloudTerms.
        String lang = VendorUtils.getLanguageOrEmpty();
        return getApi().getCloudTerms300(lang);
    }

    /**
     * Pairs with getFirebaseConfig, which fetches the hot box file while this fetches the STB
     * file; the caller picks one, not the mode.
     */
    public Observable<ResponseBody> getStbFirebaseConfig() {
        return getApi().getStbFirebaseConfig();
    }

    /**
     * Despite its name this fetches the play mode configuration, not the feedback issue file.
     */
    public Observable<ResponseBody> getFeedbackIssueTxt() {
        return getApi().getPlayModeConfig();
    }

    /**
     * This is the call that actually fetches the player picker file.
     */
    public Observable<ResponseBody> getStbPlayerPicker() {
        return getApi().getPlayerPicker();
    }

    /**
     * Picks the hot box or STB QR code page for the current language, by the same mode rule as the
     * follow us file.
     */
    public Observable<ResponseBody> getQrCodeConfig() {

        String lang = VendorUtils.getLanguageOrEmpty();
        Observable<ResponseBody> api = null;

        // Only RankType.HOT selects the hot page, and any other mode, null included, selects STB;
        // e.g. mode HOT with lang "de" calls getHotQrCode("de").
        if (ConfigManager.getInstance().getMode() == RankType.HOT) {
            api = getApi().getHotQrCode(lang);
        } else {
            api = getApi().getStbQrCode(lang);
        }

        return api;

    }

    /**
     * Replaces the session object that getSettings returns; earlier callers keep any reference
     * they already hold.
     */
    public void setSettings(UserSession settings) {
        // There is no null check, so setSettings(null) makes getSettings return null.
        this.settings = settings;
    }
}
