/*
 * Holds three string LiveData for a share-code screen. The constructor only passes the Application
 * to BaseViewModel, and this class never sets any of their values.
 */
package com.cv.media.c.account.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.cv.media.lib.common_utils.viewmodel.BaseViewModel;

public class RechargeShareCodeViewModel extends BaseViewModel {
    private MutableLiveData<String> shareCode = new MutableLiveData<>();
    private MutableLiveData<String> shareUrl = new MutableLiveData<>();
    private MutableLiveData<String> shareTip = new MutableLiveData<>();

    public RechargeShareCodeViewModel(Application application) {
        super(application);
    }
}
