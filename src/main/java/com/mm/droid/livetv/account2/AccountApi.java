/*
 * Drives account login, activation, registration and recharge against the server through
 * ApiClient's RxJava observables, and writes the results into the injected AccountManager and the
 * AccountManager singleton. Every login variant ends in handleAuth, which checks the UserSession
 * and calls applyAuthResponse to copy session, product, config and account fields into the
 * manager. applyAuthResponse then saves the account info as JSON before any callback is reported.
 * Activation first tries a locally stored service token, then the server, and falls back to an
 * activation-code dialog; success marks the account activated and saves the token through
 * SessionTokenStore. Most work runs on Schedulers.io(), so results are handed to ThreadUtils or
 * observed on the Android main thread.
 */
package com.mm.droid.livetv.account2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.text.TextUtils;

import com.mm.droid.livetv.ResourceIds2;
import com.mm.droid.livetv.exception.AppRuntimeException;
import com.mm.droid.livetv.login.fragment.ActivateDialogFragment;
import com.mm.droid.livetv.model.AccountStatusResponse;
import com.mm.droid.livetv.model.UserSession;
import com.mm.droid.livetv.model.BaseResponse;
import com.mm.droid.livetv.model.EmptyResponse;
import com.mm.droid.livetv.model.LoginQrInfo;
import com.mm.droid.livetv.model.LoginResponse;
import com.mm.droid.livetv.model.ProductInfo;
import com.mm.droid.livetv.model.ServiceInfo;
import com.mm.droid.livetv.osd.menufragment.MenuActionListener;
import com.mm.droid.livetv.server.ApiClient;
import com.mm.droid.livetv.server.EpgServer;
import com.mm.droid.livetv.util.GsonHolder;
import com.mm.droid.livetv.util.ResourceUtils;
import com.mm.droid.livetv.util.SessionTokenStore;
import com.mm.droid.livetv.util.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

import app.core.SharedPrefs;



import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import org.apache.commons.lang3.StringUtils;
import timber.log.Timber;

public class AccountApi {
    /**
     * Injected manager that most methods read and write; other steps use
     * AccountManager.getInstance() directly, so one flow can write through both references.
     */
    private AccountManager accountManager;

    public AccountApi(AccountManager imanager) {
        this.accountManager = imanager;
    }

    /**
     * Serializes the current account info with the shared Gson and stores it under "account_info",
     * replacing whatever was saved before; it runs after a successful auth and on logout.
     */
    private void saveAccountInfo() {
        SharedPrefs.putString2("account_info", GsonHolder.getGson().toJson(this.accountManager.getAccountInfo()));
    }

    /**
     * Shared tail for every login path: it subscribes on the IO scheduler and treats a null
     * session, a non-zero retCode or an authStatus of 0 as failure. Only a passing session reaches
     * applyAuthResponse, and its user status then picks the outcome, so the manager is updated
     * before any callback fires.
     */
    private void handleAuth(Observable<UserSession> o, final com.mm.droid.livetv.account2.LoginCallback callback) {
        o.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Action1<UserSession>() {
            public void call(UserSession res) {
                // A null response is reported as server_return_empty wrapped in the
                // auth_fail_with_message format; otherwise the server's own error message is
                // passed on.
                if (res == null || res.getRetCode() != 0 || res.getAuthStatus() == 0) {
                    if (res == null) {
                        AccountApi.this.notifyFailed(callback, ResourceUtils.getFormattedString(ResourceIds2.auth_fail_with_message, ResourceIds2.server_return_empty));
                        Timber.e("Auth failed, no ApiAuthInfo return");
                    } else {
                        AccountApi.this.notifyFailed(callback, res.getErrorMessage());
                        Timber.e("Auth failed, %s", res.getErrorMessage());
                    }
                    return;
                }
                // Applied to every passing session, including the forbidden status 3, so product
                // info and tokens are stored even when the callback then reports failure.
                AccountApi.this.applyAuthResponse(res);
                switch (res.getUserStatus()) {
                    // Status 0 still reports success but clears the activated flag, so a later
                    // activateNow skips its early return and runs the full token check.
                    case 0:
                        AccountApi.this.accountManager.setActivated(false);
                        AccountApi.this.notifySuccess(callback);
                        return;
                    case 1:
                    case 2:
                        AccountApi.this.notifySuccess(callback);
                        return;
                    // Status 3 is the one passing status turned into a failure, using the
                    // auth_forbidden text.
                    case 3:
                        AccountApi.this.notifyFailed(callback, ResourceUtils.getString(ResourceIds2.auth_forbidden));
                        return;
                    case 4:
                        Timber.e("OMG! user status is 4...");
                        // Clearing enabled as well as activated makes activateNow skip the local
                        // token file and ask the server instead.
                        AccountApi.this.accountManager.setActivated(false);
                        AccountApi.this.accountManager.setEnabled(false);
                        AccountApi.this.notifySuccess(callback);
                        return;
                    default:
                        return;
                }
            }

        }, new Action1<Throwable>() {
            // Transport or stream errors go to onError rather than onFailed, so callers can tell a
            // refused login from a failed request.
            public void call(Throwable throwable) {
                AccountApi.this.notifyError(callback, throwable);
            }
        });
    }

    /**
     * A null callback is ignored; the message is handed to ThreadUtils.runOnMainOrBackground
     * because handleAuth's subscriber runs on an IO thread.
     */
    private void notifyFailed(final com.mm.droid.livetv.account2.LoginCallback callback, final String errMessage) {
        if (callback != null) {
            ThreadUtils.runOnMainOrBackground(new Runnable() {
                public void run() {
                    callback.onFailed(errMessage);
                }
            });
        }
    }

    /**
     * Same hand-off as notifyFailed, delivering the Throwable to onError.
     */
    private void notifyError(final com.mm.droid.livetv.account2.LoginCallback callback, final Throwable errMessage) {
        if (callback != null) {
            ThreadUtils.runOnMainOrBackground(new Runnable() {
                public void run() {
                    callback.onError(errMessage);
                }
            });
        }
    }

    /**
     * Success carries no data, so receivers read the results from AccountManager after
     * applyAuthResponse has filled it.
     */
    private void notifySuccess(final com.mm.droid.livetv.account2.LoginCallback callback) {
        if (callback != null) {
            ThreadUtils.runOnMainOrBackground(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    /**
     * Builds the config map from the stored product info's cfgAttr and its properties. cfgAttr is
     * a comma list in which "k=v" maps k to v and a bare word maps to "true"; properties are added
     * last and override matching keys. Example: cfgAttr "hd,lang=en" with properties {lang: fr}
     * gives {hd: true, lang: fr}.
     */
    private Map<String, String> buildCfgMap() {
        Map<String, String> cfgMap = new HashMap();
        UserSession response = this.accountManager.getProductInfo();
        // Without product info an empty map is returned, so callers never receive null.
        if (response == null) {
            return cfgMap;
        }
        // trimToNull turns a blank or whitespace-only attribute into null, which skips the parsing
        // below.
        String cfgStringAttr = StringUtils.trimToNull(response.getCfgAttr());
        if (cfgStringAttr != null) {
            String[] cfgStringArr = cfgStringAttr.split(",");
            for (String cfgString : cfgStringArr) {
                if (StringUtils.contains(cfgString, "=")) {
                    // Limit -1 keeps trailing empty strings, so "k=" stores k with "" and index 1
                    // always exists; "a=b=c" splits into three parts, stores "a" to "b" and drops
                    // "c".
                    String[] cfgPair = cfgString.split("=", -1);
                    cfgMap.put(cfgPair[0], cfgPair[1]);
                } else {
                    cfgMap.put(cfgString, "true");
                }
            }
        }
        if (response.getProperties() != null && !response.getProperties().isEmpty()) {
            cfgMap.putAll(response.getProperties());
        }
        return cfgMap;
    }

    /**
     * Copies a passing session into account state and persists it. Order matters: product info is
     * stored before buildCfgMap runs, because that method reads it back from the manager.
     */
    private void applyAuthResponse(UserSession authResponse) {
        if (authResponse != null) {
            long accountType = authResponse.getAccountType();
            // Account type 3 forces login type 3 on both the account and the manager; other types
            // leave the existing login type unchanged.
            if (accountType == 3) {
                this.accountManager.getAccountInfo().setLoginType(3);
                this.accountManager.setLoginType(3);
            }
            this.accountManager.setProductInfo(authResponse);
            Map<String, String> cfgMap = buildCfgMap();
            this.accountManager.setMap(cfgMap);
            // Only these two config keys are written to SharedPrefs; the full map is kept only in
            // the manager.
            if (cfgMap.containsKey("special_val_file")) {
                SharedPrefs.putString2("special_val_file", cfgMap.get("special_val_file"));
            }
            if (cfgMap.containsKey("upd_chk_int")) {
                // Long.valueOf throws NumberFormatException on a non-numeric value, which stops
                // the rest of this method.
                SharedPrefs.putLong("upd_chk_int", Long.valueOf(cfgMap.get("upd_chk_int")));
            }
            AccountManager.getInstance().setLoggedOut(false);
            AccountManager.getInstance().setGroup(authResponse.getGroup());
            AccountManager.getInstance().getAccountInfo().setAccountId(authResponse.getAccountId());
            AccountManager.getInstance().getAccountInfo().setEmail(authResponse.getEmail());
            // A non-empty st both stores the service token and marks the account activated; an
            // empty one leaves the current activation flag as it was.
            if (!TextUtils.isEmpty(authResponse.getSt())) {
                Timber.e("server return st set activated");
                AccountManager.getInstance().setServiceToken(authResponse.getSt());

                AccountManager.getInstance().setActivated(true);
            }
            com.mm.droid.livetv.model.Account acctItem = this.accountManager.getAccountInfo();
            acctItem.setAccountId(authResponse.getAccountId());
            acctItem.setLoginId(authResponse.getLoginId());
            acctItem.setTrial(authResponse.getTrial());
            // The login type is read after the type-3 override above, so sessions with account
            // type 3 record the server's device unique id.
            if (AccountManager.getInstance().getLoginType() == 3) {
                acctItem.setDeviceId(authResponse.getDeviceUniqueId());
            }
            AccountManager.getInstance().setSessionId(authResponse.getSessionId());
            acctItem.setLoginInfoValid(true);
            acctItem.setAccountId(authResponse.getAccountId());
            acctItem.setAccountType(accountType);
            acctItem.setAccountSid(authResponse.getSid());

            // Saved only after every field is set, so the stored JSON holds the complete session;
            // the EPG URLs are updated last from the session's epg server value.
            saveAccountInfo();
            EpgServer.getInstance().updateEpgUrls(authResponse.getEpgServer());
        }
    }

    /**
     * Sends a password-reset verification code. Results are observed on the Android main thread
     * and the callback is called directly without a null check, so it must be non-null.
     */
    public void verifyReset(final String verifyCode, final com.mm.droid.livetv.account2.ActionCallback callback) {
        ApiClient.getInstance().resetVerify(verifyCode).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<LoginResponse>() {
            @Override
            public void call(LoginResponse response) {
                // A null response reports an empty error code; otherwise the numeric code is
                // passed as text, so errCode 5 becomes "5".
                if (response == null || response.getErrCode() != 0) {
                    if (response == null) {
                        callback.onFailed("VerifyFailed response is null", "");
                        Timber.e("reset verify failed, no response return");
                        return;
                    } else {
                        callback.onFailed(response.getErrMsg(), "" + response.getErrCode());
                        Timber.e("reset verify failed, %s", response.getErrorMessage());
                        return;
                    }
                } else {
                    callback.onSuccess();
                    return;
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Stores the name and password on the account and in its login map before the request, so they
     * remain even if the login fails. Unlike the other login paths, no retry policy is attached.
     */
    public void loginWithPassword(String userName, String password, com.mm.droid.livetv.account2.LoginCallback callback) {
        this.accountManager.getAccountInfo().setLoginId(userName);
        this.accountManager.getAccountInfo().setLoginKey(password);
        this.accountManager.getAccountInfo().getLoginMap().put(userName, password);
        // doOnNext runs before handleAuth's subscriber and applies the same success test, so login
        // type 1 is set only for a session that will also be applied.
        Observable<UserSession> o = ApiClient.getInstance().setPassword(password).doOnNext(new Action1<UserSession>() {
            public void call(UserSession authResponse) {
                if (authResponse != null && authResponse.getRetCode() == 0 && authResponse.getAuthStatus() != 0) {
                    AccountApi.this.accountManager.getAccountInfo().setLoginType(1);
                }
            }
        });
        handleAuth(o, callback);
    }

    public void loginByAccount(String loginId, String loginKey, com.mm.droid.livetv.account2.LoginCallback callback) {

        // Credentials are stored only when loginKey is non-empty. Only loginKey is sent to the
        // server; loginId is kept locally.
        if (!TextUtils.isEmpty(loginKey)) {
            this.accountManager.getAccountInfo().setLoginId(loginId);
            this.accountManager.getAccountInfo().setLoginKey(loginKey);
        }
        // ApiClient's retry policy resubscribes the request on error before handleAuth sees the
        // final outcome.
        handleAuth(ApiClient.getInstance().accountLogin(loginKey).retry(ApiClient.getInstance().buildRetryPolicy(2, 2000)), callback);
    }

    /**
     * Returns a cold observable: nothing is requested until the caller subscribes. It emits the
     * assigned login id, or an error built from the AppRuntimeException thrown inside map.
     */
    public Observable<String> applyAccount() {
        return ApiClient.getInstance().applyAccount2().retry(ApiClient.getInstance().buildRetryPolicy(2, 2000)).map(new Func1<AccountStatusResponse, String>() {
            public String call(AccountStatusResponse accountStatus) {
                if (accountStatus == null || TextUtils.isEmpty(accountStatus.getLoginId())) {
                    Timber.e("apply account server return empty");
                    throw new AppRuntimeException(ResourceUtils.getString(ResourceIds2.server_return_empty));
                }
                // The login id is stored before the status check, so a rejected account still
                // leaves its id on the account.
                AccountManager.getInstance().getAccountInfo().setLoginId(accountStatus.getLoginId());
                // Any non-zero status means the account already has a password and is reported
                // with register_user_exits.
                if (accountStatus.getAccountStatus() != 0) {
                    Timber.e("apply account but already set password");
                    throw new AppRuntimeException(ResourceUtils.getString(ResourceIds2.register_user_exits));
                }
                String loginId = accountStatus.getLoginId();
                Timber.e("apply account success:[%s]", loginId);
                AccountApi.this.accountManager.getAccountInfo().setLoginId(accountStatus.getLoginId());
                return loginId;
            }
        });
    }


    /**
     * Replays the saved login according to its type: 0 runs autoLogin, 1 or 2 runs loginByAccount,
     * 3 runs loginByEmail. A null account or an unknown type calls onFailed directly on the
     * caller's thread, so callback must be non-null here.
     */
    public void loginWithSavedAccount(com.mm.droid.livetv.account2.LoginCallback callback) {
        com.mm.droid.livetv.model.Account acct = this.accountManager.getAccountInfo();
        if (acct == null) {
            callback.onFailed(ResourceUtils.getString(ResourceIds2.acct_is_null));
        } else if (acct.getLoginType() == 0) {
            autoLogin(callback);
        } else if (acct.getLoginType() == 1 || acct.getLoginType() == 2) {
            loginByAccount(acct.getLoginId(), acct.getLoginKey(), callback);
        } else if (acct.getLoginType() == 3) {
            loginByEmail(acct.getEmail(), acct.getLoginKey(), callback);
        } else {
            callback.onFailed(ResourceUtils.getString(ResourceIds2.acct_no_enough_info));
        }
    }

    /**
     * Makes sure the device holds an activated service token. If the account is already activated,
     * the token is saved again and success is reported at once. Otherwise a chain runs on IO: it
     * reads a local token when enabled, or else queries the server, then confirms the token; a
     * null result opens the activation-code dialog.
     */
    public void activateNow(Activity activity, final com.mm.droid.livetv.account2.RequestCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("active listener should not be null");
        }
        // This early path calls onSuccess synchronously on the caller's thread, unlike the
        // asynchronous paths below.
        if (accountManager.isActivated()) {
            SessionTokenStore.saveStToFile();
            callback.onSuccess();
            return;
        }
        Timber.i("Activate now");
        Observable.just(1).flatMap(new Func1<Integer, Observable<String>>() {
            @Override
            public Observable<String> call(Integer value) {
                // Only an enabled account uses the token file; a read exception is logged and
                // treated as no token, and onCompleted always follows.
                if (AccountManager.getInstance().isEnabled()) {
                    return Observable.create(new Observable.OnSubscribe<String>() {

                        @Override
                        public void call(Subscriber<? super String> sub) {
                            try {
                                sub.onNext(SessionTokenStore.findLocalSt());
                            } catch (Exception e) {
                                Timber.e(e, "read saved st file error");
                                sub.onNext(null);
                            } finally {
                                sub.onCompleted();
                            }
                        }
                    });
                }
                Timber.e("local service token is invalid");
                // Emits null so that the next stage falls through to the server query.
                return Observable.just(null);
            }
        }).flatMap(new Func1<String, Observable<ServiceInfo>>() {
            @Override
            public Observable<ServiceInfo> call(String token) {
                // A local token is wrapped in a ServiceInfo with retCode 0 and status 1, so the
                // next stage handles it like a server answer.
                if (StringUtils.isEmpty(token)) {
                    Timber.e("query st from remote server");
                    return ApiClient.getInstance().queryActivateState2();
                }
                Timber.e("local has valid st");
                ServiceInfo serviceInfo = new ServiceInfo();
                serviceInfo.setUserStatus(1);
                serviceInfo.setSt(token);
                serviceInfo.setRetCode(0);
                return Observable.just(serviceInfo);
            }
        }).flatMap(new Func1<ServiceInfo, Observable<ServiceInfo>>() {
            @Override
            public Observable<ServiceInfo> call(ServiceInfo serviceInfo) {
                // A null or failing answer throws, which triggers the retry policy and, once
                // retries run out, the error callback.
                if (serviceInfo == null || serviceInfo.getRetCode() != 0) {
                    throw new RuntimeException("check activate state error");
                }
                // An empty st means automatic activation is not possible; null is passed on so
                // that the subscriber shows the code dialog.
                if (TextUtils.isEmpty(serviceInfo.getSt())) {
                    Timber.i("st is empty");
                    return Observable.just(null);
                }
                Timber.i("can be automatic activate try to confirm");
                AccountManager.getInstance().setServiceToken(serviceInfo.getSt());
                // The expiry is taken only when none is stored yet (0), so an existing expiry is
                // never overwritten here.
                if (AccountManager.getInstance().getExpireTs() == 0) {
                    AccountManager.getInstance().setExpireTs(serviceInfo.getExpireTS());
                }
                return ApiClient.getInstance().confirmActivate2();
            }
        }).retry(ApiClient.getInstance().buildRetryPolicy(2, 2000))
                .subscribeOn(Schedulers.io()).subscribe(new Action1<ServiceInfo>() {
            @Override
            public void call(ServiceInfo serviceInfo) {
                // Null means an activation code is required; the dialog is given the caller's
                // callback.
                if (serviceInfo == null) {
                    Timber.i("need activate with code");
                    ThreadUtils.runOnMainOrBackground(new Runnable() {
                        public void run() {
                            ActivateDialogFragment dialog = ActivateDialogFragment.newInstance();
                            dialog.setCallback(callback);
                            FragmentManager fragmentManager = activity.getFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            //移除同名Fragment
                            Fragment opFragment = fragmentManager.findFragmentByTag("ActiveFragment_TAG");
                            // The removal happens in the same transaction as show, so a repeated
                            // call replaces the old dialog rather than adding a second one;
                            // addToBackStack lets back navigation undo the transaction.
                            if (opFragment != null) {
                                fragmentTransaction.remove(opFragment);
                            }
                            fragmentTransaction.addToBackStack(null);
                            dialog.show(fragmentTransaction, "ActiveFragment_TAG");
                        }
                    });
                    return;
                }
                Timber.i("activate success automatic");
                // Any non-null confirm result counts as success; the flag is set and the token
                // saved before the callback is posted.
                AccountManager.getInstance().setActivated(true);
                SessionTokenStore.saveStToFile();
                ThreadUtils.runOnMainOrBackground(new Runnable() {
                    public void run() {
                        callback.onSuccess();
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(final Throwable throwable) {
                Timber.e(throwable, "check activation error");
                ThreadUtils.runOnMainOrBackground(new Runnable() {
                    public void run() {
                        callback.onError(throwable);
                    }
                });
            }
        });
    }

    /**
     * Activates with a user-entered code: activate2 returns the token, which is stored before
     * confirmActivate2 runs. The retry policy wraps only the activate2 request, not the confirm
     * call.
     */
    public void activateWithCode(String activeCode, final com.mm.droid.livetv.account2.RequestCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("active listener should not be null");
        }
        ApiClient.getInstance().activate2(activeCode).retry(ApiClient.getInstance().buildRetryPolicy(2, 2000)).subscribeOn(Schedulers.io()).flatMap(new Func1<ServiceInfo, Observable<ServiceInfo>>() {
            @Override
            public Observable<ServiceInfo> call(ServiceInfo serviceInfo) {
                // An empty token becomes an error, so the confirm call is skipped and onError
                // fires.
                if (TextUtils.isEmpty(serviceInfo.getSt())) {
                    return Observable.error(new RuntimeException("server return null service token"));
                }
                // Same rule as in activateNow: the first expiry is kept.
                if (AccountManager.getInstance().getExpireTs() == 0) {
                    AccountManager.getInstance().setExpireTs(serviceInfo.getExpireTS());
                }
                AccountManager.getInstance().setServiceToken(serviceInfo.getSt());
                return ApiClient.getInstance().confirmActivate2();
            }
        }).subscribe(new Action1<ServiceInfo>() {
            @Override
            public void call(ServiceInfo serviceInfo) {
                Timber.i("activate success");
                AccountManager.getInstance().setActivated(true);
                SessionTokenStore.saveStToFile();
                ThreadUtils.runOnMainOrBackground(new Runnable() {
                    public void run() {
                        callback.onSuccess();
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(final Throwable throwable) {
                Timber.e(throwable, "activate error");
                ThreadUtils.runOnMainOrBackground(new Runnable() {
                    public void run() {
                        callback.onError(throwable);
                    }
                });
            }
        });
    }


    /**
     * Stores the email, the password and the login-map entry before the request, so they persist
     * even if the login fails; the retrying request then goes through handleAuth.
     */
    public void loginByEmail(String email, String password, com.mm.droid.livetv.account2.LoginCallback callback) {
        this.accountManager.getAccountInfo().setEmail(email);
        this.accountManager.getAccountInfo().setLoginKey(password);
        this.accountManager.getAccountInfo().getLoginMap().put(email, password);
        Observable<UserSession> o = ApiClient.getInstance().emailLogin(email, password).retry(ApiClient.getInstance().buildRetryPolicy(2, 2000));
        handleAuth(o, callback);
    }

    /**
     * Fetches the login QR info on IO and reports it on the IO thread as well; a null listener is
     * ignored.
     */
    public void loadLoginCodeInfo(final MenuActionListener listener) {
        ApiClient.getInstance().getLoginCodeInfo().subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new Action1<LoginQrInfo>() {
            public void call(LoginQrInfo loginQrInfo) {
                if (listener != null) {
                    listener.onMenuItemChanged(loginQrInfo);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (listener != null) {
                    // Only the message is passed on, so a Throwable without a message delivers
                    // null.
                    listener.onMenuItemSelected(throwable.getMessage());
                }
            }
        });
    }

    public Observable<UserSession> getProperties() {
        return ApiClient.getInstance().getProperties();
    }

    /**
     * Updates and saves local state before calling the server, so the local logout holds even if
     * the request fails; the server's result is only logged. The autoLogin argument is stored as
     * the login-info-valid flag.
     */
    public void logout(boolean autoLogin) {
        accountManager.getAccountInfo().setLoginInfoValid(autoLogin);
        accountManager.setLoggedOut(true);
        saveAccountInfo();
        ApiClient.getInstance().logout().subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse baseResponse) {
                        Timber.d("logout success");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Timber.d(throwable);
                    }
                });
    }

    public void autoLogin(com.mm.droid.livetv.account2.LoginCallback callback) {
        // Login without credentials, used for saved login type 0; the retrying request goes
        // through handleAuth.
        handleAuth(ApiClient.getInstance().login().retry(ApiClient.getInstance().buildRetryPolicy(2, 2000)), callback);
    }

    public void quickLogin(com.mm.droid.livetv.account2.LoginCallback callback, String temp) {
        com.mm.droid.livetv.model.Account account = accountManager.getAccountInfo();
        account.getLoginId();
        // The saved login key is sent together with temp.
        String pwd = account.getLoginKey();
        Observable<UserSession> o = ApiClient.getInstance().quickLogin(pwd, temp).retry(ApiClient.getInstance().buildRetryPolicy(2, 2000));
        handleAuth(o, callback);
    }

    /**
     * Fails early with pls_login_first unless product info, account info and a login id all exist.
     * On success the stored product info takes the new expiry, user status and trial values, and
     * the new expiry timestamp is emitted; nothing runs until the caller subscribes.
     */
    public Observable<Long> recharge(final String activeCode) {
        if (this.accountManager.getProductInfo() == null || this.accountManager.getAccountInfo() == null || TextUtils.isEmpty(this.accountManager.getAccountInfo().getLoginId())) {
            return Observable.error(new AppRuntimeException(ResourceUtils.getString(ResourceIds2.pls_login_first)));
        }
        return ApiClient.getInstance().recharge2(activeCode).map(new Func1<ProductInfo, Long>() {
            public Long call(ProductInfo product) {
                if (product == null) {
                    Timber.e("recharge server return empty: %s", activeCode);
                    throw new AppRuntimeException(ResourceUtils.getString(ResourceIds2.server_return_empty));
                }
                // 更新过期时间
                AccountApi.this.accountManager.getProductInfo().setExpireTS(product.getExpireTS());
                AccountApi.this.accountManager.getProductInfo().setUserStatus(product.getUserStatus());
                AccountApi.this.accountManager.getProductInfo().setTrial(product.getTrial());
                return product.getExpireTS();
            }
        });
    }

    /**
     * 注册
     *
     * @param email    邮箱地址
     * @param vcode    验证码
     * @param password 帐号密码
     */
    public void register(final String email, String vcode, final String password, final RegisterCallback callback) {
        // On success the password becomes the login key unless the login type is 1, and the login
        // map then pairs the email with whatever key is stored. With type 1 and stored key k, the
        // email maps to k. Login type 3 and the email follow; callbacks run on the main thread and
        // must be non-null.
        ApiClient.getInstance().registerByEmail(email, vcode, password).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<EmptyResponse>() {
            @Override
            public void call(EmptyResponse response) {
                if (response != null && response.getErrCode() == 0) {
                    if (AccountManager.getInstance().getLoginType() != 1)
                        AccountManager.getInstance().getAccountInfo().setLoginKey(password);
                    AccountManager.getInstance().getAccountInfo().getLoginMap().put(email, AccountManager.getInstance().getAccountInfo().getLoginKey());
                    AccountManager.getInstance().setLoginType(3);
                    AccountManager.getInstance().getAccountInfo().setEmail(email);
                    callback.onSuccess();
                } else if (response == null) {
                    callback.onFailed("Register Failed", "");
                } else {
                    callback.onFailed(response.getErrMsg(), "" + response.getErrCode());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Same flow as verifyReset, applied to the registration code: a null response reports an empty
     * code, and a non-zero errCode is reported as text.
     */
    public void verifyRegister(final String verifyCode, final com.mm.droid.livetv.account2.ActionCallback callback) {
        ApiClient.getInstance().registerVerify(verifyCode).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<LoginResponse>() {
            @Override
            public void call(LoginResponse response) {
                if (response == null || response.getErrCode() != 0) {
                    if (response == null) {
                        callback.onFailed("VerifyFailed response is null", "");
                        Timber.e("register verify failed, no response return");
                        return;
                    } else {
                        callback.onFailed(response.getErrMsg(), "" + response.getErrCode());
                        Timber.e("register verify failed, %s", response.getErrMsg());
                        return;
                    }
                } else {
                    callback.onSuccess();
                    return;
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                callback.onError(error);
            }
        });
    }

    /**
     * 重新设置密码时应调用该接口
     *
     * @param email    要设置密码的邮箱地址
     * @param vcode    验证码
     * @param password 帐号密码
     */
    public void resetPassword(final String email, String vcode, final String password, final ResetCallback callback) {
        // On success switches to login type 3 and stores the email and the new password as the
        // login key; unlike register, the login map is not updated.
        ApiClient.getInstance().resetPassword(email, vcode, password).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<EmptyResponse>() {
            @Override
            public void call(EmptyResponse response) {
                if (response != null && response.getErrCode() == 0) {
                    AccountManager.getInstance().setLoginType(3);
                    AccountManager.getInstance().getAccountInfo().setEmail(email);
                    AccountManager.getInstance().getAccountInfo().setLoginKey(password);
                    callback.onSuccess();
                } else if (response == null) {
                    callback.onFailed("reset Failed", "");
                } else {
                    callback.onFailed(response.getErrMsg(), "" + response.getErrCode());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                callback.onError(error);
            }
        });
    }

}
