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

import sdk.common.base.network.http.response.ApiResponse2;
import sdk.common.base.network.http.response.ApiResult;
import sdk.common.base.network.http.response.BaseResponse;
import sdk.common.base.network.http.response.DataResponse;

import f.a.k_2;

import java.util.Map;

import n.z.d_2;
import n.z.e_2;
import n.z.f_2;
import n.z.o_2;
import n.z.t;
import n.z.u;

/**
 * Retrofit service for account endpoints; the shared params are added by interceptors, not
 * declared here.
 */
public interface AccountApi {

    @f_2("/api/uac/activate/v1")
    k_2<ApiResponse2<ActivationResult>> activateAccount(@u Map<String, String> map);

    @f_2("/api/user/verificationCode/send/v1")
    k_2<RegisterResponse> sendVerificationCode(@u Map<String, String> map);

    @f_2("/api/user/register/v3")
    k_2<RegisterResponse> register(@u Map<String, String> map);

    /**
     * Takes no arguments; it relies on the interceptor params alone.
     */
    @f_2("/api/user/getLoginCode/v1")
    k_2<ApiResponse2<LoginCode>> getLoginCode();

    @f_2("/api/user/bindEmail/v2")
    k_2<BaseResponse> bindEmail(@u Map<String, String> map);

    @f_2("/api/uc/offlineSession/v1")
    k_2<BaseResponse> offlineSession(@u Map<String, String> map);

    @f_2("/api/user/charge/activate/v1")
    k_2<ApiResponse2<ActivationStatus>> activateCharge(@u Map<String,String> map);

    @f_2("/api/user/charge/queryactivestate/v1")
    k_2<ApiResponse2<ActivationStatus>> queryActiveState(@u Map<String,String> map);

    /**
     * Called with no arguments, so the state being confirmed comes from the session params.
     */
    @f_2("/api/user/charge/confirmactivestate/v1")
    k_2<BaseResponse> confirmActiveState();

    @f_2("/api/uac/login/v1")
    k_2<ApiResponse2<SessionInfo>> loginByUac(@u Map<String, String> map);

    @f_2("/api/user/area/list/v1")
    k_2<ApiResult<AccountItem>> getAreaList();

    @f_2("/api/user/userinfo/v1")
    k_2<ApiResponse2<UserInfo>> getUserInfo();

    @f_2("/api/user/pay/getPlanList/v1")
    k_2<DataResponse<PurchaseInfo>> getPlanList();

    @f_2("/api/uc/logout4app/v1")
    k_2<BaseResponse> logout(@u Map<String, String> map);

    @f_2("/api/user/pay/getOrdersPageUrl/v1")
    k_2<DataResponse<PurchaseNotice>> getOrdersPageUrl();

    @f_2("/api/uc/queryLoginMethod/v1")
    k_2<ApiResponse2<LoginSettings>> queryLoginMethods(@u Map<String, String> map);

    /**
     * The only form-encoded POST here; its map goes into the request body, not the query string.
     */
    @e_2
    @o_2("/api/user/charge/rc/recharge/v1")
    k_2<DataResponse<AccountPlan>> createRecharge(@d_2 Map<String ,String> map);

    @f_2("/api/user/charge/rc/recharge/confirm/v1")
    k_2<DataResponse<AccountPlan>> confirmRecharge(@u Map<String ,String> map);

    /**
     * Login endpoints return session info wrapped in ApiResponse2, while plans and recharge use
     * DataResponse.
     */
    @f_2("/api/uc/login/v2")
    k_2<ApiResponse2<SessionInfo>> login(@u Map<String, String> map);

    @f_2("/api/oauth/tokenLogin/v1")
    k_2<ApiResponse2<SessionInfo>> loginWithToken(@u Map<String, String> map);

    @f_2("/api/uc/quicklogin/v1")
    k_2<ApiResponse2<SessionInfo>> quickLogin(@u Map<String, String> map);

    @f_2("/api/uc/resetpassword/v3")
    k_2<BaseResponse> resetPassword(@u Map<String, String> map);

    /**
     * Sends the email as a single query parameter named "email".
     */
    @f_2("/api/user/subscribeEmailBinding/v1")
    k_2<BaseResponse> subscribeEmailBinding(@t("email") String email);
}
