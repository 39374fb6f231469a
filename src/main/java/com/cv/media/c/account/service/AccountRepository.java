/*
 * Lazily created singleton that exposes account, login, share-code and purchase calls as RxJava
 * Observables. The constructor builds four service clients, each with its own OkHttp interceptor
 * list. Most methods build a request body with AccountRequestBuilder and pass it to one client,
 * returning the client's Observable. subscribeEmail also updates AccountManager when the response
 * succeeds. parseCountryCodes and buildDefaultAccountTypes build lists locally, without network
 * calls.
 */
package com.cv.media.c.account.service;

import android.text.TextUtils;

import com.cv.media.c.account.AccountRequestBuilder;
import com.cv.media.module.account.api.AccountApi;
import com.cv.media.module.account.api.LoginApi;
import com.cv.media.module.account.api.ShareCodeApi;
import com.cv.media.module.account.network.AccountQueryParams;
import com.cv.media.module.account.network.BaseQueryParams;
import com.cv.media.module.account.network.DefaultRequestFilter;
import com.cv.media.module.account.network.ProductDomains;
import com.cv.media.module.account.network.SecondaryDomains;
import com.cv.media.module.account.network.TertiaryDomains;
import com.cv.media.module.account.login.ActivationResult;
import com.cv.media.account.login.AccountItem;
import com.cv.media.account.login.AccountPlan;
import com.cv.media.account.login.AccountType;
import com.cv.media.account.login.ActivationStatus;
import com.cv.media.account.login.LoginCode;
import com.cv.media.account.login.LoginGuideInfo;
import com.cv.media.account.login.LoginSettings;
import com.cv.media.account.login.PurchaseInfo;
import com.cv.media.account.login.PurchaseNotice;
import com.cv.media.c.account.model.RecordInfo;
import com.cv.media.account.login.RegisterResponse;
import com.cv.media.account.login.SessionInfo;
import com.cv.media.account.login.ShareCodeInfo;
import com.cv.media.account.login.UserInfo;
import com.cv.media.account.session.AccountManager;
import com.cv.media.c.dao.PublicDatabase;
import com.cv.media.lib.common_utils.helper.JsonUtils2;
import com.cv.media.lib.common_utils.helper.LazyValue;
import com.google.gson.reflect.TypeToken;

import app.config2.ConfigManager;
import app.vod.server.LoggingInterceptor;
import app.net.model.ApiResponse2;
import app.net.model.ApiResult;
import app.net.model.BaseResponse;
import app.base.filter.NetworkServiceFactory;
import app.db.DatabaseManager;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

public class AccountRepository {
    /**
     * LazyValue calls createValue once, on the first get(). That call runs the constructor, which
     * builds all four clients.
     */
    private static final LazyValue<AccountRepository> instance = new LazyValue<AccountRepository>() {
        @Override
        protected AccountRepository createValue() {
            return new AccountRepository();
        }
    };

    public static AccountRepository getInstance() {
        return instance.get();
    }

    /**
     * Its interceptor list includes BaseQueryParams and routes through ProductDomains.
     */
    private final AccountApi primaryApi;
    /**
     * Same as primaryApi but without BaseQueryParams. Calls that go through it get no
     * BaseQueryParams processing.
     */
    private final AccountApi secondaryApi;
    /**
     * Routed through SecondaryDomains, without BaseQueryParams.
     */
    private final LoginApi oauthApi;
    /**
     * Uses BaseQueryParams and routes through TertiaryDomains.
     */
    private final ShareCodeApi accountApi;

    private HashMap<String, Long> cache = new HashMap<>();

    /**
     * Fallback for parseCountryCodes. Each string is passed to the AccountItem constructor in this
     * order, giving ten entries.
     */
    private String[] countryCodes = new String[]{
            "br_55",
            "za_27",
            "us_1",
            "ph_63",
            "gb_44",
            "au_61",
            "cl_56",
            "ar_54",
            "ca_1",
            "mx_52",
    };

    private AccountRepository() {
        // The factory reads the interceptor list under the "KEY_OKHTTP_INTERCEPTORS" key.
        HashMap<String, Object> args = new HashMap<>();
        args.put("KEY_OKHTTP_INTERCEPTORS", Arrays.asList(
                new BaseQueryParams(),
                new DefaultRequestFilter(),
                new LoggingInterceptor(),
                new AccountQueryParams(),
                new ProductDomains()));
        primaryApi = NetworkServiceFactory.createService(AccountApi.class, args);

        // Each client gets a new map instead of overwriting the key in the map already passed to
        // the factory.
        args = new HashMap<>();
        args.put("KEY_OKHTTP_INTERCEPTORS", Arrays.asList(
                new DefaultRequestFilter(),
                new LoggingInterceptor(),
                new AccountQueryParams(),
                new ProductDomains()));
        secondaryApi = NetworkServiceFactory.createService(AccountApi.class, args);

        args = new HashMap<>();
        args.put("KEY_OKHTTP_INTERCEPTORS", Arrays.asList(
                new DefaultRequestFilter(),
                new LoggingInterceptor(),
                new AccountQueryParams(),
                new SecondaryDomains()));
        oauthApi = NetworkServiceFactory.createService(LoginApi.class, args);

        args = new HashMap<>();
        args.put("KEY_OKHTTP_INTERCEPTORS", Arrays.asList(
                new BaseQueryParams(),
                new DefaultRequestFilter(),
                new LoggingInterceptor(),
                new AccountQueryParams(),
                new TertiaryDomains()));
        accountApi = NetworkServiceFactory.createService(ShareCodeApi.class, args);
        PublicDatabase database = DatabaseManager.getInstance().getDefaultDatabase(PublicDatabase.class);

    }

    /**
     * body.string() reads the whole response body, and an OkHttp body can be read only once. When
     * this runs inside map, an IOException ends the Observable with onError.
     */
    private List parseAccountList(ResponseBody body) throws java.io.IOException {
        String data = body.string();

        Type listType = new TypeToken<List<LoginGuideInfo>>() {
        }.getType();
        return JsonUtils2.fromJsonList(data, listType);
    }

    /**
     * Activates this device; the device params come from the interceptors.
     */
    public Observable<ApiResponse2<ActivationResult>> activate() {
        // Sends an empty map as the request argument.
        return primaryApi.activateAccount(new HashMap<>());
    }

    public Observable<ApiResponse2<UserInfo>> fetchUserInfo() {
        return primaryApi.getUserInfo();
    }

    public Observable<BaseResponse> logout() {
        return primaryApi.logout(new HashMap<>());
    }

    public Observable<ApiResponse2<PurchaseInfo>> fetchPurchaseInfo() {
        return primaryApi.getPlanList();
    }

    public Observable<ApiResponse2<PurchaseNotice>> fetchPurchaseNotice() {
        return primaryApi.getOrdersPageUrl();
    }

    public Observable<ApiResult<ShareCodeInfo>> fetchShareCodeInfo(int type) {
        // The int type is converted to its decimal string before the request is built.
        return accountApi.getShareCode(AccountRequestBuilder.getInstance().buildShareCodeInfo(String.valueOf(type)));
    }

    public Observable<ApiResponse2<ActivationStatus>> fetchBindingInfo(String activationNumber) {
        return primaryApi.activateCharge(AccountRequestBuilder.getInstance().buildBindingInfo(activationNumber));
    }

    public Observable<ApiResponse2<ActivationStatus>> fetchAccountDetail(String activationNumber) {
        return primaryApi.queryActiveState(AccountRequestBuilder.getInstance().buildAccountDetail(activationNumber));
    }

    public Observable<ApiResponse2<SessionInfo>> fetchSubAccounts(String country, String guest, String accountType) {
        return secondaryApi.quickLogin(AccountRequestBuilder.getInstance().buildSubAccounts(country, guest, accountType));
    }

    public Observable<RegisterResponse> checkSubscription(String did, String zipCode, String pdKey, String pddid) {
        return secondaryApi.sendVerificationCode(
                AccountRequestBuilder.getInstance().buildCheckSubscription(did, zipCode, pdKey, pddid));
    }

    public Observable<BaseResponse> subscribeEmail(String email) {
        // doOnNext runs for each emitted response before it reaches the subscriber. The subscribe
        // email is stored locally only when isSuccess() is true. A failed response leaves the
        // stored email unchanged.
        return primaryApi.subscribeEmailBinding(email).doOnNext(response -> {
            if (response.isSuccess()) {
                AccountManager.getInstance().getAccountInfo().setSubscribeEmail(email);
            }
        });
    }

    public Observable<BaseResponse> bindAccount(String country, String guest, int accountType) {
        // The current account name is read here and passed in buildBindAccount's password
        // argument.
        String password = AccountManager.getInstance().getAccountName();
        return primaryApi.bindEmail(
                AccountRequestBuilder.getInstance().buildBindAccount(country, guest, password, accountType));
    }

    public Observable<ApiResponse2<LoginSettings>> fetchAccountsOverview() {
        // Sends an empty map as the query.
        HashMap<String, String> map = new HashMap<>();
        return secondaryApi.queryLoginMethods(map);
    }

    public Observable<ApiResult<AccountItem>> fetchBizList() {
        return secondaryApi.getAreaList();
    }

    /**
     * Each config response body emitted is parsed into LoginGuideInfo entries. Parse failures
     * reach the subscriber as errors.
     */
    public Observable<List<LoginGuideInfo>> fetchAccountTypes() {
        return ConfigManager.getInstance()
                .fetchFeedbackOptionsMfc()
                .map(this::parseAccountList);
    }

    public Observable<ApiResponse2<AccountPlan>> requestCaptcha(String phone) {
        return primaryApi.createRecharge(AccountRequestBuilder.getInstance().buildVerifyCode(phone));
    }

    public Observable<ApiResponse2<AccountPlan>> requestEmailCode(String email) {
        return primaryApi.confirmRecharge(AccountRequestBuilder.getInstance().buildVerifyCode(email));
    }

    public Observable<RegisterResponse> registerAccount(String phone, String password, String code, String alpha_2) {
        return secondaryApi.register(AccountRequestBuilder.getInstance().buildRegister(phone, password, code, alpha_2));
    }

    public Observable<BaseResponse> resetPassword(String account, String password, String verificationCode) {
        return secondaryApi.resetPassword(AccountRequestBuilder.getInstance().buildResetPassword(account, password, verificationCode));
    }

    /**
     * The type is a long here, while loginWithPassword takes an int.
     */
    public Observable<ApiResponse2<SessionInfo>> loginWithToken(String account, long type, String token) {
        return secondaryApi.loginWithToken(AccountRequestBuilder.getInstance().buildTokenLogin(account, type, token));
    }

    public Observable<ApiResponse2<SessionInfo>> loginWithPassword(String account, String password, int type) {
        return secondaryApi.login(
                AccountRequestBuilder.getInstance().buildPasswordLogin(account, password, type));
    }

    public Observable<ApiResponse2<RecordInfo>> fetchRecordByType(String type, boolean login) {
        return secondaryApi.getRecordByType(AccountRequestBuilder.getInstance().buildRecordByType(type, login));
    }

    public Observable<ApiResponse2<String>> fetchAuthToken(String account, String password, String bType, String loginKey) {
        return oauthApi.loginOauth(AccountRequestBuilder.getInstance().buildAuthToken(account, password, bType, loginKey));
    }

    public Observable<ApiResponse2<LoginCode>> fetchLoginConfig() {
        return primaryApi.getLoginCode();
    }

    public Observable<BaseResponse> unbindAccount(String userId) {
        return primaryApi.offlineSession(AccountRequestBuilder.getInstance().buildUnbindAccount(userId));
    }

    public Observable<ApiResponse2<SessionInfo>> fetchCurrentUser() {
        return secondaryApi.loginByUac(AccountRequestBuilder.getInstance().buildCurrentUser());
    }

    public Observable<BaseResponse> queryByIdAndType(String did, long targetId, int category) {
        return secondaryApi.offlineSession(
                AccountRequestBuilder.getInstance().buildQueryByIdAndType(did, targetId, category));
    }


    /**
     * A null or empty json skips parsing. A parse exception is printed and swallowed. If
     * fromJsonList returns null, addAll throws NullPointerException, which the same catch absorbs.
     * Whenever the list ends up empty, including for valid "[]", the ten default country codes are
     * used. For example, null gives 10 items and "[]" gives 10 items, while a one-element array
     * gives 1 item.
     */
    public List<AccountItem> parseCountryCodes(String json) {
        List<AccountItem> dataList = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            try {
                dataList.addAll(JsonUtils2.fromJsonList(json, new TypeToken<List<AccountItem>>() {
                }.getType()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (dataList.size() == 0) {
            for (String countryCode : countryCodes) {
                dataList.add(new AccountItem(countryCode));
            }
        }
        return dataList;
    }

    /**
     * Returns four fixed entries in order HOT, MFC, TVE, RED. HOT and MFC carry a null sub-list.
     * TVE and RED share the same subList instance, so changing one entry's list changes the
     * other's.
     */
    public List<LoginGuideInfo> buildDefaultAccountTypes() {
        List<LoginGuideInfo> dataList = new ArrayList<>();
        dataList.add(new LoginGuideInfo("HOT", "hot_live@hot_live", null));
        dataList.add(new LoginGuideInfo("MFC", "mfcbox@mfcbox", null));
        List<AccountType> subList = new ArrayList<>();
        subList.add(new AccountType("Email", "3"));
        subList.add(new AccountType("Renewal Code", "5", false));
        dataList.add(new LoginGuideInfo("TVE", "tve_web@b02", subList));
        dataList.add(new LoginGuideInfo("RED", "redplaybox@redplaybox", subList));
        return dataList;
    }


}
