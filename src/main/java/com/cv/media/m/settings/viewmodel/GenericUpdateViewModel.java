package com.cv.media.m.settings.viewmodel;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.cv.media.c.interfaces.service.ota.IOtaService;
import com.cv.media.contract.interfaces.service.ota.OtaEvent;
import com.cv.media.c.interfaces.service.ota.OtaListener;
import com.cv.media.lib.common_utils.viewmodel.BaseViewModel;

import app.device.info2.NetworkMonitor;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 通用检查更新
 */
public class GenericUpdateViewModel extends BaseViewModel implements OtaListener {

    private MutableLiveData<OtaEvent> otaLiveData = new MutableLiveData<>();

    public GenericUpdateViewModel(Application application) {
        super(application);
    }

    @Override
    public void onEvent(OtaEvent otaEvent) {
        // set in order on the main thread: postValue would keep only the last of two quick events
        new Handler(Looper.getMainLooper()).post(() -> getOtaLiveData().setValue(otaEvent));
    }

    public void checkUpdate() {
        // 检查更新
        ARouter.getInstance().navigation(IOtaService.class)
                .checkUpgrade(NetworkMonitor.getInstance().getNormalizedMac(), null);
    }

    public MutableLiveData<OtaEvent> getOtaLiveData() {
        return otaLiveData;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The listener is registered only between onStart and onStop, so OTA events during stop
        // are not delivered; onEvent lets events arrive on any thread.
        ARouter.getInstance().navigation(IOtaService.class).addOtaListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        ARouter.getInstance().navigation(IOtaService.class).removeOtaListener(this);
    }
}
