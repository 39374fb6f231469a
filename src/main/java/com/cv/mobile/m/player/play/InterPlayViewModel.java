/*
 * View model for InterPlayActivity; its liveData carries the strings that the activity's
 * PlayStateObserver reacts to.
 */
package com.cv.mobile.m.player.play;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.cv.media.lib.common_utils.viewmodel.BaseViewModel;

public class InterPlayViewModel extends BaseViewModel {
    public MutableLiveData<String> liveData = new MutableLiveData<>();

    public InterPlayViewModel(Application application) {
        super(application);
    }
}
