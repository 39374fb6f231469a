/*
 * Adds expiry tips to the base home contract. Each tip takes the expiry time as text, and each has
 * its own recharge callback; hideExpiredTip has no counterpart for the cloud tip.
 */
package com.cv.media.m.home.home;

import com.cv.media.lib.anotation.ViewCallback;
import com.cv.media.lib.common_utils.callback.Callback;

/**
 * Home screen that also shows the recharge tips of an account near or past its expiry.
 */
public interface HomeView extends BaseHomeView {

    void showCloudTip(String expTime);

    void showExpiredTip(String expTime);

    void hideExpiredTip();

    @ViewCallback
    void notifyClickTipCloseToExpiredRecharge(Callback<Object> closeRechargeCallback);

    @ViewCallback
    void notifyClickTipExpiredRecharge(Callback<Object> expiredRechargeCallback);
}
