/*
 * Single-method listener whose onOtaEvent receives one OtaEvent per call.
 */
package com.cv.media.contract.interfaces.service.ota;

public interface OtaListener {
    void onOtaEvent(OtaEvent event);
}
