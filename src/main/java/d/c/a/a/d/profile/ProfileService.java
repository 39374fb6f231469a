/*
 * Singleton that sends the profile preference query. getCommonPreferences builds common query
 * parameters from the normalized MAC and the held DeviceSession's account. It then calls the
 * lazily built ProfileApi with type "common". The API is created on first use through
 * NetworkServiceFactory with a fixed interceptor list. The session can be replaced with
 * setDeviceInfo and is read again on each call.
 */
package d.c.a.a.d.profile;

import app.base.filter.NetworkServiceFactory;
import app.device.info2.NetworkMonitor;
import app.session.DeviceSession;

import app.error.ConfigException;
import app.network.AuthInterceptor;
import app.network.GsonProvider;
import app.network.HeaderInterceptor;
import app.model.PreferenceData;
import app.vod.server.BaseAccountInterceptor;
import app.base.filter.LoggingInterceptor;
import app.net.model.ApiResponse2;

import io.reactivex.Observable;

import java.util.Arrays;
import java.util.HashMap;

import okhttp3.Interceptor;

/**
 * 用户资料接口服务
 */
public class ProfileService {
    private static final String TAG = "b";

    /**
     * Created eagerly when the class loads and shared by all getInstance callers.
     */
    private static ProfileService INSTANCE = new ProfileService();

    private ProfileApi api;

    private DeviceSession deviceInfo = new DeviceSession();

    public static final ProfileService getInstance() {
        return INSTANCE;
    }

    /**
     * Account values are read through getInstance(), so they come from the singleton's session
     * even when called on another instance.
     */
    private HashMap<String, String> buildCommonParams() {
        HashMap<String, String> commonParams = new HashMap<>();
        commonParams.put("did", NetworkMonitor.getInstance().getNormalizedMac());
        commonParams.put("uid", ProfileService.getInstance().getDeviceInfo().getAccountInfo().getUid());
        commonParams.put("accountType", String.valueOf(ProfileService.getInstance().getDeviceInfo().getAccountInfo().getAccountType()));

        return commonParams;
    }

    /**
     * 获取通用配置
     */
    public Observable<ApiResponse2<PreferenceData>> getCommonPreferences() {
        return getApi().queryPreferences(buildCommonParams(), "common");
    }

    public ProfileApi getApi() {
        if (api == null) {
            HashMap<String, Object> params = new HashMap<>();
            // The interceptors are handed to the factory under this key, in this order.
            params.put("KEY_OKHTTP_INTERCEPTORS", Arrays.asList(new Interceptor[]{
                    new HeaderInterceptor(),
                    new AuthInterceptor(),
                    new LoggingInterceptor(),
                    new BaseAccountInterceptor(),
                    new GsonProvider()}));
            api = NetworkServiceFactory.createService(ProfileApi.class, params);
            // A null from the factory becomes a ConfigException, so getApi never returns null and
            // a later call retries creation.
            if(api == null){
                throw new ConfigException("create ProfileApi failed.");
            }
        }
        return api;
    }

    public DeviceSession getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceSession deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
