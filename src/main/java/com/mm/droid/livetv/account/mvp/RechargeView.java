/*
 * Screen contract for recharging: loading state, an error with an optional code, the target
 * account, and success.
 */
package com.mm.droid.livetv.account.mvp;

import com.mm.droid.livetv.base.BaseView;

public interface RechargeView extends BaseView {

    void showLoading();

    void hideLoading();

    void showRechargeError(String msg,String code);

    void showRechargeAccount(String loginId);

    void onRechargeSuccess();
}
