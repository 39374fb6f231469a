/*
 * A single callback receives every OTA task event as an OtaEvent from the contract package.
 */
package com.cv.media.c.interfaces.service.ota;

import com.cv.media.contract.interfaces.service.ota.OtaEvent;

/**
 * Receives the events of an OTA task (check, download, completion).
 */
public interface OtaListener {
    void onEvent(OtaEvent event);
}
