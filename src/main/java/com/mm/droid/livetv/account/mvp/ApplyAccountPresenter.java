/*
 * Asks AccountManager for an account identifier and shows it on the attached view, switching the
 * view between loading, result and error states. attachView must be called before applyAccount,
 * because applyAccount calls showLoading with no null check. detachView clears nothing here, so
 * results keep reaching the last attached view.
 */
package com.mm.droid.livetv.account.mvp;

import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.base.BasePresenter;

import java.io.IOException;

import logging.Logger;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ApplyAccountPresenter implements BasePresenter {
    private ApplyAccountView view;

    @Override
    public void detachView() {

    }

    public void applyAccount() {
        view.showLoading();

        // The request runs on the io scheduler, and its value or error is delivered on the Android
        // main thread, so every view call below happens on the UI thread.
        AccountManager.getInstance().observeServiceToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String loginId) {
                        if (view == null) {
                            return;
                        }

                        view.hideLoading();
                        // The emitted string is handed to the view as the account to display.
                        view.showAccount(loginId);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        if (view == null) {
                            return;
                        }

                        view.hideLoading();
                        Logger.error(e, "apply account error:%s", e.getMessage());
                        // An IOException gets the generic network-error display. Any other error
                        // shows its own message text, which may be null.
                        if (e instanceof IOException) {
                            view.showNetworkError();
                        } else {
                            view.showError(e.getMessage());
                        }
                    }
                });
    }

    /**
     * Must be called before applyAccount, which uses the view at once.
     */
    public void attachView(ApplyAccountView view) {
        this.view = view;
    }
}
