/*
 * Backs the me page. It copies AccountManager's session into LiveData, turns taps into click
 * events for the fragment and runs the page's two server calls. A refresh applies the fetched user
 * info to AccountManager, re-reads the page state and syncs the profile for the account now
 * selected. Logout clears the local session whatever the server answers. All state changes use
 * setValue, so the constructor, the taps and the Rx results all run on the main thread; the Rx
 * results are observed there.
 */
package com.cv.media.c.account.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cv.media.account.login.AccountInfo;
import com.cv.media.account.login.HighlightContent;
import com.cv.media.account.login.Resource;
import com.cv.media.account.login.UserInfo;
import com.cv.media.account.session.AccountManager;
import com.cv.media.c.account.LoginType;
import com.cv.media.c.account.service.AccountRepository;
import com.cv.media.c.interfaces.service.profile.IProfileService;
import com.cv.media.lib.common_utils.viewmodel.BaseViewModel;

import app.net.model.ApiResponse2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * State of the "me" page: the account shown in the header, its login type and sub-account, and
 * the clicks of the page, which the fragment turns into screens.
 */
public class MeViewModel extends BaseViewModel {
    private final MutableLiveData<UserInfo> userInfo = new MutableLiveData<>();
    private final MutableLiveData<LoginType> loginType = new MutableLiveData<>();
    private final MutableLiveData<AccountInfo> accountInfo = new MutableLiveData<>();
    private final MutableLiveData<HighlightContent> highlightContent = new MutableLiveData<>();
    private final MutableLiveData<Boolean> accountFlag = new MutableLiveData<>();
    /**
     * Only ever set to false in this class, after a logout.
     */
    private final MutableLiveData<Boolean> loginStatus = new MutableLiveData<>();
    private final MutableLiveData<Resource> refreshResult = new MutableLiveData<>();

    // one-shot clicks; the value carries nothing
    private final MutableLiveData<Object> loginStateClick = new MutableLiveData<>();
    private final MutableLiveData<Object> bindEmailClick = new MutableLiveData<>();
    private final MutableLiveData<Object> rechargeClick = new MutableLiveData<>();
    private final MutableLiveData<Object> subAccountClick = new MutableLiveData<>();
    private final MutableLiveData<Object> loadingStart = new MutableLiveData<>();
    private final MutableLiveData<Object> profileOpen = new MutableLiveData<>();

    /**
     * Optional; when it is unset, a refresh skips the profile sync.
     */
    private IProfileService profileService;

    public MeViewModel(Application application) {
        super(application);
        // Fills the page state before any observer attaches, so the first observers get the
        // current account.
        loadAccount();
    }

    /**
     * Copies the account held by AccountManager into the page state.
     */
    private void loadAccount() {
        // Reads all four values from the manager each time, so calling this after any
        // AccountManager change brings the page back in line with it.
        AccountManager manager = AccountManager.getInstance();
        loginType.setValue(manager.getLoginType());
        accountInfo.setValue(manager.getSelectedSubAccount());
        accountFlag.setValue(manager.isLoggedIn());
        userInfo.setValue(manager.getAccountInfo());
    }

    public void setProfileService(IProfileService profileService) {
        this.profileService = profileService;
    }

    public LiveData<UserInfo> getUserInfo() {
        return userInfo;
    }

    /**
     * getUserInfo and getUserInfoLive hand out the same LiveData, as do getHighlightContent and
     * getHighlightLive.
     */
    public LiveData<UserInfo> getUserInfoLive() {
        return userInfo;
    }

    public LiveData<LoginType> getLoginType() {
        return loginType;
    }

    public LiveData<AccountInfo> getAccountInfo() {
        return accountInfo;
    }

    public LiveData<Boolean> getAccountFlag() {
        return accountFlag;
    }

    public LiveData<HighlightContent> getHighlightContent() {
        return highlightContent;
    }

    public MutableLiveData<HighlightContent> getHighlightLive() {
        return highlightContent;
    }

    public LiveData<Boolean> getLoginStatusLive() {
        return loginStatus;
    }

    public LiveData<Resource> getRefreshLive() {
        return refreshResult;
    }

    public LiveData<Object> getLoginStateLive() {
        return loginStateClick;
    }

    /**
     * Fires on onBindEmailClick; profile opening has its own stream in getProfileOpenLive.
     */
    public LiveData<Object> getProfileLive() {
        return bindEmailClick;
    }

    public LiveData<Object> getRechargeLive() {
        return rechargeClick;
    }

    public LiveData<Object> getSubAccountLive() {
        return subAccountClick;
    }

    public LiveData<Object> getLoadingLive() {
        return loadingStart;
    }

    public LiveData<Object> getProfileOpenLive() {
        return profileOpen;
    }

    public void onAccountClick() {
        // A new Object each time makes every tap a distinct value, even when taps repeat.
        loginStateClick.setValue(new Object());
    }

    public void onBindEmailClick() {
        bindEmailClick.setValue(new Object());
    }

    public void onRechargeClick() {
        rechargeClick.setValue(new Object());
    }

    public void onSubAccountClick() {
        subAccountClick.setValue(new Object());
    }

    /**
     * The settings icon reloads the account from the server; the result is reported through
     * getRefreshLive.
     */
    public void onSettingsClick() {
        // Emitted before the request starts, so the fragment can show its loading view while
        // fetchUserInfo runs.
        loadingStart.setValue(new Object());
        // The subscription is kept in the base model's disposables. The fetch runs on io, and the
        // result comes back on the main thread, where setValue is allowed.
        getDisposables().add(AccountRepository.getInstance().fetchUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRefreshed, this::onRefreshFailed));
    }

    private void onRefreshed(ApiResponse2<UserInfo> response) {
        // A missing response or result is reported like a failed request, through a
        // RuntimeException, and leaves AccountManager unchanged.
        if (response == null || response.getResult() == null) {
            onRefreshFailed(new RuntimeException("user info is null!"));
            return;
        }
        // Applied before loadAccount so the page re-reads the new info, and before the profile
        // sync so the ids passed are the new ones.
        AccountManager.getInstance().applyAccountInfo(response.getResult());
        loadAccount();
        // the profile data follows the account that is now selected
        if (profileService != null) {
            profileService.syncProfileData(AccountManager.getInstance().getAccountId(),
                    AccountManager.getInstance().getSubAccountId());
        }
        // Set last, so observers of the result see the page state already updated.
        refreshResult.setValue(Resource.success(response.getResult()));
    }

    private void onRefreshFailed(Throwable t) {
        refreshResult.setValue(Resource.error(t, null));
    }

    /**
     * Ends the session on the server and locally; the page then reports the logged-out state.
     */
    public void logout() {
        getDisposables().add(AccountRepository.getInstance().logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onLoggedOut(), error -> onLoggedOut()));
    }

    private void onLoggedOut() {
        // The local session is cleared before loadAccount, so the page state that follows is the
        // logged-out one.
        AccountManager.getInstance().logout();
        loadAccount();
        loginStatus.setValue(false);
    }
}
