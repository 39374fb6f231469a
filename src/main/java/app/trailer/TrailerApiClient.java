/*
 * A lazily built singleton that creates TrailerApi through NetworkServiceFactory with four
 * interceptor objects. It fills most getPlayUrl query values from the TrailerInfo held by
 * TrailerFacade. Because of this, TrailerFacade's PlayQuery and its info must be set before
 * fetchPlayUrl runs. Otherwise a NullPointerException is thrown before any request is built.
 */
package app.trailer;

import app.base.filter.NetworkServiceFactory;
import app.device.info2.NetworkMonitor;
import app.net.model.ApiResponse;
import app.base.filter.LoggingInterceptor;
import app.trailer.http.BaseRequestInterceptor;
import app.trailer.http.CommonParamsInterceptor;
import app.trailer.http.HostAwareInterceptor;

import com.cv.media.lib.common_utils.helper.LazyValue;

import io.reactivex.Observable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class TrailerApiClient {
    /**
     * LazyValue calls createValue on the first get(), so the client and its service are built on
     * first use.
     */
    private static final LazyValue<TrailerApiClient> holder = new LazyValue<TrailerApiClient>() {
        @Override
        protected TrailerApiClient createValue() {
            return new TrailerApiClient();
        }
    };

    public static TrailerApiClient getInstance() {
        return holder.get();
    }

    private TrailerApi api;

    public TrailerApiClient() {
        Map<String, Object> params = new HashMap<>();
        // The interceptors reach the factory inside the params map under this key, not as a direct
        // argument.
        params.put("KEY_OKHTTP_INTERCEPTORS", Arrays.asList(
                new CommonParamsInterceptor(),
                new BaseRequestInterceptor(),
                new LoggingInterceptor(),
                new HostAwareInterceptor()
        ));
        api = NetworkServiceFactory.createService(TrailerApi.class, params);
    }

    public Observable<ApiResponse<PlayUrlResult>> fetchPlayUrl(String url, String strategy, String videoType) {
        // Fills the device id from the normalized MAC, sends the info URL as uid and the source
        // name as token. It passes url as resourceKey, strategy as appId and videoType as source.
        // The priority is sent twice, as appVer and as appVerString; priority 3 gives 3 and "3".
        return api.getPlayUrl(
                NetworkMonitor.getInstance().getNormalizedMac(),
                TrailerFacade.getInstance().getPlayInfo().getInfo().getUrl(),
                TrailerFacade.getInstance().getPlayInfo().getInfo().getSourceName(),
                url,
                strategy,
                videoType,
                TrailerFacade.getInstance().getPlayInfo().getInfo().getPriority(),
                "" + TrailerFacade.getInstance().getPlayInfo().getInfo().getPriority()
        );
    }
}
