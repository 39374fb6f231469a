/*
 * Fetches magnet play details for a DelegateInfo and turns the gateway reply into a CloudPlayInfo.
 * fetchPlayInfo fills the MagnetApi query from the delegate and PlayerContext, then maps each
 * Response. The mapping parses one Set-Cookie header and the JSON object embedded after magnet:?
 * in the body's result, and copies its keys onto the play info. The Observable is returned
 * unsubscribed, so the caller chooses threads and nothing is sent until subscription.
 */
package com.cv.media.m.player.cloud3;

import android.text.TextUtils;

import com.cv.media.lib.common_utils.helper.JsonUtils;
import com.cv.media.lib.common_utils.helper.LazyValue;
import com.cv.media.player.PlayerContext;
import com.cv.media.m.player.cloud.interceptor.CloudHostsRequest;
import com.cv.media.m.player.cloud.interceptor.RequestInterceptor;
import com.cv.media.m.player.delegate.DelegateInfo;
import com.cv.media.m.player.util.PlaySourceHelper;
import com.google.gson.reflect.TypeToken;

import app.base.filter.LoggingInterceptor;
import app.base.filter.NetworkServiceFactory;
import app.cdn.stream.CloudPlayInfo;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Cookie;
import okhttp3.Headers;
import okhttp3.Interceptor;

import retrofit2.Response;

public class MagnetRepository {
    private MagnetApi api;

    private static final LazyValue<MagnetRepository> holder = new LazyValue<MagnetRepository>() {
        @Override
        protected MagnetRepository createValue() {
            return new MagnetRepository();
        }
    };

    /**
     * Builds the service with the logging, request and cloud-hosts interceptors, in that order,
     * passed under KEY_OKHTTP_INTERCEPTORS.
     */
    public MagnetRepository() {
        HashMap<String, Object> headers = new HashMap<>();
        List<Interceptor> interceptor = new ArrayList<>();
        interceptor.add(new LoggingInterceptor());
        interceptor.add(new RequestInterceptor());
        interceptor.add(new CloudHostsRequest());
        headers.put("KEY_OKHTTP_INTERCEPTORS", interceptor);
        api = NetworkServiceFactory.createService(MagnetApi.class, headers);
    }

    /**
     * Rebuilds the service with the same interceptor list if api is null, so calls go through here
     * rather than to the field directly.
     */
    private MagnetApi getApi() {
        if (api == null) {
            HashMap<String, Object> headers = new HashMap<>();
            List<Interceptor> interceptor = new ArrayList<>();
            interceptor.add(new LoggingInterceptor());
            interceptor.add(new RequestInterceptor());
            interceptor.add(new CloudHostsRequest());
            headers.put("KEY_OKHTTP_INTERCEPTORS", interceptor);
            api = NetworkServiceFactory.createService(MagnetApi.class, headers);
        }
        return api;
    }

    public static MagnetRepository getInstance() {
        return holder.get();
    }

    public Observable<CloudPlayInfo> fetchPlayInfo(DelegateInfo delegateInfo) {
        // Arguments are positional: the delegate's handle fills id, its size as a decimal string
        // fills flag, its resKey fills fileKey and the site fills cloudSource. The token comes
        // from PlayerContext rather than from the delegate.
        return getApi().fetchMagnet("HOTBOX",
                PlayerContext.getInstance().getVersionCode(),
                delegateInfo.getLoginType(),
                delegateInfo.getPassword(),
                delegateInfo.getSite(),
                delegateInfo.getUsername(),
                PlayerContext.getInstance().getToken(),
                delegateInfo.getHandle(),
                PlaySourceHelper.getInstance().getPlayTypeExtension(delegateInfo.getMediaType()),
                Long.toString(delegateInfo.getSize()),
                PlayerContext.getInstance().getUniqueDeviceId(),
                delegateInfo.getExtra(),
                delegateInfo.getUserType(),
                delegateInfo.getResKey(),
                PlayerContext.getInstance().getVersionCode())
                .map(new Function<Response<CloudPlayGatewayResponse>, CloudPlayInfo>() {
                    @Override
                    public CloudPlayInfo apply(Response<CloudPlayGatewayResponse> response) throws Exception {
                        try {
                            Cookie cookies = null;
                            Headers headers = response.headers();
                            if (headers != null) {
                                // OkHttp's Headers.get returns a single value (the last
                                // Set-Cookie), so only one cookie reaches the play info; it is
                                // parsed against the request URL and may come back null.
                                String cookieValue = headers.get("Set-Cookie");
                                if (!TextUtils.isEmpty(cookieValue)) {
                                    cookies = Cookie.parse(response.raw().request().url(), cookieValue);
                                }
                            }

                            CloudPlayGatewayResponse body = response.body();
                            // RxJava 2 reports a null returned from map as a NullPointerException
                            // on the error channel. An empty body, a result that is not a magnet,
                            // or a failed match therefore all end the stream with an error rather
                            // than an item.
                            if (body == null) {
                                return null;
                            }

                            String res = body.getResult();
                            if (!TextUtils.isEmpty(res) && res.startsWith("magnet:?")) {
                                // The greedy group runs from the brace right after magnet:? to the
                                // last closing brace. For result magnet:?{"url":"a","sha1":"b"} it
                                // captures {"url":"a","sha1":"b"}, which Gson reads into a map
                                // with url a and sha1 b.
                                Pattern pattern = Pattern.compile("magnet:\\?(\\{.*\\})");
                                Matcher matcher = pattern.matcher(res);
                                if (matcher.find()) {
                                    String resParam = matcher.group(1);
                                    Type mapType = new TypeToken<Map<String, String>>() {
                                    }.getType();
                                    Map<String, String> magnetParams = JsonUtils.getGson().fromJson(resParam, mapType);
                                    // An empty object such as {} is rejected. Malformed JSON, and
                                    // this exception too, are rethrown below wrapped in
                                    // RuntimeException, ending the stream with an error.
                                    if (magnetParams == null || magnetParams.size() == 0) {
                                        throw new Exception("magnet param is null");
                                    }

                                    // Keys absent from the JSON come back null and are set as
                                    // null; only the listed keys are copied, and any others are
                                    // ignored.
                                    CloudPlayInfo playInfo2 = new CloudPlayInfo();
                                    String sha1 = magnetParams.get("sha1");
                                    String url = magnetParams.get("url");
                                    String ver = magnetParams.get("ver");
                                    String pm = magnetParams.get("pm");
                                    String md5 = magnetParams.get("md5");
                                    String tr = magnetParams.get("tr");
                                    String cp = magnetParams.get("cp");
                                    String rbKey = magnetParams.get("rb-key");
                                    String mpqKey = magnetParams.get("mpq-key");
                                    String fmt= magnetParams.get("format");
                                    String v= magnetParams.get("v");
                                    String m= magnetParams.get("m");
                                    String s= magnetParams.get("s");
                                    String alias = magnetParams.get("alias");
                                    playInfo2.setCookie(cookies);
                                    playInfo2.setSha1(sha1);
                                    playInfo2.setPlayUrl(url);
                                    playInfo2.setVer(ver);
                                    playInfo2.setPm(pm);
                                    playInfo2.setMd5(md5);
                                    playInfo2.setTr(tr);
                                    playInfo2.setCp(cp);
                                    playInfo2.setRbKey(rbKey);
                                    // The mpq-key value is stored as the file key, and rb-key as
                                    // rbKey.
                                    playInfo2.setFileKey(mpqKey);
                                    playInfo2.setFormat(fmt);
                                    playInfo2.setV(v);
                                    playInfo2.setM(m);
                                    playInfo2.setS(s);
                                    playInfo2.setAlias(alias);
                                    // serverId comes from the gateway body itself, not from the
                                    // magnet JSON.
                                    playInfo2.setServerId(body.getServerId());
                                    return playInfo2;
                                }
                            }
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                        return null;
                    }
                });
    }
}
