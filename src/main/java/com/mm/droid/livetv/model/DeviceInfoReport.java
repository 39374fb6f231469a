/*
 * Request carrying a string-keyed device information map, which starts empty rather than null and
 * has only a setter.
 */
package com.mm.droid.livetv.model;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfoReport extends BaseRequest {
    private Map<String, String> deviceInfo = new HashMap();

    public void setDeviceInfo(Map<String, String> deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
