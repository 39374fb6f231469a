/*
 * Fills a quick-recharge screen with a one-time snapshot of the current account. The constructor
 * copies into LiveData the expiry and tip flags, the selected sub-account, the user info and the
 * login type from AccountManager, plus a formatted expiry date. Nothing in this class refreshes
 * these values later.
 */
package com.cv.media.c.account.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.cv.media.c.account.LoginType;
import com.cv.media.account.login.AccountInfo;
import com.cv.media.account.login.UserInfo;
import com.cv.media.account.session.AccountManager;
import com.cv.media.lib.common_utils.viewmodel.BaseViewModel;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RechargeQuickViewModel extends BaseViewModel {

    /* 是否即将到期 */
    private MutableLiveData<Boolean> hasSubscription = new MutableLiveData<>(false);
    private MutableLiveData<Boolean> autoRenewEnabled = new MutableLiveData<>(false);
    private MutableLiveData<String> userName = new MutableLiveData<>();
    private MutableLiveData<String> userEmail = new MutableLiveData<>();
    private MutableLiveData<AccountInfo> planInfo = new MutableLiveData<>();
    /* 到期时间 */
    private MutableLiveData<String> expiryText = new MutableLiveData<>();
    /* 当前账号信息 */
    private MutableLiveData<UserInfo> accountInfo = new MutableLiveData<>();
    /* 当前账号登录方式 */
    private MutableLiveData<LoginType> loginType = new MutableLiveData<>();
    private MutableLiveData<Boolean> isLoading = new MutableLiveData<>();

    public RechargeQuickViewModel(Application application) {
        super(application);

        /* 加载账号相关信息 */
        loadAccountInfo();
    }

    /**
     * Uses setValue, so the view model has to be constructed on the main thread.
     */
    private void loadAccountInfo() {
        hasSubscription.setValue(AccountManager.getInstance().isAccountNearExpiry());
        autoRenewEnabled.setValue(AccountManager.getInstance().isTipsDisplayed());
        planInfo.setValue(AccountManager.getInstance().getSelectedSubAccount());
        accountInfo.setValue(AccountManager.getInstance().getAccountInfo());
        loginType.setValue(AccountManager.getInstance().getLoginType());
        expiryText.setValue(formatExpiry(AccountManager.getInstance().getAccountInfo() == null
                ? null : AccountManager.getInstance().getAccountInfo().getServiceExpiredDate()));
    }

    /**
     * A null date, which also covers missing account info, gives "--". Otherwise the date is shown
     * as day/month/four-digit year, using the default locale and time zone.
     */
    private String formatExpiry(Date expiry) {
        if (expiry == null) {
            return "--";
        }
        return new SimpleDateFormat("dd/MM/yyyy").format(expiry);
    }
}
