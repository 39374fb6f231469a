/*
 * Answers from Android's connectivity service alone, sending nothing. It reports false when no app
 * context is set, when the service is missing, when there is no active network, or when the active
 * one is not connected.
 */
package core.common.lib.base.net.probe;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cv.media.lib.common_utils.provider.AppContextHolder;

/**
 * First step of the network check: is the box on a local network (its router) at all.
 */
public class RouterProbe {

    /** True when a network connection is up. */
    public static boolean isReachable() {
        Context context = AppContextHolder.getContext();
        // Called before the context holder is filled, the probe reports no network.
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
