package com.cv.mobile.m.home;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.c.interfaces.service.account.IAccountSerivce;

import e.d.a.b.c.l.Store;
import e.d.b.c.b.AccountRequest;
import e.d.b.c.b.ErrorHandler;
import e.d.b.c.b.TimerErrorHandler;
import e.d.b.c.b.TimerNextHandler;
import e.d.b.c.b.AccountResponseHandler;

import g.a.j_2;

import java.util.concurrent.TimeUnit;

public class LoggerService extends Service {

    public static final int DEFAULT_VALUE = 0;
    public IAccountSerivce accountService;

    @Override
    public void onCreate() {
        super.onCreate();
        accountService = ARouter.getInstance().navigation(IAccountSerivce.class);
        if (accountService != null && accountService.getAccountInfo() != null) {
            String accountId = accountService.getAccountInfo().getAccountKey();
            Store.getInstance().observe()
                    .k(new AccountRequest(accountId))
                    .q(g.a.y.a_2.b)
                    .l(g.a.y.a_2.b)
                    .o(new AccountResponseHandler(this),
                            new ErrorHandler(this),
                            g.a.w.b.a_2.b,
                            g.a.w.b.a_2.c);
        } else {
            this.stopSelf();
        }
        j_2.s(60, TimeUnit.SECONDS)
                .l(g.a.y.a_2.b)
                .o(new TimerNextHandler(this),
                        new TimerErrorHandler(this),
                        g.a.w.b.a_2.b,
                        g.a.w.b.a_2.c
                );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
