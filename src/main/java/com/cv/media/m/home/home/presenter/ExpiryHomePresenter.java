/*
 * Extends the home presenter to show an account-expiry notice once the view is created, with the
 * due date formatted as year-month-day. It hides that tip when either recharge click arrives, and
 * all other observer keys fall through to the base presenter.
 */
package com.cv.media.m.home.home.presenter;

import android.os.Bundle;

import com.cv.media.lib.common_utils.callback.Callback;
import com.cv.media.m.home.home.HomeView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ExpiryHomePresenter extends HomePresenter<HomeView> {

    public ExpiryHomePresenter(HomeView view) {
        super(view);
    }

    private void showRechargeNotice() {
        Date dueDate = accountService.getAccountService().getServiceExpiredDate2();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String formatted = sdf.format(dueDate);
        // Close-to-expiry is checked first, so when both flags are true only the cloud tip shows.
        if (accountService.getAccountService().isCloseToExpiry()) {
            getView().showCloudTip(formatted);
        } else if (accountService.getAccountService().isExpired()) {
            getView().showExpiredTip(formatted);
        }
    }

    @Override
    protected Callback createObserver(String key) {
        switch (key) {
            case "notifyClickTipCloseToExpiredRecharge":
            case "notifyClickTipExpiredRecharge":
                return new Callback() {
                    @Override
                    public void onResult(Object msg) {
                        getView().hideExpiredTip();
                    }
                };
            default:
                break;
        }
        // Returns the base presenter's callback, which is null for keys the base does not handle.
        return super.createObserver(key);
    }

    @Override
    public void onViewCreated(Bundle savedInstance, Bundle restoredState) {
        super.onViewCreated(savedInstance, restoredState);
        showRechargeNotice();
    }
}
