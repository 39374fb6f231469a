/*
 * Bound clients get nothing: onBind returns null, so the service can be started and stopped but
 * never bound.
 */
package com.mm.droid.livetv;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Background service of the live screen; the screen stops it when it exits.
 */
public class MsgService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
