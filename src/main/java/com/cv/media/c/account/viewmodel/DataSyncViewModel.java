/*
 * Holds the sync screen's progress and result as LiveData; startSync puts both back to their
 * starting values.
 */
package com.cv.media.c.account.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cv.media.account.login.Resource;
import com.cv.media.lib.common_utils.viewmodel.BaseViewModel;

/**
 * State of the data sync screen. The profile sync itself is started by the activity and runs in
 * the background without reporting back, so the screen shows the loading state until it moves on.
 */
public class DataSyncViewModel extends BaseViewModel {
    private final MutableLiveData<Resource> syncResult = new MutableLiveData<>();
    /**
     * Starts at 0. Nothing in this class raises it, and callers get only read-only LiveData, so it
     * stays 0.
     */
    private final MutableLiveData<Integer> progress = new MutableLiveData<>(0);

    public DataSyncViewModel(Application application) {
        super(application);
    }

    public void startSync() {
        // setValue needs the main thread. Progress is reset before the loading state is set, so
        // observers of the result already see 0 progress.
        progress.setValue(0);
        syncResult.setValue(Resource.loading(null));
    }

    public LiveData<Resource> getSyncResult() {
        return syncResult;
    }

    public LiveData<Integer> getProgress() {
        return progress;
    }
}
