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

import k.z;

import n.r;
import n.s;

public abstract class AbstractServerApi<T> implements ServersListener {

    protected String mac;
    private String apiType;
    private List<String> serverList = new ArrayList<>();
    private Map<String, T> serverMap = new HashMap<>();
    private int currentIndex = 0;
    private byte[] cryptKey;

    private synchronized boolean createService(Map<String, T> targetMap, String baseUrl, Class<T> apiInterface) {
        boolean result;

        if (targetMap.containsKey(baseUrl)) {
            result = false;
        } else {
            final z httpClient = buildHttpClient();
            final s retrofit =
                    new s.b_2()
                            .c(baseUrl)
                            .g(httpClient)
                            .a(n.x.a.i_2.d())
                            .b(n.y.a.a_2.f())
                            .e();
            targetMap.put(baseUrl, retrofit.b(apiInterface));
            result = true;
        }

        return result;
    }

    private z buildHttpClient() {
        return new z.b_2()
                .n(
                        15000L,
                        TimeUnit.MILLISECONDS)
                .f(15000L, TimeUnit.MILLISECONDS)
                .b(new AcceptEncodingInterceptor())
                .h(new DnsResolver())
                .d();
    }

    public static class DnsResolver implements k.q {

        @Override
        public List<InetAddress> a(final String hostname) throws Throwable {
            try {
                return k.q.a.a(hostname);
            } catch (final UnknownHostException unknownHostException) {
                p.a.a_2.c("system default dns resolver error , try dns java");
                return com.mm.droid.livetv.dns.DnsResolver.getInstance().resolve(hostname);
            }
        }
    }

    private void switchServer() {
        if (serverList.isEmpty()) {
            return;
        }
        currentIndex++;
        if (currentIndex >= serverList.size()) {
            currentIndex = 0;
        }
        p.a.a_2.f("%s API server switched to index[%s]", apiType, currentIndex);
    }

    protected <Rq extends BaseRequest, Rs extends BaseResponse> o.e_2<Rs> callEncrypted(
            final Rq request, final CryptApiCall call, final Class<Rs> responseClass, final String logTag) {

        final ApiCall<Rq, Rs> apiCall = makeApiCall(request, null, call, responseClass, logTag);
        fillCommonParams(request);
        apiCall.fillRequest();
        final CryptPacket cryptPacket;
        try {
            cryptPacket = CryptMessageCodec.encodeRequest(request, cryptKey);
        } catch (final Exception exception) {
            p.a.a_2.c("buildCryptMessage error", exception);
            return o.e_2.l(new RuntimeException(
                    "build request error!", exception));
        }
        cryptPacket.setType(apiType);
        return o.e_2
                .t(1)
                .b(new o.o.f_2<Integer, o.e_2<? extends r<CryptPacket>>>() {
                    @Override
                    public o.e_2<? extends r<CryptPacket>> call(final Integer integer) {
                        return apiCall.call(cryptPacket);
                    }
                })
                .i(new o.o.b_2<Throwable>() {
                    @Override
                    public void call(final Throwable throwable) {
                        switchServer();
                    }
                })
                .w(new o.o.f_2<r<CryptPacket>, Rs>() {
                    @Override
                    public Rs call(final r<CryptPacket> response) {
                        if (response.f()) {
                            final CryptPacket responseData = response.a();
                            try {
                                return (Rs) CryptMessageCodec.decodeResponse(
                                        responseData,
                                        apiCall.getResponseClass(),
                                        cryptKey);
                            } catch (final Exception parseException) {
                                p.a.a_2.c("parse response error", parseException);
                                throw new RuntimeException("parse server response error", parseException);
                            }
                        }
                        try {
                            if (response.d() == null) {
                                throw new Exception("");
                            }
                            String err = response.d().C();

                            Gson gson = new Gson();
                            Map<String, Object> errorMap = gson.fromJson(err, Map.class);
                            if (errorMap == null) {
                                throw new Exception("");
                            }
                            Object status = errorMap.get("status");
                            Object error = errorMap.get("error");
                            Object message = errorMap.get("message");
                            Object payload = errorMap.get("payload");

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
                                    CryptPacket errorPacket = gson.fromJson(err, CryptPacket.class);
                                    BaseResponse baseRsp = CryptMessageCodec.decodeResponse(
                                            errorPacket,
                                            apiCall.getResponseClass(),
                                            cryptKey);
                                    message = baseRsp.getErrorMessage();
                                    builder.append(message);
                                } catch (Exception e) {
                                    builder.append(payload);
                                }
                            }
                            if (message != null && message instanceof String
                                    && ((String) message).contains("Invalid Token") && AccountManager.getInstance().getProductInfo() != null) {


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

                                countDownLatch.await(15, TimeUnit.SECONDS);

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
                            if (e instanceof ConnectException) {
                                throw new AppRuntimeException(ResourceUtils.getString(ResourceIds2.net_error));
                            }
                            if (response.b() >= 400) {
                                p.a.a_2.e(e, "%s error: %s, %s", apiCall.logTag(), response.b(), response.g());
                                throw new AppRuntimeException(response.b() + ":" + response.g());
                            } else {
                                p.a.a_2.e(e, "%s error: %s, %s", apiCall.logTag(), response.b(), response.g());
                                throw new RuntimeException(response.b() + response.g());
                            }
                        }
                    }
                });
    }

    protected <Rq extends BaseRequest, Rs extends BaseResponse> ApiCall makeApiCall(
            final Rq request,
            final o.o.b_2<Rq> fillAction, final CryptApiCall cryptCall,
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
            public o.e_2<r<CryptPacket>> call(final CryptPacket request) {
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
        request.setLoginMethod(AccountManager.getInstance().getLoginType2());
    }

    public int getCurrentIndex() {
        return currentIndex;
    }


    public T getCurrentServer() {
        return serverMap.get(serverList.get(currentIndex));
    }

    protected void init(final String apiType, final byte[] cryptKey, final List<String> initialUrlList) {
        mac = MacUtils.getMac();
        this.apiType = apiType;
        this.cryptKey = cryptKey;

        final Context context = AppContext.getContext();
        NsManager.getInstance(context).registerCallback(apiType, this, initialUrlList);
    }

    protected synchronized void replaceServers(final List<String> replaceServers, final Class<T> tClass) {
        if (replaceServers == null || replaceServers.isEmpty()) {
            p.a.a_2.c("onUpdate servers is empty");
            return;
        }
        if (serverList.containsAll(replaceServers)) {
            p.a.a_2.f("--ns servers to replace is the same as current servers");
            return;
        }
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
        p.a.a_2.f("--ns replaceServer[%s] completed, Old:%d, New:%d",
                apiType,
                this.serverList.size(),
                serverList.size());
    }

    public void chooseStartIndex(final boolean useRandom) {
        if (!useRandom) {
            //always  use the first item as the start item.
            currentIndex = 0;
        } else {
            currentIndex =
                    m.a.a.c.h_2
                            .b(0, serverMap.size());
        }
    }

    public o.o.g_2<Integer, Throwable, Boolean> buildRetryPolicy(final int maxTries, final int delayMS) {
        return buildRetryPolicyWithCallback(maxTries, delayMS, null);
    }

    public o.o.g_2<Integer, Throwable, Boolean> buildRetryPolicyWithCallback(final int maxTries, final int delayMS, final o.o.b_2<AppRuntimeException> onAppRuntimeException) {
        return buildRetryDecider(
                maxTries, delayMS,
                new o.o.f_2<Pair<Throwable, Integer>, Boolean>() {
                    @Override
                    public Boolean call(final Pair<Throwable, Integer> throwableIntegerPair) {
                        p.a.a_2.e(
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

    public o.o.g_2<Integer, Throwable, Boolean> buildRetryDecider(
            final int maxTries,
            final int delayMS,
            final o.o.f_2<Pair<Throwable, Integer>, Boolean> shouldRetry) {
        return new o.o.g_2<Integer, Throwable, Boolean>() {
            @Override
            public Boolean a(final Integer retryTimes, final Throwable e) {
                final boolean shouldRetryTest =
                        shouldRetry != null ? shouldRetry.call(new Pair<>(e, retryTimes)) : true;
                boolean rst = shouldRetryTest && (retryTimes < maxTries);
                if (rst) {
                    try {
                        Thread.sleep(delayMS);
                    } catch (final Exception ignore) {
                    }
                }
                return rst;
            }
        };
    }

    interface ApiCall<Rq extends BaseRequest, Rs extends BaseResponse> {
        Rq getRequest();
        void fillRequest();
        o.e_2<r<CryptPacket>> call(CryptPacket request);
        Class<? extends BaseResponse> getResponseClass();
        String logTag();
    }

    interface CryptApiCall {
        o.e_2<r<CryptPacket>> call(CryptPacket request);
    }

    interface CryptApiCallNoCrypt {
        o.e_2<r<?>> callNoCrypt(CommonParams request);
    }

    interface ApiCallNoCrypt<Rq extends CommonParams, Rs> {
        Rq getRequest();
        void fillRequest();
        o.e_2<r<?>> call(CommonParams request);
        String logTag();
    }
}
