/*
 * OTA provider that gives version info and starts a download for an update type. It also registers
 * OtaListener objects, which receive OtaEvent values.
 */
package com.cv.media.contract.interfaces.service.ota;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IOtaService extends IProvider {
    OtaVersionProvider getVersionInfo();

    void download(String updateType, OtaListener listener);

    void addListener(OtaListener listener);

    void removeListener(OtaListener listener);
}
