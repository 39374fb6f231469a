/*
 * Request body whose device info map has a setter but no getter.
 */
package com.mm.droid.livetv.model;

import java.util.Map;

public class DeviceInfoRequest extends BaseRequest {
    private Map<String, String> deviceInfo;

    public void setDeviceInfo(Map<String, String> deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
