/*
 * Fetches a localized feedback page over a plain Retrofit service that the class builds itself,
 * not through callEncrypted. onServers replaces the inherited server list and then rebuilds that
 * service. getFeedbackDatas normalizes the device language, builds a path from the server key,
 * language and page key, and requests it. The service field is assigned only in initService, so
 * onServers must have run before getFeedbackDatas is called.
 */
package com.mm.droid.livetv.server;

import com.mm.droid.livetv.LiveConfig;
import com.mm.droid.livetv.model.ChannelSyncInfo;
import com.mm.droid.livetv.server.interceptor.AcceptEncodingInterceptor;
import com.mm.droid.livetv.util.AppVersionUtil;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import rx.Observable;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;



/**
 * 反馈服务器
 */
public class FeedbackServer extends AbstractServerApi<FeedbackServerInterface> {

    /**
     * Stays null until onServers calls initService, and getFeedbackDatas dereferences it directly.
     */
    private FeedbackServerInterface service;

    private static FeedbackServer instance;

    public static FeedbackServer getInstance() {
        if (instance == null) {
            synchronized (FeedbackServer.class) {
                instance = new FeedbackServer();
            }
        }
        return instance;
    }

    public FeedbackServer() {
        init("feedback", null, LiveConfig.servers.feedbackServers);
    }

    @Override
    public void onServers(List<String> servers) {
        replaceServers(servers, FeedbackServerInterface.class);
        initService();
    }

    private void initService() {
        // Connect and read timeouts are both 10 seconds. DNS goes through DnsResolver.
        OkHttpClient client = new OkHttpClient.Builder().
                readTimeout(10000, TimeUnit.MILLISECONDS).
                connectTimeout(10000, TimeUnit.MILLISECONDS).

                addNetworkInterceptor(new AcceptEncodingInterceptor()).
                dns(new DnsResolver()).
                build();

        // The base URL is the first entry of the configured feedback list, not the servers passed
        // to onServers. get(0) throws if that list is empty.
        service = new Retrofit.Builder().baseUrl(LiveConfig.servers.feedbackServers.get(0)).
                client(client).
                addCallAdapterFactory(RxJavaCallAdapterFactory.create()).
                addConverterFactory(GsonConverterFactory.create()).
                build().
                create(FeedbackServerInterface.class);
    }

    private String buildFeedbackPath(String key, String lan) {
        StringBuilder sb = new StringBuilder();
        String model = LiveConfig.deviceModel;
        String m = "commom";
        if ("b8".equalsIgnoreCase(model)) {
            m = "b8";
        } else if ("b9".equalsIgnoreCase(model)) {
            m = "b9";
        }

        boolean liveTv = AppVersionUtil.isPackageNameMatch();
        String c = "common";
        if (liveTv) {
            c = LiveConfig.serverKey;
        }
        sb.append("/feedback/" + (liveTv ? "livetv" : "tve") + "-" + lan + "-" + c + "-" + m + "-" + key + ".html");

        // The returned path uses only the server key, language and page key. For example, lan "pt"
        // and key "rc" give "/feedback/mfc_<serverKey>/common-pt-rc.html".
        sb = new StringBuilder();
        sb.append("/feedback/mfc_" + LiveConfig.serverKey + "/common-" + lan + "-" + key + ".html");

        return sb.toString();
    }

    public Observable<ChannelSyncInfo> getFeedbackDatas() {
        String lan = Locale.getDefault().getLanguage();
        // "pt" is matched case-sensitively and "es" case-insensitively; any other language, such
        // as "fr", falls back to "en".
        if (!"pt".equals(lan) && !"es".equalsIgnoreCase(lan)) {
            lan = "en";
        }
        String path = buildFeedbackPath("rc", lan);
        return service.getFeedbackDatas(path);
    }

}
