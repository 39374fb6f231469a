/*
 * Resolves a play URL for a DelegateInfo by calling the cloud play API and blocking the calling
 * thread until an answer arrives. getPlayUrl reads the request fields and the stored API version,
 * picks one of six CloudPlayApi methods and hands its Observable to awaitPlayUrl. awaitPlayUrl
 * subscribes, waits on a latch, retries once on error or timeout, and turns failures or a non-zero
 * status into PlayerException.
 */
package com.cv.media.m.player.cloud3;

import android.annotation.SuppressLint;

import com.cv.media.server.model.MediaPlayType;
import com.cv.media.lib.common_utils.helper.LazyValue;
import com.cv.media.player.PlayerContext;
import com.cv.media.m.player.cloud.exception.PlayerException;
import com.cv.media.m.player.cloud.interceptor.BackupHostsRequest;
import com.cv.media.m.player.cloud.interceptor.CommonParamsRequest;
import com.cv.media.m.player.cloud.interceptor.DefaultRequest;
import com.cv.media.m.player.delegate.DelegateInfo;
import com.cv.media.m.player.delegate.ErrorMessages;

import app.net.model.ApiResponse;
import lib.core.app.common.settings.response.PlayData;
import app.base.filter.NetworkServiceFactory;
import app.prefs.PreferenceStore;

import app.base.filter.LoggingInterceptor;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;

import org.apache.commons.lang3.StringUtils;

public class CloudPlayRepository {

    private CloudPlayApi api;
    private static final LazyValue<CloudPlayRepository> holder = new LazyValue<CloudPlayRepository>() {
        @Override
        protected CloudPlayRepository createValue() {
            return new CloudPlayRepository();
        }
    };

    /**
     * The interceptors go to NetworkServiceFactory as a list under the KEY_OKHTTP_INTERCEPTORS key
     * of the options map, in the order added here.
     */
    public CloudPlayRepository() {
        HashMap<String, Object> headers = new HashMap<>();
        List<Interceptor> interceptor = new ArrayList<>();
        interceptor.add(new CommonParamsRequest());
        interceptor.add(new DefaultRequest());
        interceptor.add(new LoggingInterceptor());
        interceptor.add(new BackupHostsRequest());
        headers.put("KEY_OKHTTP_INTERCEPTORS", interceptor);
        api = NetworkServiceFactory.createService(CloudPlayApi.class, headers);
    }

    public static CloudPlayRepository getInstance() {
        return holder.get();
    }

    /**
     * 根据配置的接口版本以及是否有cdn选择getPlayUrl接口
     */
    public ApiResponse<PlayData> getPlayUrl(DelegateInfo delegateInfo) {
        String cdn = delegateInfo.getCdn();
        String site = delegateInfo.getSite();
        String username = delegateInfo.getUsername();
        String token = delegateInfo.getHandle();
        // A null media type fails with NullPointerException at type.name() before any request is
        // built.
        MediaPlayType type = delegateInfo.getMediaType();
        // The size becomes a decimal string, e.g. 1048576 gives "1048576". Mind the positional
        // call below: this value fills the flag query, the local flag (the password) fills
        // password, the local token (the handle) fills id, and token itself is sent as an empty
        // string.
        String id = "" + delegateInfo.getSize();
        String flag = delegateInfo.getPassword();
        String deviceId = PlayerContext.getInstance().getUniqueDeviceId();
        String loginType = delegateInfo.getLoginType();
        String userType = delegateInfo.getUserType();

        PreferenceStore preferenceStore = PreferenceStore.getInstance();
        //默认使用v5版本getPlayUrl接口
        String cloudStreamApi = preferenceStore.getString("cloud_stream_api_ver", "v5");

        // StringUtils.endsWith is null-safe and matches suffixes, so "v5", "api_v5" and the
        // default all take this branch; any string ending in neither v5 nor v3 falls to v2.
        if (StringUtils.endsWith(cloudStreamApi, "v5")) {
            // A cdn that is null, empty or only whitespace selects the plain endpoint; otherwise
            // the cdn text is sent as is, untrimmed.
            if (cdn == null || "".equals(cdn.trim())) {
                return awaitPlayUrl(
                        api.getPlayUrlV5(site, "HOTBOX", PlayerContext.getInstance().getVersionCode(),
                                loginType, flag, username, "", token, type.name(), id, deviceId, delegateInfo.getExtra(), userType));
            } else {
                return awaitPlayUrl(
                        api.getPlayUrlV5WithCdn(site, "HOTBOX", PlayerContext.getInstance().getVersionCode(),
                                loginType, flag, username, "", token, type.name(), id, deviceId, cdn, delegateInfo.getExtra(), userType));
            }
        } else if (StringUtils.endsWith(cloudStreamApi, "v3")) {
            if (cdn == null || "".equals(cdn.trim())) {
                return awaitPlayUrl(
                        api.getPlayUrlV3(site, "HOTBOX", PlayerContext.getInstance().getVersionCode(),
                                loginType, flag, username, "", token, type.name(), id, deviceId, delegateInfo.getExtra(), userType));
            } else {
                return awaitPlayUrl(
                        api.getPlayUrlV3WithCdn(site, "HOTBOX", PlayerContext.getInstance().getVersionCode(),
                                loginType, flag, username, "", token, type.name(), id, deviceId, cdn, delegateInfo.getExtra(), userType));
            }
        } else {
            if (cdn == null || "".equals(cdn.trim())) {
                return awaitPlayUrl(
                        api.getPlayUrlV2(site, "HOTBOX", PlayerContext.getInstance().getVersionCode(),
                                loginType, flag, username, "", token, type.name(), id, deviceId, delegateInfo.getExtra(), userType));
            } else {
                return awaitPlayUrl(
                        api.getPlayUrlV2WithCdn(site, "HOTBOX", PlayerContext.getInstance().getVersionCode(),
                                loginType, flag, username, "", token, type.name(), id, deviceId, cdn, delegateInfo.getExtra(), userType));
            }
        }
    }

    /**
     * 取播放URL超过2次，则抛出异常
     */
    @SuppressLint("DefaultLocale")
    public static ApiResponse<PlayData> awaitPlayUrl(
            Observable<ApiResponse<PlayData>> getPlayUrl) {

        if (getPlayUrl == null) {
            throw new PlayerException("Observable is null");
        }
        // The timeout starts at 15 s and grows by 15 s only after a timed-out attempt. Two
        // timeouts wait 15 s and then 30 s, while an error on the first try retries with 15 s
        // again because continue skips the increment.
        int seconds = 15;
        final long maxTries = 2;
        int counts = 0;
        while (true) {
            // Each attempt gets its own latch and result lists, since resubscribing the cold
            // Observable sends a fresh request whose callbacks must not mix with an earlier one.
            final CountDownLatch latch = new CountDownLatch(1);
            final List<ApiResponse<PlayData>> apiResponseList = new ArrayList<>(1);
            final List<Throwable> throwableList = new ArrayList<>(1);
            // onNext only records the item; the latch is released by onError or onComplete, so a
            // response counts only once the stream ends.
            getPlayUrl.subscribe(new Consumer<ApiResponse<PlayData>>() {
                @Override
                public void accept(ApiResponse<PlayData> playDataApiResponse) {
                    apiResponseList.add(playDataApiResponse);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    throwableList.add(throwable);
                    latch.countDown();
                }
            }, new Action() {
                @Override
                public void run() {
                    latch.countDown();
                }
            });

            counts += 1;
            boolean isTimeOut = false;
            try {
                // If the wait is interrupted, isTimeOut stays false and the attempt is judged on
                // whatever the lists hold at that moment, which can lead to the Empty result
                // exception.
                isTimeOut = !latch.await(seconds, TimeUnit.SECONDS);
            } catch (InterruptedException interruptedException) {
            }
            if (!isTimeOut) {
                // An error is retried once; on the second error the first recorded throwable is
                // wrapped in PlayerException.
                if (!throwableList.isEmpty()) {
                    if (counts >= maxTries) {
                        Throwable ex = throwableList.get(0);
                        throw new PlayerException(ex);
                    } else {
                        continue;
                    }
                }

                if (apiResponseList.isEmpty()) {
                    throw new PlayerException("Empty result");
                }

                ApiResponse<PlayData> apiResponse = apiResponseList.get(0);
                int status = apiResponse.getStatus();
                // A non-zero status is final and not retried: status 3, say, becomes "Err(3):"
                // followed by the text ErrorMessages gives for 3.
                if (status != 0) {
                    String msg = ErrorMessages.getErrorMessage(status);
                    throw new PlayerException(String.format("Err(%d):%s", status, msg));
                }
                return apiResponse;
            } else if (counts >= maxTries) {
                // Reached only when the second attempt times out. After two timeouts the message
                // reads "Get file url time out after 30s, tries[2]"; after an error followed by a
                // timeout it says 15s.
                throw new PlayerException(String.format("Get file url time out after %ds, tries[%d]", seconds, counts));
            }
            seconds += 15;
        }
    }

    /**
     * The gateway host the service's host filter is on.
     */
    public String getStubToken() {
        return api.getStub().getDescription();
    }

}
