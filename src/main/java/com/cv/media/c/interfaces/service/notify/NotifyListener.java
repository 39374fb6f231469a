/*
 * A single-method listener that the notify service calls after the notices it holds change.
 */
package com.cv.media.c.interfaces.service.notify;

/**
 * Told when the notices held by the notify service change.
 */
public interface NotifyListener {
    void onNotifyChanged();
}
