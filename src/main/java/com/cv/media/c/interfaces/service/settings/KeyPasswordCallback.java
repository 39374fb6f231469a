/*
 * A single callback fired when the keys typed on the remote match the password.
 */
package com.cv.media.c.interfaces.service.settings;

/**
 * Told when the key sequence typed on the remote matches the password.
 */
public interface KeyPasswordCallback {
    void onPasswordMatched();
}
