/*
 * Declares the account service endpoints as a Retrofit interface: activation, verification codes,
 * registration, several login forms, user info, plans, recharge, email binding, logout and
 * password reset. Each method returns an RxJava Observable whose body is parsed into ApiResponse2,
 * ApiResult or BaseResponse. Most calls take a caller-built map sent as query parameters, so
 * parameter names are not checked at compile time. Paths start with a slash, so Retrofit resolves
 * them from the host root.
 */
package com.cv.media.module.account.api;

import com.cv.media.account.login.AccountItem;
import com.cv.media.account.login.AccountPlan;
import com.cv.media.module.account.login.ActivationResult;
import com.cv.media.account.login.ActivationStatus;
import com.cv.media.account.login.LoginCode;
import com.cv.media.account.login.LoginSettings;
import com.cv.media.account.login.PurchaseInfo;
import com.cv.media.account.login.PurchaseNotice;
import com.cv.media.account.login.RegisterResponse;
import com.cv.media.account.login.SessionInfo;
import com.cv.media.account.login.UserInfo;
import com.cv.media.c.account.model.RecordInfo;

import app.net.model.ApiResponse2;
import app.net.model.ApiResult;
import app.net.model.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface AccountApi {

    @GET("/api/uac/activate/v1")
    Observable<ApiResponse2<ActivationResult>> activateAccount(@QueryMap Map<String, String> map);

    @GET("/api/user/verificationCode/send/v1")
    Observable<RegisterResponse> sendVerificationCode(@QueryMap Map<String, String> map);

    @GET("/api/user/register/v3")
    Observable<RegisterResponse> register(@QueryMap Map<String, String> map);

    @GET("/api/user/getLoginCode/v1")
    Observable<ApiResponse2<LoginCode>> getLoginCode();

    @GET("/api/user/bindEmail/v2")
    Observable<BaseResponse> bindEmail(@QueryMap Map<String, String> map);

    @GET("/api/uc/offlineSession/v1")
    Observable<BaseResponse> offlineSession(@QueryMap Map<String, String> map);

    /**
     * activateCharge and queryActiveState both yield ActivationStatus, while confirmActiveState
     * sends no parameters and returns only a base response.
     */
    @GET("/api/user/charge/activate/v1")
    Observable<ApiResponse2<ActivationStatus>> activateCharge(@QueryMap Map<String,String> map);

    @GET("/api/user/charge/queryactivestate/v1")
    Observable<ApiResponse2<ActivationStatus>> queryActiveState(@QueryMap Map<String,String> map);

    @GET("/api/user/charge/confirmactivestate/v1")
    Observable<BaseResponse> confirmActiveState();

    @GET("/api/uac/record/v1")
    Observable<ApiResponse2<RecordInfo>> getRecordByType(@QueryMap Map<String, String> map);

    @GET("/api/uac/login/v1")
    Observable<ApiResponse2<SessionInfo>> loginByUac(@QueryMap Map<String, String> map);

    /**
     * Unlike most calls here, the area list comes wrapped in ApiResult rather than ApiResponse2.
     */
    @GET("/api/user/area/list/v1")
    Observable<ApiResult<AccountItem>> getAreaList();

    @GET("/api/user/userinfo/v1")
    Observable<ApiResponse2<UserInfo>> getUserInfo();

    @GET("/api/user/pay/getPlanList/v1")
    Observable<ApiResponse2<PurchaseInfo>> getPlanList();

    @GET("/api/uc/logout4app/v1")
    Observable<BaseResponse> logout(@QueryMap Map<String, String> map);

    @GET("/api/user/pay/getOrdersPageUrl/v1")
    Observable<ApiResponse2<PurchaseNotice>> getOrdersPageUrl();

    @GET("/api/uc/queryLoginMethod/v1")
    Observable<ApiResponse2<LoginSettings>> queryLoginMethods(@QueryMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/api/user/charge/rc/recharge/v1")
    Observable<ApiResponse2<AccountPlan>> createRecharge(@FieldMap Map<String ,String> map);

    /**
     * Confirmation goes back to GET with query parameters, yet yields the same AccountPlan payload
     * as creation.
     */
    @GET("/api/user/charge/rc/recharge/confirm/v1")
    Observable<ApiResponse2<AccountPlan>> confirmRecharge(@QueryMap Map<String ,String> map);

    /**
     * Login endpoints return session info wrapped in ApiResponse2, while plans and recharge use
     * ApiResponse2.
     */
    @GET("/api/uc/login/v2")
    Observable<ApiResponse2<SessionInfo>> login(@QueryMap Map<String, String> map);

    /**
     * loginWithToken and quickLogin share the SessionInfo payload of login, so callers can handle
     * all three results the same way.
     */
    @GET("/api/oauth/tokenLogin/v1")
    Observable<ApiResponse2<SessionInfo>> loginWithToken(@QueryMap Map<String, String> map);

    @GET("/api/uc/quicklogin/v1")
    Observable<ApiResponse2<SessionInfo>> quickLogin(@QueryMap Map<String, String> map);

    @GET("/api/uc/resetpassword/v3")
    Observable<BaseResponse> resetPassword(@QueryMap Map<String, String> map);

    /**
     * Sends a single email query parameter instead of a map; Retrofit URL-encodes the value.
     */
    @GET("/api/user/subscribeEmailBinding/v1")
    Observable<BaseResponse> subscribeEmailBinding(@Query("email") String email);
}
