/*
 * Runs a reactive login: it records the pending login in AccountManager, loads a local account
 * string, stores it as extra info, subscribes to the login observable supplied by the flavor
 * config on the IO scheduler, validates the SessionInfo through LoginCheckFunction, and reports to
 * the callback on the main thread. Success and error both clear the pending markers; success also
 * sets the logged-in state and then calls the subclass hook afterLogin. Validation writes the
 * session into AccountManager before the device and sub-account checks, so a rejected login still
 * leaves that data stored.
 */
package com.cv.media.account.login2;

import com.cv.media.c.account.LoginCallback;
import com.cv.media.c.account.LoginType;
import com.cv.media.module.account.exception.AccountException;
import com.cv.media.module.account.exception.ActivationException;
import com.cv.media.module.account.exception.SessionException;
import com.cv.media.account.flavor.FlavorLoginConfig;
import com.cv.media.account.login.AccountInfo;
import com.cv.media.account.login.LoginParams;
import com.cv.media.account.login.SessionInfo;
import com.cv.media.account.login.UserInfo;
import com.cv.media.account.session.AccountManager;
import com.cv.media.lib.common_utils.thread.TaskRunner;

import java.util.List;

public abstract class AbstractLoginHandler implements LoginStrategy {
    /**
     * Taken from the config once at construction; every call to login subscribes to this same
     * instance through prepareLogin.
     */
    private io.reactivex.Observable<SessionInfo> loginObservable;
    /**
     * Snapshot of the login params at construction; saveCurrentAccount reads them again from
     * flavorConfig rather than using this field.
     */
    private LoginParams accountInfo;
    private FlavorLoginConfig flavorConfig;

    public AbstractLoginHandler(FlavorLoginConfig config) {
        flavorConfig = config;
        loginObservable = flavorConfig.getLoginObservable();
        accountInfo = flavorConfig.getLoginParams();
    }

    @Override
    public void login(final LoginCallback callback) {
        // A null account is passed on as is, so an override of loadLocalAccount must accept null.
        final String account = (accountInfo == null) ? null : accountInfo.getAccount();
        // Runs synchronously on the caller's thread, so the pending markers are set before any
        // network work starts.
        saveCurrentAccount();
        // Chain order: local account, then extra info and server login, then validation; all of it
        // runs on IO and only the callbacks run on the main thread.
        loadLocalAccount(account)
                .flatMap(p -> prepareLogin(p))
                .map(new LoginCheckFunction(this))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        sessionInfo -> onLoginSuccess(callback, sessionInfo),
                        throwable -> onLoginError(callback, throwable));
    }

    /**
     * The default emits an empty string, so prepareLogin stores "" as extra info;
     * LocalAccountLoginHandler overrides this to read a file.
     */
    public io.reactivex.Observable<String> loadLocalAccount(String account) {
        return io.reactivex.Observable.just("");
    }

    private void saveCurrentAccount() {
        if (flavorConfig != null) {
            LoginParams info = flavorConfig.getLoginParams();
            if (info != null) {
                AccountManager.getInstance().setLastLoginType(info.getLoginType());
                // For TOKEN_LOGIN the pending code is the quick account id; for every other type
                // it is the account string.
                AccountManager.getInstance()
                        .setPendingCode(
                                info.getLoginType() == LoginType.TOKEN_LOGIN ? info.getQuickAccountId() : info.getAccount());
            }
        }
    }

    protected abstract void afterLogin(SessionInfo sessionInfo);

    private void clearLoginState() {
        AccountManager.getInstance().setLastLoginType(null);
        AccountManager.getInstance().setPendingCode(null);
    }

    /**
     * RxJava's lambda observer routes an exception thrown here to the error consumer, so a null
     * session ends in onLoginError.
     */
    private void onLoginSuccess(LoginCallback callback, SessionInfo sessionInfo) {
        if (sessionInfo == null) throw new RuntimeException("server result is null!");

        clearLoginState();
        AccountManager.getInstance().markLoggedIn();
        AccountManager.getInstance().setLoggedIn(true);
        AccountManager.getInstance().setLoginType(accountInfo.getLoginType());
        dispatchFirstLogin(sessionInfo.getUserInfo());
        // The hook runs after the logged-in flags and login type are set, so subclasses see a
        // logged-in state.
        afterLogin(sessionInfo);
        AccountManager.getInstance().setUserActivated(true);
        AccountManager.getInstance().setBlocked(false);
        // The callback is told last, after activation and block flags are written.
        if (callback != null) callback.onSuccess();
    }

    private void onLoginError(LoginCallback callback, Throwable throwable) {
        clearLoginState();
        if (callback != null) {
            // A set blocked flag replaces the original error with SessionException and is reset,
            // so it affects only one failure.
            if (AccountManager.getInstance().isBlocked()) {
                callback.onFailure(new SessionException());
                AccountManager.getInstance().setBlocked(false);
            } else {
                callback.onFailure(throwable);
            }
        }
    }

    /**
     * Public so that LoginCheckFunction can call it from map; it returns the same instance it was
     * given.
     */
    public SessionInfo checkLoginResult(SessionInfo sessionInfo) {
        validateLoginResult(sessionInfo);
        return sessionInfo;
    }

    private io.reactivex.ObservableSource<SessionInfo> prepareLogin(String localAccount) {
        // A side effect run inside flatMap on the IO thread, just before the server login is
        // subscribed.
        AccountManager.getInstance().setExtraInfo(localAccount);
        return loginObservable;
    }

    private SessionInfo validateLoginResult(SessionInfo sessionInfo) {
        if (sessionInfo == null) throw new RuntimeException("server result is null!");
        // 登录成功保存请求数据
        AccountManager.getInstance().setLoginRequest(accountInfo);
        // The request and session are stored before the checks, so the later throws do not undo
        // them.
        AccountManager.getInstance().applyLoginInfo(sessionInfo);

        // ActivationException is raised whenever checkDeviceLimit reports that devices are already
        // registered.
        if (checkDeviceLimit(sessionInfo.getUserInfo())) throw new ActivationException();

        if (!checkSubAccounts(sessionInfo.getUserInfo())) throw new AccountException();

        return sessionInfo;
    }

    /*
     * Returns true when the user already has registered client devices; stores the device list.
     * */
    private boolean checkDeviceLimit(UserInfo userInfo) {
        // When the account check is skipped, no device data is stored and the login passes.
        if (AccountManager.getInstance().isAccountCheckSkipped()) return false;

        if (userInfo == null
                || userInfo.getClientInfo() == null
                || userInfo.getClientInfo().size() == 0) return false;

        // Example: 3 registered clients and a device limit of 2 store a session limit of 3 + 1 - 2
        // = 2.
        AccountManager.getInstance().setSessionLimit(userInfo.getClientInfo().size() + 1 - userInfo.getDeviceLimit());
        AccountManager.getInstance().setDeviceList(userInfo.getClientInfo());

        return true;
    }

    /*
     * Returns false when no valid sub-account is selected for this login.
     * */
    private boolean checkSubAccounts(UserInfo userInfo) {
        // Missing user info or a skipped check accepts the login without touching sub-account
        // state.
        if (userInfo == null || AccountManager.getInstance().isAccountCheckSkipped()) return true;

        List<AccountInfo> subAccounts = userInfo.getSubAccounts();
        if (subAccounts == null || subAccounts.size() == 0) return true;

        // While binding, the first master sub-account is selected and the login passes, even when
        // no master exists.
        if (AccountManager.getInstance().isAccountBinding()) {
            for (AccountInfo info : subAccounts) {
                if (info.isMaster()) {
                    AccountManager.getInstance().selectSubAccount(info);
                    break;
                }
            }
            return true;
        }

        AccountManager.getInstance().setDeviceLimit(userInfo.getDeviceLimit());
        AccountManager.getInstance().updateSubAccounts(subAccounts);

        // An id of -1 means nothing is selected; any other id must match one of the returned
        // sub-accounts.
        if (AccountManager.getInstance().getSubAccountId() != -1) {
            for (AccountInfo info : subAccounts) {
                if (info.getSubAccountId() == AccountManager.getInstance().getSubAccountId()) return true;
            }
            return false;
        }

        boolean valid = true;
        // Example with no selection: a limit of 1 with 1 sub-account passes, a limit of 1 with 2
        // fails, and any limit above 1 fails because the list is non-empty here; a limit of 0 or
        // less passes.
        if ((userInfo.getDeviceLimit() == 1 && subAccounts.size() > 1)
                || (userInfo.getDeviceLimit() > 1 && subAccounts.size() > 0)) {
            valid = false;
        }
        return valid;
    }

    private void dispatchFirstLogin(UserInfo userInfo) {
        if (userInfo == null || flavorConfig == null) return;
        // Runs on TaskRunner, so the first-login flag may be written after the success callback
        // has already run.
        TaskRunner.execute(() -> notifyFirstLogin(userInfo));
    }

    private void notifyFirstLogin(UserInfo userInfo) {
        flavorConfig.setFirstLogin(userInfo.isAccountFirstLogin());
    }
}
