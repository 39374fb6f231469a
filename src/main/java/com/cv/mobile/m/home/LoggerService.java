/*
 * Unbound background service that follows account data. If an account service and account info are
 * available, it maps the Store's observed stream through an AccountRequest for that account key.
 * Both subscription and delivery run on the io scheduler, with results going to
 * AccountResponseHandler and errors to ErrorHandler. With no account it calls stopSelf. In both
 * cases it starts a single 60-second timer whose tick goes to TimerNextHandler.
 */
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


import java.util.concurrent.TimeUnit;
import io.reactivex.Observable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

public class LoggerService extends Service {

    public static final int DEFAULT_VALUE = 0;
    /**
     * Resolved in onCreate, and null when ARouter cannot provide the service.
     */
    public IAccountSerivce accountService;

    @Override
    public void onCreate() {
        super.onCreate();
        accountService = ARouter.getInstance().navigation(IAccountSerivce.class);
        if (accountService != null && accountService.getAccountInfo() != null) {
            String accountId = accountService.getAccountInfo().getAccountKey();
            Store.getInstance().observe()
                    .map(new AccountRequest(accountId))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new AccountResponseHandler(this),
                            new ErrorHandler(this),
                            Functions.EMPTY_ACTION,
                            Functions.emptyConsumer());
        } else {
            // stopSelf does not end onCreate early, so the timer below is subscribed on this path
            // too.
            this.stopSelf();
        }
        // timer emits once after 60 seconds and then completes.
        Observable.timer(60, TimeUnit.SECONDS)
                .observeOn(Schedulers.io())
                .subscribe(new TimerNextHandler(this),
                        new TimerErrorHandler(this),
                        Functions.EMPTY_ACTION,
                        Functions.emptyConsumer()
                );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
}
