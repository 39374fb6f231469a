/*
 * Base for the app's API clients: it keeps an ordered list of server base URLs with one Retrofit
 * service per URL, sends calls through them and moves to the next server when a call fails. init
 * must run first; it registers the instance with NsManager under apiType, and replaceServers later
 * rebuilds the URL list and service map. callEncrypted fills shared request fields, encodes the
 * request with CryptMessageCodec, runs the transport step the subclass supplies, and either
 * decodes the reply or turns the error body into an exception. The retry builders return
 * predicates shaped for RxJava's retry(Func2); they stop on AppRuntimeException and sleep between
 * tries.
 */
package com.mm.droid.livetv.server;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.google.gson.Gson;
import com.mm.droid.livetv.AppContext;
import com.mm.droid.livetv.LiveConfig;
import com.mm.droid.livetv.ResourceIds2;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.account2.LoginCallback;
import com.mm.droid.livetv.exception.AppRuntimeException;
import com.mm.droid.livetv.exception.NetworkException;
import com.mm.droid.livetv.load.LiveLoader;
import com.mm.droid.livetv.model.BaseRequest;
import com.mm.droid.livetv.model.BaseResponse;
import com.mm.droid.livetv.model.CommonParams;
import com.mm.droid.livetv.model.CryptPacket;
import com.mm.droid.livetv.nsstore.NsManager;
import com.mm.droid.livetv.nsstore.ServersListener;
import com.mm.droid.livetv.server.interceptor.AcceptEncodingInterceptor;
import com.mm.droid.livetv.util.MacUtils;
import com.mm.droid.livetv.util.ResourceUtils;
import com.mm.droid.livetv.util.SessionTokenStore;

import java.net.ConnectException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import okhttp3.OkHttpClient;
import retrofit2.Response;
import retrofit2.Retrofit;
import org.apache.commons.lang3.RandomUtils;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import timber.log.Timber;
import rx.Observable;
import okhttp3.Dns;



public abstract class AbstractServerApi<T> implements ServersListener {

    /**
     * Read from MacUtils in init and copied into every request by fillCommonParams; subclasses can
     * also read it directly.
     */
    protected String mac;
    /**
     * Key under which init registers with NsManager; it is also set as the type of every outgoing
     * CryptPacket and appears in log lines.
     */
    private String apiType;
    /**
     * Base URLs in order, indexed by currentIndex; replaceServers builds a new list and map and
     * then assigns both, rather than editing these in place.
     */
    private List<String> serverList = new ArrayList<>();
    /**
     * One Retrofit service per base URL, keyed by the exact URL string held in serverList.
     */
    private Map<String, T> serverMap = new HashMap<>();
    /**
     * Position of the server in use; switchServer advances it with wrap-around and
     * chooseStartIndex resets it.
     */
    private int currentIndex = 0;
    /**
     * Handed to CryptMessageCodec on every encode and decode done by callEncrypted.
     */
    private byte[] cryptKey;

    /**
     * Adds a service only when targetMap lacks baseUrl and reports whether it did; replaceServers
     * uses a false result to leave the URL out of the new list, so a URL repeated in the input
     * appears once.
     */
    private synchronized boolean createService(Map<String, T> targetMap, String baseUrl, Class<T> apiInterface) {
        boolean result;

        if (targetMap.containsKey(baseUrl)) {
            result = false;
        } else {
            // Each base URL gets its own OkHttpClient, so connection pools are not shared between
            // servers.
            final OkHttpClient httpClient = buildHttpClient();
            // Retrofit.Builder.baseUrl throws on a malformed URL, which aborts the whole
            // replaceServers loop before the fields are reassigned.
            final Retrofit retrofit =
                    new Retrofit.Builder()
                            .baseUrl(baseUrl)
                            .client(httpClient)
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
            targetMap.put(baseUrl, retrofit.create(apiInterface));
            result = true;
        }

        return result;
    }

    /**
     * 15-second read and connect timeouts, AcceptEncodingInterceptor at the network layer, and
     * DnsResolver for host lookups.
     */
    private OkHttpClient buildHttpClient() {
        return new OkHttpClient.Builder()
                .readTimeout(
                        15000L,
                        TimeUnit.MILLISECONDS)
                .connectTimeout(15000L, TimeUnit.MILLISECONDS)
                .addNetworkInterceptor(new AcceptEncodingInterceptor())
                .dns(new DnsResolver())
                .build();
    }

    /**
     * Tries the platform resolver first and falls back to the app's own dns.DnsResolver singleton
     * only on UnknownHostException; other failures propagate unchanged.
     */
    public static class DnsResolver implements Dns {

        @Override
        public List<InetAddress> lookup(final String hostname) throws UnknownHostException {
            try {
                return Dns.SYSTEM.lookup(hostname);
            } catch (final UnknownHostException unknownHostException) {
                Timber.e("system default dns resolver error , try dns java");
                return com.mm.droid.livetv.dns.DnsResolver.getInstance().resolve(hostname);
            }
        }
    }

    /**
     * Advances currentIndex by one and wraps past the end, so with three servers the sequence runs
     * 0, 1, 2, 0. Does nothing when the list is empty.
     */
    private void switchServer() {
        if (serverList.isEmpty()) {
            return;
        }
        currentIndex++;
        if (currentIndex >= serverList.size()) {
            currentIndex = 0;
        }
        Timber.i("%s API server switched to index[%s]", apiType, currentIndex);
    }

    /**
     * Builds the whole pipeline for one encrypted call. Encoding happens once, before
     * subscription, so an encoding failure comes back as Observable.error rather than a thrown
     * exception, and any resubscription by a retry resends the same packet.
     */
    protected <Rq extends BaseRequest, Rs extends BaseResponse> Observable<Rs> callEncrypted(
            final Rq request, final CryptApiCall call, final Class<Rs> responseClass, final String logTag) {

        // The null fill action makes apiCall.fillRequest below a no-op, so only the common fields
        // are set before encoding.
        final ApiCall<Rq, Rs> apiCall = makeApiCall(request, null, call, responseClass, logTag);
        fillCommonParams(request);
        apiCall.fillRequest();
        final CryptPacket cryptPacket;
        try {
            // Encoding must follow the filling steps because the codec serializes the request as
            // it stands at this point.
            cryptPacket = CryptMessageCodec.encodeRequest(request, cryptKey);
        } catch (final Exception exception) {
            Timber.e("buildCryptMessage error", exception);
            return Observable.error(new RuntimeException(
                    "build request error!", exception));
        }
        // The type is set on the packet after encoding, so it is not part of the encoded payload.
        cryptPacket.setType(apiType);
        // just(1).concatMap defers apiCall.call until subscription, so nothing is sent until
        // someone subscribes, and every resubscription sends again.
        return Observable
                .just(1)
                .concatMap(new Func1<Integer, Observable<? extends Response<CryptPacket>>>() {
                    @Override
                    public Observable<? extends Response<CryptPacket>> call(final Integer integer) {
                        return apiCall.call(cryptPacket);
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable throwable) {
                        switchServer();
                    }
                })
                .map(new Func1<Response<CryptPacket>, Rs>() {
                    @Override
                    public Rs call(final Response<CryptPacket> response) {
                        // A 2xx response is decrypted into the caller's response class; any other
                        // code falls through to error-body handling, which always ends by
                        // throwing.
                        if (response.isSuccessful()) {
                            final CryptPacket responseData = response.body();
                            try {
                                // A decode failure becomes a plain RuntimeException, which
                                // buildRetryPolicyWithCallback treats as retryable.
                                return (Rs) CryptMessageCodec.decodeResponse(
                                        responseData,
                                        apiCall.getResponseClass(),
                                        cryptKey);
                            } catch (final Exception parseException) {
                                Timber.e("parse response error", parseException);
                                throw new RuntimeException("parse server response error", parseException);
                            }
                        }
                        try {
                            // A missing body drops into the catch below, which reports the HTTP
                            // code and message instead.
                            if (response.errorBody() == null) {
                                throw new Exception("");
                            }
                            String err = response.errorBody().string();

                            Gson gson = new Gson();
                            // Gson returns null for an empty body and throws on text that is not
                            // JSON; both end in the catch's status-code branch. Numbers parsed
                            // into this map are Doubles, so a status of 401 is appended as 401.0.
                            Map<String, Object> errorMap = gson.fromJson(err, Map.class);
                            if (errorMap == null) {
                                throw new Exception("");
                            }
                            Object status = errorMap.get("status");
                            Object error = errorMap.get("error");
                            Object message = errorMap.get("message");
                            Object payload = errorMap.get("payload");

                            // Every part that is present except message gets a trailing dash;
                            // error Unauthorized with message Invalid Token gives
                            // Unauthorized-Invalid Token, while status and error alone leave a
                            // dangling dash.
                            StringBuilder builder = new StringBuilder();
                            if (status != null) {
                                builder.append(status).append("-");
                            }
                            if (error != null) {
                                builder.append(error).append("-");
                            }
                            if (message != null) {
                                builder.append(message);
                            } else if (payload != null) {
                                // the error body may carry an encrypted response
                                try {
                                    // With no message but a payload, the body is read as a
                                    // CryptPacket and decoded with the caller's response class to
                                    // pull out its error message; if that fails, the raw payload
                                    // is appended instead.
                                    CryptPacket errorPacket = gson.fromJson(err, CryptPacket.class);
                                    BaseResponse baseRsp = CryptMessageCodec.decodeResponse(
                                            errorPacket,
                                            apiCall.getResponseClass(),
                                            cryptKey);
                                    // Reassigning message lets the Invalid Token check below also
                                    // see a message that was inside the decoded packet.
                                    message = baseRsp.getErrorMessage();
                                    builder.append(message);
                                } catch (Exception e) {
                                    builder.append(payload);
                                }
                            }
                            // Relogin is attempted only when the text contains Invalid Token and
                            // product info exists; it blocks the thread running this map for up to
                            // 15 seconds.
                            if (message != null && message instanceof String
                                    && ((String) message).contains("Invalid Token") && AccountManager.getInstance().getProductInfo() != null) {


                                // The latch and one-element array carry the callback's outcome
                                // back to this thread; each callback counts down once, so await
                                // returns as soon as any of them fires.
                                final CountDownLatch countDownLatch = new CountDownLatch(1);
                                final boolean[] isSuccess = {false};
                                Log.d("tvdebug", "reload for invalid token");
                                LiveLoader.getInstance().reloginForInvalidToken(new LoginCallback() {
                                    @Override
                                    public void onSuccess() {
                                        isSuccess[0] = true;
                                        countDownLatch.countDown();
                                    }

                                    @Override
                                    public void onFailure(String msg) {
                                        countDownLatch.countDown();
                                    }

                                    @Override
                                    public void onError(final Throwable throwable) {
                                        countDownLatch.countDown();
                                    }
                                });

                                // The result of await is ignored: after a timeout isSuccess is
                                // still false, and the code goes on to throw AppRuntimeException
                                // as if the relogin had failed.
                                countDownLatch.await(15, TimeUnit.SECONDS);

                                // After a successful relogin a NetworkException with the same text
                                // is thrown, marking that case apart from the AppRuntimeException
                                // below.
                                if (isSuccess[0]) {
                                    throw new NetworkException(builder.toString());
                                }
                            }

                            throw new AppRuntimeException(builder.toString());
                        } catch (final Exception e) {
                            if (e instanceof AppRuntimeException) {
                                throw (AppRuntimeException) e;
                            }
                            if (e instanceof NetworkException) {
                                throw (NetworkException) e;
                            }
                            // A ConnectException while reading the body becomes the localized
                            // net_error text.
                            if (e instanceof ConnectException) {
                                throw new AppRuntimeException(ResourceUtils.getString(ResourceIds2.net_error));
                            }
                            // Codes of 400 and up give code:message, for example 503:Service
                            // Unavailable, as an AppRuntimeException that stops the default retry
                            // policy; lower codes give a plain RuntimeException that is retried.
                            if (response.code() >= 400) {
                                Timber.e(e, "%s error: %s, %s", apiCall.logTag(), response.code(), response.message());
                                throw new AppRuntimeException(response.code() + ":" + response.message());
                            } else {
                                Timber.e(e, "%s error: %s, %s", apiCall.logTag(), response.code(), response.message());
                                // Here the code and message are joined with no separator, so 304
                                // with Not Modified gives 304Not Modified.
                                throw new RuntimeException(response.code() + response.message());
                            }
                        }
                    }
                });
    }

    /**
     * Wraps the request, an optional fill action, the transport call, the response class and a log
     * tag into one ApiCall. Its call method ignores the captured request and sends whatever packet
     * it is handed.
     */
    protected <Rq extends BaseRequest, Rs extends BaseResponse> ApiCall makeApiCall(
            final Rq request,
            final Action1<Rq> fillAction, final CryptApiCall cryptCall,
            final Class<Rs> responseClass, final String logTag) {

        return new ApiCall<Rq, Rs>() {
            @Override
            public Rq getRequest() {
                return request;
            }

            @Override
            public void fillRequest() {
                if (fillAction != null) {
                    fillAction.call(request);
                }
            }

            @Override
            public Observable<Response<CryptPacket>> call(final CryptPacket request) {
                return cryptCall.call(request);
            }

            @Override
            public Class<Rs> getResponseClass() {
                return responseClass;
            }

            @Override
            public String logTag() {
                return logTag;
            }
        };
    }

    /**
     * Values are read from LiveConfig and AccountManager at call time, so a login change affects
     * the next request. The product token is set only when product info exists, otherwise the
     * request keeps its old token; the service token falls back to SessionTokenStore.findLocalSt
     * when AccountManager's is null or empty.
     */
    protected void fillCommonParams(final BaseRequest request) {

        request.setMac(mac);
        request.setAppId(LiveConfig.channelName);
        request.setAppVer(LiveConfig.installDir);
        request.setAppVerCode(LiveConfig.updateStatus);
        request.setReleaseId(LiveConfig.serverKey);
        if (AccountManager.getInstance().getProductInfo() != null) {
            request.setToken(AccountManager.getInstance().getProductInfo().getToken());
        }
        request.setLang(Locale.getDefault().getLanguage());
        String token = AccountManager.getInstance().getServiceToken();
        if (TextUtils.isEmpty(token)) {
            token = SessionTokenStore.findLocalSt();
        }
        request.setSt(token);
        request.setLoginId(AccountManager.getInstance().getLoginId());
        request.setAccountId(AccountManager.getInstance().getAccountId());
        request.setDeviceId(AccountManager.getInstance().getDeviceId());
        request.setLoginMethod(AccountManager.getInstance().getLoginType());
    }

    public int getCurrentIndex() {
        return currentIndex;
    }


    /**
     * Throws IndexOutOfBoundsException while no servers are loaded, since serverList starts empty.
     */
    public T getCurrentServer() {
        return serverMap.get(serverList.get(currentIndex));
    }

    /**
     * Sets mac, apiType and cryptKey, then registers this instance with NsManager under apiType
     * with the initial URLs; the server list stays empty until replaceServers is called.
     */
    protected void init(final String apiType, final byte[] cryptKey, final List<String> initialUrlList) {
        mac = MacUtils.getMac();
        this.apiType = apiType;
        this.cryptKey = cryptKey;

        final Context context = AppContext.getContext();
        NsManager.getInstance(context).registerCallback(apiType, this, initialUrlList);
    }

    /**
     * Input that is null, empty, or whose every URL is already present is ignored, so a subset is
     * ignored too: with current a, b, c, an input of a, b keeps all three. Otherwise a fresh
     * service is built for every URL, even ones already present, and currentIndex is reset to 0.
     */
    protected synchronized void replaceServers(final List<String> replaceServers, final Class<T> tClass) {
        if (replaceServers == null || replaceServers.isEmpty()) {
            Timber.e("onUpdate servers is empty");
            return;
        }
        if (serverList.containsAll(replaceServers)) {
            Timber.i("--ns servers to replace is the same as current servers");
            return;
        }
        // These locals shadow the fields; the fields are only assigned once the new map and list
        // are complete.
        final Map<String, T> serverMap = new HashMap<>();
        final List<String> serverList = new ArrayList<>();

        for (final String url : replaceServers) {
            if (createService(serverMap, url, tClass)) {
                serverList.add(url);
            }
        }
        this.serverList = serverList;
        this.serverMap = serverMap;
        chooseStartIndex(false);
        Timber.i("--ns replaceServer[%s] completed, Old:%d, New:%d",
                apiType,
                this.serverList.size(),
                serverList.size());
    }

    /**
     * The random index runs from 0 up to but not including the map size, so a size of 3 gives 0, 1
     * or 2; the map and list hold the same URLs, so the index is valid for serverList.
     */
    public void chooseStartIndex(final boolean useRandom) {
        if (!useRandom) {
            //always  use the first item as the start item.
            currentIndex = 0;
        } else {
            currentIndex =
                    RandomUtils
                            .nextInt(0, serverMap.size());
        }
    }

    /**
     * Same as buildRetryPolicyWithCallback with no callback.
     */
    public Func2<Integer, Throwable, Boolean> buildRetryPolicy(final int maxTries, final int delayMS) {
        return buildRetryPolicyWithCallback(maxTries, delayMS, null);
    }

    /**
     * Logs each error with its try count, stops on AppRuntimeException after handing it to the
     * optional callback, and retries anything else up to maxTries.
     */
    public Func2<Integer, Throwable, Boolean> buildRetryPolicyWithCallback(final int maxTries, final int delayMS, final Action1<AppRuntimeException> onAppRuntimeException) {
        return buildRetryDecider(
                maxTries, delayMS,
                new Func1<Pair<Throwable, Integer>, Boolean>() {
                    @Override
                    public Boolean call(final Pair<Throwable, Integer> throwableIntegerPair) {
                        Timber.e(
                                throwableIntegerPair.first,
                                "Error in api call, tries[%s]",
                                throwableIntegerPair.second);

                        if (throwableIntegerPair.first instanceof AppRuntimeException) {
                            if (onAppRuntimeException != null) {
                                onAppRuntimeException.call(
                                        (AppRuntimeException) throwableIntegerPair.first);
                            }
                            return false;
                        }

                        return true;
                    }
                });
    }

    /**
     * Retries only when shouldRetry agrees, a null shouldRetry always agreeing, and retryTimes is
     * below maxTries, so the call on which the count reaches maxTries returns false. shouldRetry
     * runs even then, so its logging and callback still happen.
     */
    public Func2<Integer, Throwable, Boolean> buildRetryDecider(
            final int maxTries,
            final int delayMS,
            final Func1<Pair<Throwable, Integer>, Boolean> shouldRetry) {
        return new Func2<Integer, Throwable, Boolean>() {
            @Override
            public Boolean call(final Integer retryTimes, final Throwable e) {
                final boolean shouldRetryTest =
                        shouldRetry != null ? shouldRetry.call(new Pair<>(e, retryTimes)) : true;
                boolean rst = shouldRetryTest && (retryTimes < maxTries);
                if (rst) {
                    try {
                        // The delay is a blocking sleep on whichever thread delivers the error; an
                        // interrupt just ends the wait early and the retry still goes ahead.
                        Thread.sleep(delayMS);
                    } catch (final Exception ignore) {
                    }
                }
                return rst;
            }
        };
    }

    /**
     * Per-call bundle used by callEncrypted: the plain request, a filler, the transport step that
     * sends an encoded packet, the class to decode into, and a log tag.
     */
    interface ApiCall<Rq extends BaseRequest, Rs extends BaseResponse> {
        Rq getRequest();
        void fillRequest();
        Observable<Response<CryptPacket>> call(CryptPacket request);
        Class<? extends BaseResponse> getResponseClass();
        String logTag();
    }

    /**
     * Transport step that sends an already encoded packet and returns the raw Retrofit response,
     * leaving success checks and decoding to callEncrypted.
     */
    interface CryptApiCall {
        Observable<Response<CryptPacket>> call(CryptPacket request);
    }

    /**
     * Counterpart of CryptApiCall for CommonParams requests sent without encoding, whose response
     * body type is left open.
     */
    interface CryptApiCallNoCrypt {
        Observable<Response<?>> callNoCrypt(CommonParams request);
    }

    /**
     * Counterpart of ApiCall for unencoded CommonParams requests; it carries no response class.
     */
    interface ApiCallNoCrypt<Rq extends CommonParams, Rs> {
        Rq getRequest();
        void fillRequest();
        Observable<Response<?>> call(CommonParams request);
        String logTag();
    }
}
