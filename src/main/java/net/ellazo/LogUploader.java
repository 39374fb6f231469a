/*
 * Uploads a log file as feedback through a Retrofit service that the constructor builds once with
 * a fixed interceptor chain. upload wraps the network call in Observable.create, so nothing is
 * sent until the caller subscribes. When the server answers or the request fails, the local file
 * is deleted. The returned Observable then emits true and completes on success, or signals an
 * error naming the file.
 */
package net.ellazo;

import app.vod.server.BaseParamsInterceptor;
import app.base.filter.LoggingInterceptor;
import app.net.model.BaseResponse;
import net.selrelio.AccountHeaderInterceptor;
import net.selrelio.CommonHeaderInterceptor;
import net.selrelio.ExcludedUrlFilter;
import net.selrelio.PassthroughInterceptor;
import net.selrelio.TokenHeaderInterceptor;
import app.base.filter.NetworkServiceFactory;
import app.log.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 用户反馈
 */
public class LogUploader {

    private static LogUploader instance;

    private FeedbackApi api;

    public LogUploader() {
        if (api == null) {
            HashMap<String, Object> services = new HashMap<>();
            // The interceptors go to NetworkServiceFactory in this order under the
            // KEY_OKHTTP_INTERCEPTORS entry. This chain uses ExcludedUrlFilter and
            // PassthroughInterceptor, where the screen lock client uses IncludedUrlFilter instead.
            List<Interceptor> interceptors = Arrays.asList(
                    new LoggingInterceptor(),
                    new TokenHeaderInterceptor(),
                    new AccountHeaderInterceptor(),
                    new PassthroughInterceptor(),
                    new BaseParamsInterceptor(),
                    new CommonHeaderInterceptor(),
                    new ExcludedUrlFilter()
            );


            services.put("KEY_OKHTTP_INTERCEPTORS", interceptors);
            api = NetworkServiceFactory.createService(FeedbackApi.class, services);
        }
    }

    public static LogUploader getInstance() {
        if (instance == null) {
            synchronized (LogUploader.class) {
                instance = new LogUploader();
            }
        }
        return instance;
    }

    /**
     * position is sent as the "type" query parameter of submitFeedback, and map supplies the other
     * query parameters.
     */
    public Observable<Boolean> upload(int position, File logFile, HashMap<String, String> map) {
        return Observable.create(
                new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) {
                        try {
                            // The whole file becomes the body, typed multipart/form-data, and is
                            // sent as form field "logFile" under the file's own name.
                            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), logFile);
                            MultipartBody.Part body = MultipartBody.Part.createFormData("logFile", logFile.getName(), requestFile);
                            // The inner request is subscribed from inside the outer subscribe with
                            // no scheduler set here, so its thread follows the service and
                            // whatever subscribeOn the caller applied.
                            api.submitFeedback(position, body, map).subscribe(new Consumer<BaseResponse>() {
                                        @Override
                                        public void accept(BaseResponse baseResponse) {
                                            // The file is deleted before the response is checked,
                                            // so it is gone after both success and a
                                            // server-reported failure.
                                            if (logFile != null && logFile.exists()) {
                                                logFile.delete();
                                            }
                                            // Success needs a non-null response with both retCode
                                            // and errCode equal to 0; anything else is turned into
                                            // an error carrying the file name.
                                            if (baseResponse != null && baseResponse.getRetCode() == 0 && baseResponse.getErrCode() == 0) {
                                                Logger.info("upload log file success:%s", logFile.getName());
                                                emitter.onNext(true);
                                                emitter.onComplete();
                                            } else {
                                                Logger.info("upload log file failed: ", logFile.getName());
                                                emitter.onError(new Throwable("upload log file error:" + logFile.getName()));
                                            }
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) {
                                            Logger.error("retrofitError", "upload log file error: " + logFile.getName());
                                            if (logFile != null && logFile.exists()) {
                                                logFile.delete();
                                            }
                                            emitter.onError(new Throwable("upload log file error:" + logFile.getName()));
                                        }
                                    }
                            );
                        } catch (Exception e) {
                            // Reached when building the request throws; the error is passed on and
                            // the file is not deleted on this path.
                            Logger.error("retrofitError Exception", "upload log file error");
                            emitter.onError(new Throwable("upload log file error:" + logFile.getName()));
                            e.printStackTrace();
                        }
                    }

                }
        );

    }


}
