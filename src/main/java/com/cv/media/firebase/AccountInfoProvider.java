package com.cv.media.firebase;

import com.cv.media.contract.interfaces.service.account.IAccountSerivce;

import d.a.a.a.d.a_2;

public class AccountInfoProvider {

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
        IAccountSerivce service = a_2.c().g(IAccountSerivce.class);
        return service.getAccountInfo().getUserId();
    }

    public boolean isLoggedIn() {
        IAccountSerivce service = a_2.c().g(IAccountSerivce.class);
        return service.getAccountInfo().isLoggedIn();
    }

}
