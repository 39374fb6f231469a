/*
 * Singleton that lazily builds a StubApi service and fetches a guide. loadGuide requests the given
 * URL, then replaces that result with the description returned by a second, blocking fetchStub
 * call made inside the map step. It also keeps a replaceable AccountIdList, shared by reference
 * through getState and setState.
 */
package app.cloud.manager;

import app.base.filter.NetworkServiceFactory;
import app.cloud.api.StubApi;
import app.cloud.error.CloudException;
import app.cloud.param.AccountIdList;
import app.cloud.request.CloudBodyFilter;
import app.cloud.request.CloudHeaderParams;
import app.cloud.request.CloudResourceFilter;
import app.vod.server.BaseAccountInterceptor;
import app.base.filter.LoggingInterceptor;

import io.reactivex.Observable;

import io.reactivex.functions.Function;

import java.util.Arrays;
import java.util.HashMap;

import okhttp3.Interceptor;
import okhttp3.ResponseBody;

public class GuideManager {
    private static final GuideManager INSTANCE = new GuideManager();

    private StubApi guideApi;
    private AccountIdList guideState = new AccountIdList();

    private GuideManager() {
    }

    /**
     * Built once with its own interceptor list and a null KEY_OKHTTP_CONVERT_FACTORY entry; a null
     * result throws CloudException and leaves the field null, so the next call tries again.
     */
    private StubApi getGuideApi() {
        if (guideApi == null) {
            HashMap<String, Object> services = new HashMap<>();
            services.put("KEY_OKHTTP_INTERCEPTORS",
                    Arrays.<Interceptor>asList(new CloudBodyFilter(),
                            new CloudHeaderParams(),
                            new LoggingInterceptor(),
                            new BaseAccountInterceptor(),
                            new CloudResourceFilter()));
            services.put("KEY_OKHTTP_CONVERT_FACTORY", null);
            this.guideApi = NetworkServiceFactory.createService(StubApi.class, services);
            if (guideApi == null) {
                throw new CloudException("create guide api failed.");
            }
        }
        return guideApi;
    }

    public static final GuideManager getInstance() {
        return GuideManager.INSTANCE;
    }

    // the fetched body is ignored; the result comes from a second request
    public Observable<String> loadGuide(String guideUrl) {
        return getGuideApi().fetchUrl(guideUrl)
                .map(new Function<ResponseBody, String>() {
                    @Override
                    public String apply(ResponseBody body) throws Exception {
                        // Runs on whichever thread delivers the first response; any exception
                        // thrown here is passed downstream as an error by the map operator.
                        return getGuideApi().fetchStub().getDescription();
                    }
                });
    }

    public AccountIdList getState() {
        return guideState;
    }

    public void setState(AccountIdList guideState) {
        this.guideState = guideState;
    }
}
