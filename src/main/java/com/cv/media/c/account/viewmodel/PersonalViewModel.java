/*
 * Copies the session's login flag, account name and expiry into header LiveData and keeps the
 * selected tab. resetState re-reads all of it from AccountManager and runs once at construction.
 * Nothing here observes AccountManager, so resetState must be called again after the session
 * changes.
 */
package com.cv.media.c.account.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cv.media.account.login.UserInfo;
import com.cv.media.account.session.AccountManager;
import com.cv.media.lib.common_utils.viewmodel.BaseViewModel;

/**
 * State of the personal screen shared by the activity and its "me" page: the selected tab, the
 * login flag and the account name and plan shown in the header.
 */
public class PersonalViewModel extends BaseViewModel {
    /**
     * Starts at 0, so the first tab is selected before any selectTab call; getTabIndex and
     * getSelectedIndex hand out this same LiveData.
     */
    private final MutableLiveData<Integer> tabIndex = new MutableLiveData<>(0);
    private final MutableLiveData<Boolean> loggedIn = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> vipState = new MutableLiveData<>(false);
    private final MutableLiveData<String> nickname = new MutableLiveData<>("");

    public PersonalViewModel(Application application) {
        super(application);
        resetState();
    }

    /**
     * The tabs of the header; the activity shows the page of the selected index.
     */
    public void selectTab(int index) {
        Integer current = tabIndex.getValue();
        // Setting only on change keeps observers from reloading the same page: with 0 selected,
        // selectTab(0) emits nothing, while selectTab(2) emits 2.
        if (current == null || current != index) {
            tabIndex.setValue(index);
        }
    }

    public LiveData<Integer> getTabIndex() {
        return tabIndex;
    }

    public LiveData<Integer> getSelectedIndex() {
        return tabIndex;
    }

    public MutableLiveData<Boolean> getLoggedInLive() {
        return loggedIn;
    }

    public LiveData<Boolean> getLoginState() {
        return loggedIn;
    }

    public LiveData<Boolean> getVipState() {
        return vipState;
    }

    public LiveData<String> getNickname() {
        return nickname;
    }

    /**
     * Reads the header values again from the current session; an account whose service has
     * expired (status 1) is not shown as a member.
     */
    public void resetState() {
        UserInfo userInfo = AccountManager.getInstance().getAccountInfo();
        loggedIn.setValue(AccountManager.getInstance().isLoggedIn());
        nickname.setValue(AccountManager.getInstance().getAccountName());
        // Example: status 1 gives false, status 0 gives true, and no user info gives false.
        vipState.setValue(userInfo != null && userInfo.checkAccountExpireStatus() != 1);
    }
}
