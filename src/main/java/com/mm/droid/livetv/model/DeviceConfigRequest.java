/*
 * Request body whose device info map is filled in the constructor from
 * DeviceManager.collectDeviceInfoMap(); it has no setter to replace that map afterwards.
 */
package com.mm.droid.livetv.model;

import com.mm.droid.livetv.device.DeviceManager;

import java.util.Map;

public class DeviceConfigRequest extends BaseRequest {
    private Map<String, String> deviceInfo;

    public DeviceConfigRequest() {
        super();
        deviceInfo = DeviceManager.getInstance().collectDeviceInfoMap();
    }

}
