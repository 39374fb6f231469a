/*
 * Sends one log file to the feedback endpoint as a multipart POST and reports the outcome as a
 * single true or as an error. A lazily created singleton builds the UploadApi through
 * NetworkServiceFactory with interceptors that add the session's parameters, cookies and host
 * list. uploadFile defers all work until subscription. It then deletes the log file after any
 * server reply or network failure, so each upload attempt consumes the caller's file.
 */
package app.feedback.upload;

import app.base.filter.NetworkServiceFactory;
import app.feedback.interceptor.AccountParamsInterceptor;
import app.feedback.interceptor.CommonParamsInterceptor;
import app.feedback.interceptor.DomainListInterceptor;
import app.feedback.interceptor.TransformedBodyInterceptor;
import app.log.Logger;
import app.base.filter.LoggingInterceptor;
import app.net.model.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

public class LogUploader {

    private static LogUploader instance;

    public LogUploader() {
        if (api == null) {
            Map<String, Object> map = new HashMap<>();

            // 该日志拦截器未加入下面的拦截器列表
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {

                @Override
                public void log(String message) {
                    Logger.info("FeedbackServer", "OkHttp====" + "Message:" + message);
                }
            });
            //设置 Debug Log 模式
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            // The common, account and domain-list interceptors all read FeedbackSessionManager's
            // session, so it must be set before the first upload.
            List<Interceptor> interceptors = Arrays.asList(
                    new LoggingInterceptor(),
                    new CommonParamsInterceptor(),
                    new AccountParamsInterceptor(),
                    new TransformedBodyInterceptor(),
                    new DomainListInterceptor());
            map.put("KEY_OKHTTP_INTERCEPTORS", interceptors);
            api = NetworkServiceFactory.createService(UploadApi.class, map);
        }
    }

    /**
     * Assigned in the constructor and used by every upload.
     */
    private UploadApi api;

    public static LogUploader getInstance() {
        if (instance == null) {
            // The second null check stops a thread that waited on the lock from building another
            // instance after the first one finished.
            synchronized ("a7SDfrdDKRBe5FaN2n3Gfg==") {
                if (instance == null)
                    instance = new LogUploader();
            }
        }
        return instance;
    }

    /**
     * Nothing happens before subscribe; each subscription reads the file and sends a new request.
     */
    public Observable<Boolean> uploadFile(
            int type,
            File logFile,
            HashMap<String, String> params) {
        return Observable.create(
                new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) {
                        try {
                            // The whole file becomes the part body with content type
                            // multipart/form-data and is sent in form field logFile under the
                            // file's own name.
                            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), logFile);
                            MultipartBody.Part body = MultipartBody
                                    .Part
                                    .createFormData("logFile",
                                            logFile.getName(),
                                            requestFile);

                            // The Disposable of this inner subscription is not kept, so disposing
                            // the returned Observable does not cancel the request; the error paths
                            // check isDisposed before signalling.
                            api.postFeedback(type, body, params).subscribe(
                                    new Consumer<BaseResponse>() {
                                        //成功
                                        @Override
                                        public void accept(BaseResponse baseResponse) {
                                            // The file is deleted as soon as any response arrives,
                                            // before its codes are checked, so a rejected upload
                                            // cannot be retried with the same file.
                                            if (logFile != null && logFile.exists()) {
                                                logFile.delete();
                                            }
                                            // Success needs a non-null response with both retCode
                                            // and errCode equal to 0; any other value ends the
                                            // stream with an error instead of emitting false.
                                            if (baseResponse != null && baseResponse.getRetCode() == 0 && baseResponse.getErrCode() == 0) {
                                                Logger.info("upload log file success:%s", logFile.getName());
                                                emitter.onNext(true);
                                                emitter.onComplete();
                                            } else {
                                                Logger.info("upload log file failed: ", logFile.getName());
                                                if (!emitter.isDisposed()) emitter.onError(new Throwable("upload log file error:" + logFile.getName()));
                                            }
                                        }
                                    },
                                    //失败
                                    new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable e) {
                                            Logger.error("retrofitError", "upload log file error: " + logFile.getName());
                                            // Network and HTTP failures also delete the file.
                                            if(logFile != null && logFile.exists()){
                                                logFile.delete();
                                            }
                                            e.printStackTrace();
                                            if (!emitter.isDisposed()) emitter.onError(new Throwable("upload log file error:" + logFile.getName()));
                                        }
                                    }
                                            );
                        } catch (Exception e) {
                            // Catches failures thrown synchronously while building the body or
                            // starting the call; on this path the file is not deleted.
                            Logger.error("retrofitError Exception", "upload log file error");
                            emitter.onError(new Throwable("upload log file error:" + logFile.getName()));
                            e.printStackTrace();
                        }

                    }
                }
        );
    }


}
