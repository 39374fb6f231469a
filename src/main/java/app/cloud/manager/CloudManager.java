/*
 * Client for the cloud account and resource endpoints of CloudApi, reached through one shared
 * instance. Each public request method first gets the service object from getCloudApi, which
 * builds it once and caches it. It then calls one endpoint with the current session's account key,
 * type, id and uid, read fresh from AuthServer. Most calls also send the version code captured at
 * construction, the device language and the GeoIP country code. Results come back as RxJava
 * Observables that the caller subscribes to, and the class also holds a replaceable
 * ResourceIdList.
 */
package app.cloud.manager;

import android.util.Log;

import app.base.filter.NetworkServiceFactory;
import app.cloud.api.CloudApi;
import app.cloud.error.CloudException;
import app.cloud.model.CloudAccountInfo;
import app.cloud.model.EncryptionType;
import app.cloud.param.ResourceIdList;
import app.cloud.request.CloudAccountFilter;
import app.cloud.request.CloudAccountParams;
import app.cloud.request.CloudBodyFilter;
import app.cloud.request.CloudHeaderParams;
import app.datastatus.AuthServer;
import app.device.info2.NetworkMonitor;
import app.geoip.manager.GeoIpManager;
import app.log.Logger;
import app.base.filter.LoggingInterceptor;
import app.net.model.ApiResponse2;
import app.net.model.ApiResult;
import app.net.model.BaseResponse;

import com.cv.media.lib.common_utils.crypto.AesCipher;
import com.cv.media.lib.common_utils.crypto.LicenseBox;
import com.cv.media.lib.common_utils.system.AppInfo;
import com.cv.media.lib.common_utils.system.VendorUtils;

import io.reactivex.Observable;

import io.reactivex.functions.Action;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 云盘账号接口
 */
public class CloudManager {

    private static final String TAG = "a";
    /**
     * Created eagerly when the class loads, so the field initializers below also run at that
     * moment.
     */
    private static final CloudManager INSTANCE = new CloudManager();

    private ResourceIdList state = new ResourceIdList();
    private CloudApi cloudApi;

    /**
     * Captured once when the singleton is built and then sent with each request, while getDeviceId
     * and getAppChannel read the language and country afresh on every call.
     */
    private int deviceIdHash = AppInfo.getVersionCode();
    private String deviceId = VendorUtils.getDeviceLanguage();
    private String appChannel = GeoIpManager.getInstance().getCountryCode();

    private CloudManager() {
    }

    /**
     * Encrypts with AES using the key from LicenseBox.getKeyFour(); any failure is logged and an
     * empty string is returned, so the registration request is still sent.
     */
    private String encryptLoginKey(final String loginKey) {
        String encryptedStr = "";
        try {
            encryptedStr = AesCipher.encrypt(loginKey, LicenseBox.getInstance().getKeyFour());
        } catch (Exception e) {
            Logger.error(TAG, "encrypt loginKey error");
        }
        return encryptedStr;
    }

    /**
     * Builds the API service on first use and caches it, handing the interceptors to
     * NetworkServiceFactory in this list order under KEY_OKHTTP_INTERCEPTORS. A null result throws
     * CloudException and leaves the field null, so the next call tries again. Callers run this
     * before building their Observable, so they throw at the call site rather than emitting an
     * error, except uploadPackage.
     */
    private CloudApi getCloudApi() {
        if (cloudApi == null) {
            HashMap<String, Object> services = new HashMap<>();
            services.put("KEY_OKHTTP_INTERCEPTORS",
                    Arrays.<Interceptor>asList(new CloudBodyFilter(),
                            new CloudHeaderParams(),
                            new LoggingInterceptor(),
                            new CloudAccountParams(),
                            new CloudAccountFilter()));
            this.cloudApi = NetworkServiceFactory.createService(CloudApi.class, services);
            if (this.cloudApi == null) {
                throw new CloudException("create cloud api failed.");
            }
        }
        return this.cloudApi;
    }

    /**
     * Sent only by getCloudInfo; the value is the normalized MAC address reported by
     * NetworkMonitor.
     */
    private String getAuthToken() {
        return NetworkMonitor.getInstance().getNormalizedMac();
    }

    public static final CloudManager getInstance() {
        return CloudManager.INSTANCE;
    }

    /**
     * Walks session and account on every call, so a missing session or account surfaces as a
     * NullPointerException here, as it does in getAccountType, getAccountKey and getAccountToken.
     */
    public long getAccountId() {
        return AuthServer.getInstance().getSession().getAccount().getAccountId();
    }

    public int getAccountType() {
        return AuthServer.getInstance().getSession().getAccount().getType();
    }

    public ResourceIdList getState() {
        return state;
    }

    public String getDeviceId() {
        return VendorUtils.getDeviceLanguage();
    }

    public String getAppChannel() {
        return GeoIpManager.getInstance().getCountryCode();
    }

    public String getAccountKey() {
        return AuthServer.getInstance().getSession().getAccount().getToken();
    }

    /**
     * The account uid as decimal text, e.g. uid 42 gives "42".
     */
    public String getAccountToken() {
        return String.valueOf(AuthServer.getInstance().getSession().getAccount().getUid());
    }

    /**
     * Sends the API's deleteAccount call with the video id and type placed between the account
     * fields and the device fields.
     */
    public Observable<BaseResponse> getFileInfo(String videoId, long videoType) {
        return getCloudApi()
                .deleteAccount(getAccountKey(), getAccountType(),
                        getAccountId(), getAccountToken(),
                        videoId, videoType,
                        deviceIdHash, getDeviceId(), getAppChannel())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    /**
     * Sends deleteAllAccounts; unlike the other requests it carries the MAC-based auth token and
     * no device language or country.
     */
    public Observable<BaseResponse> getCloudInfo() {
        return getCloudApi()
                .deleteAllAccounts(getAccountKey(), getAccountType(),
                        getAccountId(), getAccountToken(), deviceIdHash, getAuthToken())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    /**
     * Sends refreshAccount for one video episode within a group, emitting an ApiResponse2 that
     * wraps CloudAccountInfo.
     */
    public Observable<ApiResponse2<CloudAccountInfo>> queryCloudFile(String videoId
            , long episodeNum, String groupId) {

        return getCloudApi()
                .refreshAccount(getAccountKey(), getAccountType(),
                        getAccountId(), getAccountToken(),
                        videoId, episodeNum, groupId,
                        deviceIdHash, getDeviceId(), getAppChannel());
    }

    /**
     * Sends registerAccount; only loginKey is transformed, being AES-encrypted first, while the
     * EncryptionType is passed through as given.
     */
    public Observable<ApiResponse2<CloudAccountInfo>> createCloudFile(String site
            , String loginId, String loginAlias, EncryptionType ect
            , String loginType, String loginKey) {

        return getCloudApi()
                .registerAccount(getAccountKey(), getAccountType(),
                        getAccountId(), getAccountToken(),
                        site, loginId, loginAlias, ect,
                        loginType, encryptLoginKey(loginKey),
                        deviceIdHash, getDeviceId(), getAppChannel());
    }

    /**
     * @param fileUrl local file path
     */
    public Observable<ApiResult<CloudAccountInfo>> uploadPackage(String fileUrl, String token) {
        // Any exception thrown while building the part or the service, including CloudException
        // from getCloudApi, becomes an error Observable, so subscribers see it in onError rather
        // than at the call site.
        try {
            File file = new File(fileUrl);
            // The whole file becomes the request body; OkHttp reads it when the request is
            // written, not here.
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // Sent as form field resPkg under the file's own name, e.g. /sdcard/a/pkg.zip is
            // uploaded as pkg.zip.
            MultipartBody.Part body = MultipartBody.Part.createFormData("resPkg", file.getName(), requestBody);
            return getCloudApi()
                    .importResourcePackage(body,
                            getAccountKey(), getAccountType(),
                            getAccountId(), token, getAccountToken(),
                            deviceIdHash, getDeviceId(), getAppChannel());
        } catch (Exception e) {
            return Observable.error(e);
        }
    }

    public Observable<ApiResult<CloudAccountInfo>> queryCloudList() {
        Log.i(TAG, "========================queryCloudList===================");
        // Sends queryAccountsBrief with a fixed empty string and 1 where other calls take caller
        // input.
        return getCloudApi()
                .queryAccountsBrief(getAccountKey(), getAccountType(),
                        getAccountId(), getAccountToken(), "", 1,
                        deviceIdHash, getDeviceId(), getAppChannel());
    }

    public Observable<ApiResult<CloudAccountInfo>> queryCloudListWithAccount(String client_info
            , long client_time, String checksum
            , boolean is_force_refresh_all) {

        Logger.info(TAG, "========================query Cloud List With Account===================");
        // The flag goes over the wire as an int: true sends 1, false sends 0.
        int forceValue = (is_force_refresh_all ? 1 : 0);
        return getCloudApi()
                .queryAccounts(getAccountKey(), getAccountType(),
                        getAccountId(), getAccountToken(),
                        client_info, client_time, checksum,
                        forceValue, deviceIdHash, getDeviceId(), getAppChannel());
    }

    public Observable<BaseResponse> queryCloudIds(List<Long> queryList) {
        StringBuilder mCid = new StringBuilder();
        // Each id is followed by an underscore, so [5, 12] gives "5_12_" and an empty list gives
        // an empty string.
        for (int i = 0; i < queryList.size(); i++) {
            mCid.append(String.valueOf(queryList.get(i)));
            mCid.append("_");
        }
        Logger.debug("net_disk", "mCid = " + mCid.toString());
        // refreshResources gets only the joined ids, an empty string and 0; no account or device
        // fields are passed from here.
        return getCloudApi()
                .refreshResources(mCid.toString(), "", 0)
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    /**
     * Replaces the held list; getState hands out that same instance, so callers share it and may
     * change it.
     */
    public void setState(ResourceIdList state) {
        this.state = state;
    }
}
