/*
 * Redeems a recharge code through AccountManager and shows either success or a parsed error on the
 * attached view. It can also display the account being recharged. The request runs on the io
 * scheduler, and results come back on the main thread. showCurrentAccount and recharge use the
 * view directly, so it must be attached first. The result handlers return early once detachView
 * has cleared it, though failures are still logged.
 */
package com.mm.droid.livetv.account.mvp;

import android.text.TextUtils;

import com.mm.droid.livetv.ResourceIds2;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.base.BasePresenter;
import com.mm.droid.livetv.exception.AppRuntimeException;
import com.mm.droid.livetv.util.ResourceUtils;

import java.io.IOException;

import logging.Logger;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RechargePresenter implements BasePresenter<RechargeView> {

    private RechargeView view;

    @Override
    public void detachView() {
        view = null;
    }

    public void showCurrentAccount() {
        view.showRechargeAccount(AccountManager.getInstance().getLoginId());
    }

    public void recharge(final String code) {
        view.showLoading();

        AccountManager.getInstance().observeTimestamp(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long timestamp) {
                        if (view == null) {
                            return;
                        }
                        view.hideLoading();
                        view.onRechargeSuccess();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // Logged before the null check, so the failure and the code are recorded
                        // even when no view is left.
                        Logger.error(e, "recharge failed with code %s", code);
                        if (view == null) {
                            return;
                        }
                        view.hideLoading();
                        if (e instanceof IOException) {
                            // Network failures show a fixed io-error string with an empty error
                            // code.
                            view.showRechargeError(ResourceUtils.getString(ResourceIds2.io_exception), "");
                        } else if (e instanceof AppRuntimeException) {
                            String msg = e.getMessage();
                            // message format: "code:message"
                            if (!TextUtils.isEmpty(msg) && msg.contains(":")) {
                                // Splitting on every colon and using only the first two pieces
                                // means "E12:Invalid code" shows "Invalid code" with code "E12",
                                // while "E12:a:b" shows just "a" with code "E12".
                                String [] contents = msg.split(":");
                                if (contents.length >= 2) {
                                    String code = contents[0];
                                    msg = contents[1];
                                    view.showRechargeError(msg,code);
                                }else {
                                    view.showRechargeError(msg,"");
                                }
                            } else if (!TextUtils.isEmpty(msg)) {
                                view.showRechargeError(msg,"");
                            } else {
                                // An AppRuntimeException with a null or empty message falls back
                                // to the generic recharge-failure text, as does every other
                                // exception type below.
                                view.showRechargeError(ResourceUtils.getString(ResourceIds2.recharge_fail),"");
                            }
                        } else {
                            view.showRechargeError(ResourceUtils.getString(ResourceIds2.recharge_fail),"");
                        }
                    }
                });

    }

    public void attachView(RechargeView rechargeView) {
        this.view = rechargeView;
    }
}
