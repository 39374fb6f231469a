/*
 * Holds one DeviceInfo per process. The nested Holder class creates the provider on the first
 * getInstance call, and getDeviceInfo builds the info once with double-checked locking on the
 * volatile field.
 */
package com.cv.media.lib.hardware.device;

import com.cv.media.lib.common_utils.provider.AppContextHolder;

/**
 * Process-wide source of the box's DeviceInfo, collected once on first use.
 */
public class DeviceInfoProvider {

    private static class Holder {
        private static final DeviceInfoProvider INSTANCE = new DeviceInfoProvider();
    }

    public static DeviceInfoProvider getInstance() {
        return Holder.INSTANCE;
    }

    private volatile DeviceInfo deviceInfo;

    protected DeviceInfoProvider() {
    }

    public DeviceInfo getDeviceInfo() {
        if (deviceInfo == null) {
            synchronized (this) {
                if (deviceInfo == null) {
                    // Collected only once. If the app context is null at that moment, the
                    // context-based fields stay empty for the life of the process, because the
                    // result is cached.
                    deviceInfo = DeviceInfo.collect(AppContextHolder.getContext());
                }
            }
        }
        return deviceInfo;
    }
}
