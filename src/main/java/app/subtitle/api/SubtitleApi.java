/*
 * Wraps a SubtitleService built once by NetworkServiceFactory. It exposes three calls, and each
 * one turns its arguments into a parameter map through RequestParams and returns the service's
 * Observable unchanged.
 */
package app.subtitle.api;

import com.cv.media.subtitle.model.PagedResult;
import com.cv.media.subtitle.model.SubtitleInfo;
import com.cv.media.subtitle.model.SubtitlePageRequest;
import com.cv.media.subtitle.model.SubtitleRequest;

import app.base.filter.LoggingInterceptor;
import app.subtitle.api2.SubtitleService;
import app.subtitle.net.ErrorInterceptor;
import app.subtitle.net.HeaderInterceptor;
import app.subtitle.net.TokenInterceptor;
import app.base.filter.NetworkServiceFactory;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;
import okhttp3.Interceptor;

/**
 * <p><b>包名：</b>app.subtitle.api </p>
 * <p><b>说明：</b>SubtitleApi </p>
 */
public class SubtitleApi {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile SubtitleApi instance;
    private SubtitleService service;

    public SubtitleApi() {
        HashMap<String, Object> options = new HashMap<>();
        // Two different LoggingInterceptor classes are listed, one from app.subtitle.net and one
        // from app.base.filter. The list goes to the factory in this order under
        // KEY_OKHTTP_INTERCEPTORS.
        List<Interceptor> interceptors = Arrays.asList(new Interceptor[]{
                new app.subtitle.net.LoggingInterceptor(),
                new HeaderInterceptor(),
                new ErrorInterceptor(),
                new LoggingInterceptor(),
                new TokenInterceptor()});
        options.put("KEY_OKHTTP_INTERCEPTORS", interceptors);
        service = NetworkServiceFactory.createService(SubtitleService.class, options);
    }

    public static SubtitleApi getInstance() {
        if(instance == null) {
            synchronized (SubtitleApi.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (instance == null) {
                    instance = new SubtitleApi();
                }
            }
        }
        return instance;
    }

    public Observable<ResponseBody> downloadSubtitle(SubtitleRequest req) {
        return service.fetchSubtitle(RequestParams.getInstance().buildAppParams(req));
    }


    public Observable<PagedResult<ArrayList<SubtitleInfo>>> searchSubtitles(SubtitlePageRequest req) {
        return service.querySubtitles(RequestParams.getInstance().buildPageParams(req));
    }

    /**
     * The license value goes out under "extra" through buildIdParams, together with id, uid and
     * did.
     */
    public Observable<Boolean> checkStatus(String id,String uid, String did, String license) {
        return service.adjustSubtitle(RequestParams.getInstance().buildIdParams(id,uid, did, license));
    }
}
