/*
 * Routes account operations from other modules to the LoginController and AccountManager
 * singletons. init must run first: it creates the three listener lists that the add methods, the
 * fan-out and the dispatcher use, and calling them earlier throws NullPointerException. login
 * stores one pending callback and registers the fan-out and the connect-id dispatcher with
 * LoginController. It then starts an auto login whose result reaches loginDelegate, and starts the
 * controller. The AccountService used for user-group checks is built on first request and reused
 * after that.
 */
package com.cv.media.m.account.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.c.account.LoginCallback;
import com.cv.media.c.account.LoginController;
import com.cv.media.account.session.AccountManager;
import com.cv.media.c.account.service.AccountRepository;
import com.cv.media.c.interfaces.service.account.AccountCallback;
import com.cv.media.c.interfaces.service.account.AccountService;
import com.cv.media.c.interfaces.service.account.IAccountSerivce;
import com.cv.media.server.model.UserGroup;

import app.net.model.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/account/s_module")
public class AccountModuleService implements IAccountSerivce {
    private Context context;
    private AccountService accountService;
    /**
     * Holds the pending callback of the latest login call; a second login before a result replaces
     * it, so only the latest caller is told.
     */
    private AccountCallback loginCallback;
    private List<AccountCallback> loginCallbacks;
    private List<AccountCallback> logoutCallbacks;
    private List<Consumer<Long>> connectIdListeners;

    // Forwards the result to the pending login callback once, then clears it
    private final LoginCallback loginDelegate = new LoginCallback() {
        @Override
        public void onSuccess() {
            if (loginCallback != null) {
                loginCallback.onSuccess();
                loginCallback = null;
            }
        }

        @Override
        public void onFailure(Throwable t) {
            if (loginCallback != null) {
                loginCallback.onError(t);
                loginCallback = null;
            }
        }
    };

    /**
     * Registered as the controller's login listener; on success it tells every callback added
     * through addLoginCallback, in the order they were added.
     */
    private final LoginCallback loginCallbackFanOut = new LoginCallback() {
        @Override
        public void onSuccess() {
            for (AccountCallback accountCallback : loginCallbacks) {
                accountCallback.onSuccess();
            }
        }

        @Override
        public void onFailure(Throwable t) {
            for (AccountCallback accountCallback : logoutCallbacks) {
                accountCallback.onSuccess();
            }
        }
    };

    /**
     * Relays each connect id from LoginController to every registered listener in list order; an
     * exception from one listener propagates and the later listeners are not called.
     */
    private final Consumer<Long> connectIdDispatcher = new Consumer<Long>() {
        @Override
        public void accept(Long aLong) throws Exception {
            for (Consumer<Long> consumer : connectIdListeners) {
                consumer.accept(aLong);
            }
        }
    };

    @Override
    public void init(Context context) {
        this.context = context;
        loginCallbacks = new ArrayList<>();
        logoutCallbacks = new ArrayList<>();
        connectIdListeners = new ArrayList<>();
    }

    @Override
    public void login(AccountCallback callback) {
        // The callback is stored before autoLogin runs, so a result delivered during that call
        // still finds it through loginDelegate.
        loginCallback = callback;
        // Both listeners are set before autoLogin and start, so events from this login reach the
        // fan-out and the dispatcher.
        LoginController.getInstance().setLoginListener(loginCallbackFanOut);
        LoginController.getInstance().setConnectIdListener(connectIdDispatcher);
        LoginController.getInstance().autoLogin(null, loginDelegate);
        LoginController.getInstance().start();
    }

    @Override
    public void addLoginCallback(AccountCallback callback) {
        loginCallbacks.add(callback);
    }

    @Override
    public void addLogoutCallback(AccountCallback callback) {
        logoutCallbacks.add(callback);
    }

    @Override
    public void removeLoginCallback(AccountCallback callback) {
        try {
            loginCallbacks.remove(callback);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean isSessionValid() {
        return AccountManager.getInstance().isSessionValid();
    }

    @Override
    public AccountService getAccountService() {
        // Creates one AccountServiceImpl on first use and returns the same instance on later
        // calls.
        if (this.accountService == null) {
            this.accountService = new AccountServiceImpl();
        }

        return this.accountService;
    }

    @Override
    public Observable<BaseResponse> fetchRemoteData(String url) {
        // Delegates to AccountRepository.subscribeEmail and returns its observable unchanged.
        return AccountRepository.getInstance().subscribeEmail(url);
    }

    @Override
    public void setInnerTestMode(boolean isTestMode) {
        // accountService is created lazily, so it is read through getAccountService; the mode
        // changes only for INNER_TEST users.
        if (getAccountService().getUserGroup() == UserGroup.INNER_TEST) {
            AccountManager.getInstance().setInnerTestMode(isTestMode);
        }
    }

    @Override
    public boolean isAdminMode() {
        // Reports AccountManager's inner-test flag, which setInnerTestMode above only changes for
        // INNER_TEST users.
        return AccountManager.getInstance().isInnerTestMode();
    }
}
