/*
 * Keeps the renewal screen's account summary in step with the server. onCreate first shows the
 * expiry and tip flags AccountManager already holds, then fetchUserInfo requests fresh user info.
 * On success the info is applied to AccountManager. On success or failure, updateAccountDisplay
 * re-reads AccountManager to fill the expiry date, plan name and tips status. isSuccess tells
 * whether the last fetch worked.
 */
package com.cv.media.c.account.viewmodel;

import android.app.Application;
import android.graphics.drawable.Drawable;

import androidx.lifecycle.MutableLiveData;

import com.cv.media.account.login.UserInfo;
import com.cv.media.c.account.service.AccountRepository;
import com.cv.media.account.session.AccountManager;
import com.cv.media.lib.common_utils.viewmodel.BaseViewModel;

import app.net.model.ApiResponse2;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.SimpleDateFormat;
import java.util.List;

public class RenewViewModel extends BaseViewModel {
    private MutableLiveData<List<?>> renewPlans = new MutableLiveData<>();
    private MutableLiveData<Drawable> qrImage = new MutableLiveData<>();
    private MutableLiveData<Boolean> isLoading = new MutableLiveData<>(false);
    private MutableLiveData<Boolean> isSuccess = new MutableLiveData<>(true);
    /**
     * Stays -1 until updateAccountDisplay finds user info in AccountManager.
     */
    private MutableLiveData<Integer> tipsStatus = new MutableLiveData<>(-1);
    private MutableLiveData<String> accountPlan = new MutableLiveData<>();
    private MutableLiveData<String> expiryDate = new MutableLiveData<>();
    private MutableLiveData<String> planTitle = new MutableLiveData<>();
    private MutableLiveData<String> planPrice = new MutableLiveData<>();
    private MutableLiveData<String> planPeriod = new MutableLiveData<>();
    private MutableLiveData<String> planNote = new MutableLiveData<>();
    private MutableLiveData<String> planStatus = new MutableLiveData<>();
    private MutableLiveData<Boolean> hasAutoRenew = new MutableLiveData<>(false);
    private MutableLiveData<Boolean> isAutoRenewEnabled = new MutableLiveData<>(false);
    private MutableLiveData<String> helpText = new MutableLiveData<>();
    private MutableLiveData<String> errorText = new MutableLiveData<>();

    public RenewViewModel(Application application) {
        super(application);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        refreshAutoRenewState();
        reloadUserInfo();
    }

    /**
     * Public entry for a manual retry; it runs the same fetch that onCreate starts.
     */
    public void reloadUserInfo() {
        fetchUserInfo();
    }

    private void fetchUserInfo() {
        AccountRepository.getInstance()
                .fetchUserInfo()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onUserInfoLoaded(response),
                        error -> onUserInfoError(error));
    }

    private void onUserInfoLoaded(ApiResponse2 response) {
        // A null response throws inside the success consumer, and RxJava hands that exception to
        // onUserInfoError. The screen then shows the cached data and isSuccess becomes false.
        if (response == null || response.getResult() == null) {
            throw new RuntimeException("fetch userInfo result is null!");
        }
        AccountManager.getInstance().applyAccountInfo((UserInfo) response.getResult());
        updateAccountDisplay();
        isSuccess.setValue(true);
    }

    /**
     * A failure still refreshes the display from whatever AccountManager already holds.
     */
    private void onUserInfoError(Throwable error) {
        updateAccountDisplay();
        error.printStackTrace();
        isSuccess.setValue(false);
    }

    private void updateAccountDisplay() {
        UserInfo userInfo = AccountManager.getInstance().getAccountInfo();
        // With no user info in AccountManager, none of the display fields are touched.
        if (userInfo == null) {
            return;
        }
        expiryDate.setValue(new SimpleDateFormat("dd/MM/yyyy")
                .format(userInfo.getServiceExpiredDate()));
        accountPlan.setValue(userInfo.getAccountPlan());
        tipsStatus.setValue(userInfo.checkTipsDisplayStatus());
        // Re-read after the new info has been applied, because these flags come from
        // AccountManager and not from userInfo.
        refreshAutoRenewState();
    }

    private void refreshAutoRenewState() {
        hasAutoRenew.setValue(AccountManager.getInstance().isAccountNearExpiry());
        isAutoRenewEnabled.setValue(AccountManager.getInstance().isTipsDisplayed());
    }
}
