/*
 * Singleton that tells LiveData observers which sub-account id is now selected; the getter hands
 * out only the read-only view.
 */
package com.cv.media.c.account;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * Account module events; observers learn here which sub-account is now selected.
 */
public class AccountModule {
    private static final AccountModule INSTANCE = new AccountModule();

    private final MutableLiveData<Long> subAccountChanged = new MutableLiveData<>();

    public static AccountModule getInstance() {
        return INSTANCE;
    }

    /**
     * Posts the id of the newly selected sub-account; safe to call from any thread.
     */
    public void notifySubAccountChanged(long subAccountId) {
        // postValue delivers only the latest id if several are posted before the main thread runs.
        subAccountChanged.postValue(subAccountId);
    }

    public LiveData<Long> getSubAccountChanged() {
        return subAccountChanged;
    }
}
