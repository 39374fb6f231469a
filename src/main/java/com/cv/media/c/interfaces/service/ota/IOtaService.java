/*
 * Contract of the OTA module: an upgrade check by device MAC that reports to a listener, adding
 * and removing listeners, the OtaApi behind it, and the last update info found.
 */
package com.cv.media.c.interfaces.service.ota;

import com.alibaba.android.arouter.facade.template.IProvider;

import app.ota.model.ChannelConfig;
import app.ota.network.OtaApi;

/**
 * OTA update service, looked up through ARouter.
 */
public interface IOtaService extends IProvider {
    OtaApi getOtaApi();

    void removeOtaListener(OtaListener otaListener);

    void checkUpgrade(String mac, OtaListener otaListener);

    void addOtaListener(OtaListener otaListener);

    /** The update info of the last upgrade check; null before a check has found one. */
    ChannelConfig getOtaInfo();
}
