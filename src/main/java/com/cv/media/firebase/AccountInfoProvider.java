/*
 * Lazily created singleton that answers account questions for the statistics code. It resolves
 * IAccountSerivce through ARouter on every call, so its answers follow the current login state.
 */
package com.cv.media.firebase;

import com.cv.media.c.interfaces.service.account.IAccountSerivce;

import com.alibaba.android.arouter.launcher.ARouter;

public class AccountInfoProvider {

    /**
     * volatile together with the double check in getInstance means no thread can see a partly
     * built instance.
     */
    private static volatile AccountInfoProvider instance;

    private AccountInfoProvider() {}

    public static AccountInfoProvider getInstance() {
        if (instance == null) {
            synchronized (AccountInfoProvider.class) {
                if (instance == null) {
                    instance = new AccountInfoProvider();
                }
            }
        }
        return instance;
    }


    public String getAccountId() {
        IAccountSerivce service = ARouter.getInstance().navigation(IAccountSerivce.class);
        // Prefixing "" converts whatever type getAccountId returns into a string.
        return "" + service.getAccountService().getAccountId();
    }

    public boolean isLoggedIn() {
        IAccountSerivce service = ARouter.getInstance().navigation(IAccountSerivce.class);
        return service.getAccountService().isLoggedIn();
    }

}
