/*
 * Holds the sub-account picker state and switches the active sub-account. switchSubAccount selects
 * the account through AccountManager, then either signals that sync is skipped or logs in again
 * with the stored login request, posting SUCCESS or ERROR to resultLiveData. The pending,
 * selected, message, loading and empty-name LiveDatas are only exposed through getters here, so
 * callers write them.
 */
package com.cv.media.c.account.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.cv.media.account.session.AccountManager;
import com.cv.media.c.account.LoginCallback;
import com.cv.media.account.login.AccountInfo;
import com.cv.media.account.login.LoginParams;
import com.cv.media.account.login.Resource;
import com.cv.media.lib.common_utils.viewmodel.BaseViewModel;

import lib.core.app.base.net.model.Status;

/**
 * 子账号选择模块
 */
public class SubAccountViewModel extends BaseViewModel {

    private MutableLiveData<Resource> resultLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> skipSyncLiveData = new MutableLiveData<>();
    private MutableLiveData<AccountInfo> subAccountLiveData = new MutableLiveData<>();
    private MutableLiveData<AccountInfo> pendingAccountLiveData = new MutableLiveData<>();
    private MutableLiveData<AccountInfo> selectedAccountLiveData = new MutableLiveData<>();
    /**
     * This LiveData is separate from the flag driven by setLoading and is never written in this
     * class.
     */
    private MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();
    private MutableLiveData<String> messageLiveData = new MutableLiveData<>();
    // set when a profile is saved with an empty name
    private MutableLiveData<Boolean> nameNullLiveData = new MutableLiveData<>();

    public SubAccountViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<String> getMessageLiveData() {
        return messageLiveData;
    }

    public MutableLiveData<AccountInfo> getPendingAccountLiveData() {
        return pendingAccountLiveData;
    }

    public MutableLiveData<AccountInfo> getSelectedAccountLiveData() {
        return selectedAccountLiveData;
    }

    public MutableLiveData<AccountInfo> getSubAccountLiveData() {
        return subAccountLiveData;
    }

    public MutableLiveData<Resource> getResultLiveData() {
        return resultLiveData;
    }

    public MutableLiveData<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }

    public MutableLiveData<Boolean> getSkipSyncLiveData() {
        return skipSyncLiveData;
    }

    public MutableLiveData<Boolean> getNameNullLiveData() {
        return nameNullLiveData;
    }

    public void switchSubAccount(AccountInfo account, boolean skipSync) {
        // A sub-account id of -1 makes the method return before loading starts or anything is
        // selected.
        if (account.getSubAccountId() == -1) {
            return;
        }

        setLoading(true);
        AccountManager.getInstance().selectSubAccount(account);

        // On the skip path loading stays true and no login runs, so whoever observes
        // skipSyncLiveData must continue the flow.
        if (skipSync) {
            skipSyncLiveData.setValue(true);
            return;
        }

        // The stored login request is fetched only after selectSubAccount has run.
        LoginParams request = AccountManager.getInstance().getLoginRequest();
        AccountManager.getInstance().login(request, new LoginCallback() {
            @Override
            public void onSuccess() {
                setLoading(false);

                resultLiveData.setValue(new Resource<>(Status.SUCCESS, null, null));
            }

            @Override
            public void onFailure(Throwable e) {
                setLoading(false);

                resultLiveData.setValue(new Resource<>(Status.ERROR, null, e));
            }
        });
    }
}
