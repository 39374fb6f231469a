/*
 * Gives the account screens one shared entry point. login is passed to LoginController's
 * auto-login, and the nested State and UserState write activation and user-info refreshes through
 * to AccountManager and its login flavor. Nothing is kept here, so every caller sees the same
 * state.
 */
package com.cv.media.c.account;

import com.cv.media.account.flavor.FlavorLoginConfig;
import com.cv.media.account.login.LoginParams;
import com.cv.media.account.session.AccountManager;

import io.reactivex.schedulers.Schedulers;

/**
 * Entry point of the account screens for logging in and for updating the account state after an
 * activation or a recharge.
 */
public class AccountController {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final AccountController INSTANCE = new AccountController();

    private final State state = new State();
    private final UserState userState = new UserState();

    public static AccountController getInstance() {
        return INSTANCE;
    }

    /**
     * A null callback makes this a background login, which autoLogin drops while another
     * auto-login is running.
     */
    public void login(LoginParams params, LoginCallback callback) {
        LoginController.getInstance().autoLogin(params, callback);
    }

    public State getState() {
        return state;
    }

    public UserState getUserState() {
        return userState;
    }

    /**
     * Activation state of the device account.
     */
    public static class State {
        /**
         * No value is kept in this object; the flag goes straight to AccountManager.
         */
        public void setActivated(boolean activated) {
            AccountManager.getInstance().setUserActivated(activated);
        }
    }

    /**
     * The user info held for the signed-in account.
     */
    public static class UserState {
        /**
         * Reloads the user info from the server in the background, e.g. after a recharge changed
         * the expiry date.
         */
        public void refresh() {
            final FlavorLoginConfig flavor = AccountManager.getInstance().getFlavorAccountProvider();
            // Without a flavor there is nothing to refresh, so the call does nothing.
            if (flavor == null) {
                return;
            }
            // Runs on the io scheduler so the caller does not block, and reports no result back.
            Schedulers.io().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    flavor.refreshInBackground();
                }
            });
        }
    }
}
