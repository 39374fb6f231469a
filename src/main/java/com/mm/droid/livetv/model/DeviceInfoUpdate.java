/*
 * Request carrying a device information map; unlike DeviceInfoReport, this field starts null until
 * set.
 */
package com.mm.droid.livetv.model;

import java.util.Map;

public class DeviceInfoUpdate extends BaseRequest {
    private Map<String, String> deviceInfo;

    public void setDeviceInfo(Map<String, String> deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
