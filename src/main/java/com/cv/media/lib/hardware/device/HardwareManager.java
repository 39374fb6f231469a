/*
 * Subclass kept for its name only. Its private constructor is never called here, so callers use
 * the inherited static getInstance.
 */
package com.cv.media.lib.hardware.device;

/**
 * The box's DeviceInfo under the name these callers use; see {@link DeviceInfoProvider}.
 */
public class HardwareManager extends DeviceInfoProvider {

    private HardwareManager() {
    }
}
