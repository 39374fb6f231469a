/*
 * View model for the home screen. tabsLiveData carries the HomeUiConfig list that BaseHomeActivity
 * observes through TabsObserver, and onCreate does nothing.
 */
package com.cv.mobile.m.home.ui;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.cv.media.c.data.bean.home.HomeUiConfig;
import com.cv.media.lib.common_utils.viewmodel.BaseViewModel;

import java.util.List;

public class HomeViewModel extends BaseViewModel {

    public MutableLiveData<List<HomeUiConfig>> tabsLiveData = new MutableLiveData<>();

    public HomeViewModel(Application application) {
        super(application);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onCreate() {
    }
}
