/*
 * Declares Retrofit GET endpoints for remote configuration, terms pages, translation strings and
 * QR code pages kept under /webconfig. Each call returns a cold RxJava Observable, so no request
 * goes out until it is subscribed. Most methods return the raw ResponseBody for the caller to read
 * and parse. The three fixed-language QR code methods wrap it in Response, which also exposes the
 * HTTP status and headers. Paths begin with a slash, so Retrofit resolves them from the host root
 * of the base URL rather than below any path the base URL carries.
 */
package app.config2;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ConfigApi {

    // 获取头像配置文件
    @GET("/webconfig/mfc-mobile/avatar_config/avatar.json")
    Observable<ResponseBody> getAvatarConfig();


    // 获取follow us配置文件
    @GET("/webconfig/stb/follow_us/follow_us.json")
    Observable<ResponseBody> getStbFollowUs();

    // 获取热点模式follow us配置文件
    @GET("/webconfig/hot_box/follow_us/follow_us.json")
    Observable<ResponseBody> getHotFollowUs();

    /**
     * With encoded set, slashes and other reserved characters in the given path pass through as
     * written, so "webconfig/a/b.json" requests that nested file instead of one escaped segment.
     */
    @GET("{path}")
    Observable<ResponseBody> getConfigByPath(@Path(value = "path", encoded = true) String path);

    // 获取播放器选择配置文件
    @GET("/webconfig/stb/playerpickernew.json")
    Observable<ResponseBody> getPlayerPicker();

    // 获取cloud terms内容，热点模式
    @GET("/webconfig/hot_box/cloud_terms/{lang}.html")
    Observable<ResponseBody> getCloudTerms(
            @Path("lang") String lang);

    // 获取整个i18n.xml配置
    @GET("/webconfig/string/i18n.xml")
    Observable<ResponseBody> getI18nStrings();

    /**
     * Fetches a single language's string file rather than the whole i18n.xml; lang is URL-encoded
     * into the file name, so "pt" requests /webconfig/string/pt.xml.
     */
    @GET("/webconfig/string/{lang}.xml")
    Observable<ResponseBody> getI18nStringsByLang(
            @Path("lang") String lang);

    // 获取login type配置文件
    @GET("/webconfig/hot_box/login_type/new_configs_{lang}.html")
    Observable<ResponseBody> getLoginTypeConfigs(
            @Path("lang") String lang);

    // MFC 获取cloud terms配置
    @GET("/webconfig/mfc_stb/cloud_terms_300/{lang}.html")
    Observable<ResponseBody> getCloudTerms300(
            @Path("lang") String lang);

    // STB模式 firebase配置文件
    @GET("/webconfig/stb/firebase/firebaseconfig.json")
    Observable<ResponseBody> getStbFirebaseConfig();

    // STB模式反馈问题配置文件
    @GET("/webconfig/stb/feedback/issues.json")
    Observable<ResponseBody> getFeedbackIssues();

    // STB模式播放模式配置文件
    @GET("/webconfig/stb/playmodeconfig.json")
    Observable<ResponseBody> getPlayModeConfig();

    // 热点模式firebase配置文件
    @GET("/webconfig/hot_box/firebase/firebaseconfig.json")
    Observable<ResponseBody> getHotFirebaseConfig();

    // 热点模式反馈文件全量配置
    @GET("/webconfig/hot_box/feedback/issue_all.txt")
    Observable<ResponseBody> getAllFeedbackIssues();

    // STB 二维码配置文件
    @GET("/webconfig/stb/qrcode/{lang}.html")
    Observable<ResponseBody> getStbQrCode(
            @Path("lang") String lang);


    //热点机型二维码
    @GET("/webconfig/hot_box/qrcode/{lang}.html")
    Observable<ResponseBody> getHotQrCode(
            @Path("lang") String lang);


    //拉取英文文本二维码
    @GET("/webconfig/hot_box/qrcode/en.html")
    Observable<Response<ResponseBody>> getQrCodeEnglish();

    //拉取葡萄牙文本二维码
    @GET("/webconfig/hot_box/qrcode/pt.html")
    Observable<Response<ResponseBody>> getQrCodePortuguese();

    //拉取西班牙语文本二维码
    @GET("/webconfig/hot_box/qrcode/es.html")
    Observable<Response<ResponseBody>> getQrCodeSpanish();
}
