/*
 * Runs logins through the flavor's LoginStrategy. autoLogin sets AccountManager's auto-login flag
 * and builds the strategy on the io scheduler, and login passes the strategy's outcome on. Success
 * and failure both clear the flag and store an OperationResult before any callback runs. The
 * caller's callback is then told first and the module-wide loginListener second. A success also
 * hands the session's connect id to connectIdListener.
 */
package com.cv.media.c.account;

import com.cv.media.account.flavor.FlavorLoginConfig;
import com.cv.media.account.login.LoginParams;
import com.cv.media.account.login.OperationResult;
import com.cv.media.account.login.SessionInfo;
import com.cv.media.account.login2.LoginStrategy;
import com.cv.media.account.session.AccountManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs logins through the current flavor's login strategy and reports every result to the
 * module-wide listeners as well as to the caller. Each result is stored first as the manager's
 * login config, which the set-up screen reads.
 */
public class LoginController {
    private static final LoginController INSTANCE = new LoginController();

    /**
     * One listener for all logins: setting a new one replaces the old, and null stops these
     * notifications.
     */
    private LoginCallback loginListener;
    private Consumer<Long> connectIdListener;

    public static LoginController getInstance() {
        return INSTANCE;
    }

    public void setLoginListener(LoginCallback loginListener) {
        this.loginListener = loginListener;
    }

    public void setConnectIdListener(Consumer<Long> connectIdListener) {
        this.connectIdListener = connectIdListener;
    }

    /**
     * Logs in with the given params, or with the account the flavor finds when params is null.
     * The callback may be null. The strategy is chosen and the login started off the caller's
     * thread; the results come on the main thread. The manager's auto-login flag is set until then,
     * and a login with no callback (a stale token's) is not started while it is.
     */
    public void autoLogin(final LoginParams params, final LoginCallback callback) {
        // Example: a login with no callback while the flag is set returns here; a login with a
        // callback always goes on, even while another is running.
        if (callback == null && AccountManager.getInstance().isAutoLogin()) {
            return;
        }
        // Set before the strategy is built, so a background login that arrives in the meantime is
        // dropped by the check above.
        AccountManager.getInstance().setAutoLogin(true);
        // Anything createStrategy throws, including a call on a null flavor provider, goes to the
        // error consumer. That consumer moves to the main thread to report the failure and clear
        // the flag.
        Observable.fromCallable(() -> AccountManager.getInstance().getFlavorAccountProvider().createStrategy(params))
                .subscribeOn(Schedulers.io())
                .subscribe(strategy -> login(strategy, callback),
                        e -> AndroidSchedulers.mainThread().scheduleDirect(() -> dispatchFailure(callback, e)));
    }

    private void login(LoginStrategy strategy, final LoginCallback callback) {
        strategy.login(new LoginCallback() {
            @Override
            public void onSuccess() {
                // The flag and config are set before any callback, so a listener that reads
                // AccountManager sees this login as finished.
                AccountManager.getInstance().setAutoLogin(false);
                AccountManager.getInstance().setLoginConfig(new OperationResult(true, true, null));
                // Runs before the caller's callback, so the connect id is delivered first.
                dispatchConnectId();
                if (callback != null) {
                    callback.onSuccess();
                }
                if (loginListener != null) {
                    loginListener.onSuccess();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                dispatchFailure(callback, e);
            }
        });
    }

    /**
     * Starts the flavor's background refresh of the account data.
     */
    public void start() {
        final FlavorLoginConfig flavor = AccountManager.getInstance().getFlavorAccountProvider();
        if (flavor == null) {
            return;
        }
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                flavor.refreshInBackground();
            }
        });
    }

    private void dispatchFailure(LoginCallback callback, Throwable e) {
        AccountManager.getInstance().setAutoLogin(false);
        AccountManager.getInstance().setLoginConfig(new OperationResult(true, false, e));
        if (callback != null) {
            callback.onFailure(e);
        }
        if (loginListener != null) {
            loginListener.onFailure(e);
        }
    }

    private void dispatchConnectId() {
        SessionInfo session = AccountManager.getInstance().getTokenInfo();
        // When there is no listener or no session info, no connect id is sent.
        if (connectIdListener == null || session == null) {
            return;
        }
        try {
            connectIdListener.accept(session.getConnectId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
