/*
 * Callback with a single no-argument method, onNotify, which carries no data.
 */
package com.cv.media.c.interfaces.service.notify;

public interface NotifyCallback {
    void onNotify();
}
