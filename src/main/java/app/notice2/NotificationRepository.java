/*
 * Fetches the notification list through a Retrofit service that is built once with a custom
 * interceptor chain. getInstance creates the instance lazily, and its constructor passes the
 * interceptor list to NetworkServiceFactory under a property key. Each fetchNotifications call
 * builds a fresh query map from device build fields and the caller's filters, then returns the
 * service's Observable, so the request runs only when that Observable is subscribed.
 */
package app.notice2;

import android.os.Build;
import android.text.TextUtils;

import app.base.filter.NetworkServiceFactory;
import app.interceptor.AccountParamsInterceptor;
import app.interceptor.CommonParamsInterceptor;
import app.interceptor.DefaultRequestInterceptor;
import app.interceptor.HostListInterceptor;
import app.log.Logger;
import app.base.filter.LoggingInterceptor;
import app.net.model.ApiResult;

import com.cv.media.dao.notice.Notice;

import io.reactivex.Observable;

import java.util.Arrays;
import java.util.HashMap;

import okhttp3.Interceptor;

public class NotificationRepository {

    private static NotificationRepository instance;

    private NotificationApi service;

    private NotificationRepository() {
        HashMap<String, Object> properties = new HashMap<>();
        okhttp3.logging.HttpLoggingInterceptor.Level level = okhttp3.logging.HttpLoggingInterceptor.Level.BODY;
        new okhttp3.logging.HttpLoggingInterceptor(new okhttp3.logging.HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Logger.debug("NoticeServer", "OkHttp====Message:" + message);
            }
        }).setLevel(level);
        // The interceptors reach NetworkServiceFactory under this key, as a list in the order
        // shown.
        properties.put("KEY_OKHTTP_INTERCEPTORS",
                Arrays.asList(new Interceptor[]{
                        new DefaultRequestInterceptor(), new LoggingInterceptor(),
                        new AccountParamsInterceptor(), new CommonParamsInterceptor(),
                        new HostListInterceptor()
                }));
        service = NetworkServiceFactory.createService(NotificationApi.class, properties);
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static NotificationRepository getInstance() {
        if (instance == null) {
            instance = new NotificationRepository();
        }
        return instance;
    }

    /**
     * The device fields come from android.os.Build. Null arguments are stored as null values, but
     * region is added only when it is non-empty, so an empty or null region leaves manualRegion
     * out of the query entirely.
     */
    private HashMap<String, String> buildQueryParams(String userType,
                                                     String accountLoginType,
                                                     String status,
                                                     String region) {
        HashMap<String, String> params = new HashMap<>();
        params.put("productModel", Build.PRODUCT);
        params.put("brand", Build.BRAND);
        params.put("model", Build.MODEL);
        params.put("userType", userType);
        params.put("accountLoginType", accountLoginType);
        params.put("serviceStatus", status);

        if (!TextUtils.isEmpty(region)) {
            params.put("manualRegion", region);
        }
        return params;
    }

    /**
     * Arguments map to query keys by position: user to userType, type to accountLoginType, status
     * to serviceStatus and region to manualRegion. For example, ("a", "b", "c", "") sends the
     * three filters and the device fields, with no manualRegion.
     */
    public Observable<ApiResult<Notice>> fetchNotifications(String user,
                                                         String type,
                                                         String status,
                                                         String region) {

        return service.fetchList(buildQueryParams(user, type, status, region));
    }

}
