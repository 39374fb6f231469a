/*
 * Holds an empty recharge-result LiveData and an isVip flag copied from
 * AccountManager.isFlavorFlagS when the instance is created. The constructor adds nothing to
 * BaseViewModel's setup.
 */
package com.cv.media.c.account.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.cv.media.account.login.AccountPlan;
import com.cv.media.account.session.AccountManager;
import com.cv.media.lib.common_utils.viewmodel.BaseViewModel;

public class RechargeSuccessViewModel extends BaseViewModel {
    /* 充值结果 */
    private MutableLiveData<AccountPlan> rechargeResult = new MutableLiveData<>();
    private MutableLiveData<Boolean> isVip = new MutableLiveData<>(AccountManager.getInstance().isFlavorFlagS());

    public RechargeSuccessViewModel(Application application) {
        super(application);

    }
}
