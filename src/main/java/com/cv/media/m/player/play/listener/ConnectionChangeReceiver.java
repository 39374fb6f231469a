/*
 * Maps each connectivity broadcast to one ConnectionListener.PlayerErrorInfo value and passes it
 * to the listener given at construction. No state is kept between broadcasts.
 */
package com.cv.media.m.player.play.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Registered for CONNECTIVITY_ACTION: reads the active network and hands its kind to the listener.
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {
    private final ConnectionListener listener;

    public ConnectionChangeReceiver(ConnectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no active network.
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        ConnectionListener.PlayerErrorInfo type;
        // A network that exists but is not connected also counts as NONE.
        if (info == null || !info.isConnected()) {
            type = ConnectionListener.PlayerErrorInfo.NONE;
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            type = ConnectionListener.PlayerErrorInfo.WIFI;
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            type = ConnectionListener.PlayerErrorInfo.MOBILE;
        } else if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            type = ConnectionListener.PlayerErrorInfo.ETHERNET;
        } else {
            // Any other transport type, such as Bluetooth or VPN, becomes OTHER.
            type = ConnectionListener.PlayerErrorInfo.OTHER;
        }
        // With a null listener, the receiver computes the type and does nothing with it.
        if (listener != null) {
            listener.onConnectionChanged(type);
        }
    }
}
