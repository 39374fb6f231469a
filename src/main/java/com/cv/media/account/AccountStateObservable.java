/*
 * Turns the account service's login and logout callbacks into an RxJava stream of booleans. The
 * constructor looks up the service through ARouter and registers one callback of each kind.
 * subscribeActual records the observer that those callbacks push to. A login or logout that
 * happens before anyone subscribes is dropped, not replayed.
 */
package com.cv.media.account;

import com.cv.media.c.interfaces.service.account.IAccountSerivce;

import com.cv.media.c.interfaces.service.account.AccountCallback;

import com.alibaba.android.arouter.launcher.ARouter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Emits true or false to the last subscribed observer whenever the account service
 * fires its login or logout callback. The subscription cannot be disposed.
 */
class AccountStateObservable extends Observable<Boolean> {

    /**
     * Holds only the most recent subscriber, since each subscribeActual call overwrites it, so an
     * earlier observer stops getting values. It is null until the first subscription.
     */
    Observer<? super Boolean> observer;

    public AccountStateObservable() {
        IAccountSerivce accountSerivce = ARouter.getInstance().navigation(IAccountSerivce.class);
        accountSerivce.addLoginCallback(new AccountCallback() {
            @Override
            public void onSuccess() {
                // The field is read into a local once, so the null check and onNext use the same
                // reference even if a new subscriber replaces the field in between.
                Observer<? super Boolean> observer = AccountStateObservable.this.observer;
                if (observer != null) {
                    observer.onNext(true);
                }
            }

            @Override
            public void onError(Throwable t) {

            }
        });

        accountSerivce.addLogoutCallback(new AccountCallback() {
            @Override
            public void onSuccess() {
                Observer<? super Boolean> observer = AccountStateObservable.this.observer;
                if (observer != null) {
                    observer.onNext(false);
                }
            }

            @Override
            public void onError(Throwable t) {

            }
        });
    }

    @Override
    protected void subscribeActual(Observer<? super Boolean> observer) {
        this.observer = observer;
        observer.onSubscribe(new Disposable() {
            @Override
            public void dispose() {

            }

            @Override
            public boolean isDisposed() {
                return false;
            }
        });
    }
}
