/*
 * Singleton gateway to the system-message endpoints. The private constructor builds a MessageApi
 * through NetworkServiceFactory with an ordered interceptor chain. Each public method builds a
 * fresh query map from the current AppSession user info or a message entity before calling
 * MessageApi. fetchDataStatus, fetchDetail and fetchList return cold Observables for the caller to
 * subscribe and schedule. markAsRead instead subscribes itself on the io scheduler and sets the
 * entity's status to 1 on success.
 */
package app.net.message;

import android.text.TextUtils;

import app.base.filter.NetworkServiceFactory;
import app.log.Logger;
import app.core.sdk.service.message.AppSession;
import app.net.header.AccountHeaderProvider;
import app.net.header.AuthHeaderProvider;
import app.net.header.HostListProvider;
import app.net.header.ResponsePassthroughInterceptor;
import app.core.sdk.service.message.model.MessageDetail;
import app.core.sdk.service.message.model.MessageList;
import app.core.sdk.service.message.model.MessageStatus;
import app.base.filter.LoggingInterceptor;
import app.net.model.ApiResponse;
import app.net.model.BaseResponse;
import com.cv.media.core.dao.module.message.MessageEntity;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.HashMap;

import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;

public class MessageRepository {
    private static MessageRepository instance;
    private MessageApi api;

    private MessageRepository() {
        HashMap<String, Object> config = new HashMap<>();
        HttpLoggingInterceptor.Level logLevel = HttpLoggingInterceptor.Level.BODY;

        // Built here but not registered in the interceptor list below.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(
                new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        Logger.info("MessageServer", "OkHttp====Message:" + message);
                    }
                });
        interceptor.setLevel(logLevel);

        // Interceptors are handed over in this order under the KEY_OKHTTP_INTERCEPTORS key, so
        // reordering this array changes the order NetworkServiceFactory receives.
        config.put(
                "KEY_OKHTTP_INTERCEPTORS",
                Arrays.asList(
                        new Interceptor[] {
                            new AuthHeaderProvider(),
                            new AccountHeaderProvider(),
                            new ResponsePassthroughInterceptor(),
                            new LoggingInterceptor(),
                            new HostListProvider()
                        }));

        api = NetworkServiceFactory.createService(MessageApi.class, config);
    }

    public static MessageRepository getInstance() {
        // The inner check re-tests inside the lock so a thread that waited there does not build a
        // second repository.
        if (instance == null) {
            synchronized ("a7SDfrdDKRBe5FaN2n3Gfg==") {
                if (instance == null) instance = new MessageRepository();
            }
        }
        return instance;
    }

    /**
     * Sends fixed values pageSize 100, pageNo 1 and mode 2. Unlike fetchList, it puts vendorId
     * even when empty and takes localLatestMsgTime from the session.
     */
    public Observable<ApiResponse<MessageStatus>> fetchDataStatus() {
        HashMap<String, String> params = new HashMap<>();
        params.put("vendorId", AppSession.getInstance().getUserInfo().getVendorId());
        params.put("userType", AppSession.getInstance().getUserInfo().getUserType());
        params.put("loginType", AppSession.getInstance().getUserInfo().getLoginType());
        params.put("expiredDate", AppSession.getInstance().getUserInfo().getExpiredDate());
        params.put("localLatestMsgTime", AppSession.getInstance().getLocalLatestMsgTime());
        params.put("bizType", AppSession.getInstance().getUserInfo().getBizType());
        params.put("token", AppSession.getInstance().getUserInfo().getToken());
        params.put("pageSize", "100");
        params.put("pageNo", "1");
        params.put("mode", "2");
        return api.getDataStatus(params);
    }

    public Observable<ApiResponse<MessageDetail>> fetchDetail(MessageEntity entity) {
        HashMap<String, String> params = new HashMap<>();
        // String.valueOf turns each entity value into text, e.g. a msgId of 42 becomes "42".
        params.put("bizType", String.valueOf(entity.getBizType()));
        params.put("msgId", String.valueOf(entity.getMsgId()));
        params.put("msgType", String.valueOf(entity.getMsgType()));
        return api.getDetail(params);
    }

    public Observable<ApiResponse<MessageList>> fetchList(int mode, int pageSize, int pageNo) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userType", AppSession.getInstance().getUserInfo().getUserType());
        params.put("loginType", AppSession.getInstance().getUserInfo().getLoginType());
        params.put("expiredDate", AppSession.getInstance().getUserInfo().getExpiredDate());
        params.put("mode", String.valueOf(mode));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageNo", String.valueOf(pageNo));
        // localLatestMsgTime is always sent empty here, whereas fetchDataStatus sends the
        // session's stored time.
        params.put("localLatestMsgTime", "");

        // vendorId and manualRegion are added only when non-null and non-empty, as
        // TextUtils.isEmpty is true for both cases; otherwise the key is absent from the query.
        String vendorId = AppSession.getInstance().getUserInfo().getVendorId();
        if (!TextUtils.isEmpty(vendorId)) {
            params.put("vendorId", vendorId);
        }
        String manualRegion = AppSession.getInstance().getUserInfo().getManualRegion();
        if (!TextUtils.isEmpty(manualRegion)) {
            params.put("manualRegion", manualRegion);
        }
        return api.getList(params);
    }

    /**
     * Fire-and-forget: no Disposable is kept, so callers cannot cancel the request or see its
     * outcome. A failed request is resubscribed up to three times, so the server sees at most four
     * attempts before the error consumer runs.
     */
    public void markAsRead(MessageEntity entity) {
        HashMap<String, String> params = new HashMap<>();
        params.put("bizType", String.valueOf(entity.getBizType()));
        params.put("msgId", String.valueOf(entity.getMsgId()));

        // Three is the argument passed to retry; both scheduler calls use the same Schedulers.io() scheduler.
        api.markRead(params)
                .retry(3L)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(
                        new Consumer<BaseResponse>() {
                            @Override
                            public void accept(BaseResponse baseResponse) {
                                // Runs on an io thread, so the status change on entity happens off
                                // the caller's thread.
                                entity.setStatus(1);
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                // Once the retries are used up, the error is only printed and the
                                // entity status stays unchanged.
                                throwable.printStackTrace();
                            }
                        });
    }
}
