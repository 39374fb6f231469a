/*
 * An icon that shows the current connection state reported by NetworkMonitor. It registers itself
 * as a listener both when constructed and when attached, takes the current state at registration,
 * and unregisters when detached. Each state change maps WiFi connected, Ethernet connected and all
 * other states to three icons. Errors during registration are swallowed, and an error while
 * choosing the icon on attach is logged and yields -1.
 */
package com.cv.media.m.netdisk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

import com.cv.media.netdisk.NetdiskDrawableIds;

import app.device.info2.NetworkMonitor;
import app.device.info2.ConnectionState;

public class NetworkView extends AppCompatImageView implements NetworkMonitor.NetworkListener {
    /**
     * volatile so a state written from a listener callback is visible to whichever thread reads it
     * next.
     */
    private volatile ConnectionState networkState;

    public NetworkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initNetworkListener(context);
    }

    private void initNetworkListener(Context context) {
        try {
            // Skipped in the layout editor, where the monitor is not used.
            if (isInEditMode()) return;
            // Removing before adding keeps a single registration, since this runs both in the
            // constructor and on every attach.
            NetworkMonitor.getInstance().removeListener(this);
            NetworkMonitor.getInstance().addListener(this);
            networkState = NetworkMonitor.getInstance().getNetworkState();
        } catch (Exception ignored) {
        }
    }

    private int getDefaultNetworkImageResource() {
        try {
            // Wraps getImageResource so that a null state, which makes the switch throw
            // NullPointerException, is logged instead of propagated.
            return getImageResource();
        } catch (Exception e) {
            Log.e(NetworkView.class.getSimpleName(), "getNetworkImageResource error:" + e.getMessage());
            return -1;
        }
    }

    private int getImageResource() {
        int imageResource;
        // Disconnected states, and any state not listed, map to the no-internet icon.
        switch (networkState) {
            case WIFI_CONNECTED:
                imageResource = NetdiskDrawableIds.mfc_wifi_icon;
                break;
            case WIFI_DISCONNECTED:
            case ETHERNET_DISCONNECTED:
                imageResource = NetdiskDrawableIds.mfc_nointernet_icon;
                break;
            case ETHERNET_CONNECTED:
                imageResource = NetdiskDrawableIds.mfc_net_icon;
                break;
            default:
                imageResource = NetdiskDrawableIds.mfc_nointernet_icon;
                break;
        }
        return imageResource;
    }

    @Override
    public void onNetworkChanged(ConnectionState state) {
        networkState = state;
        // Unlike the attach path, this call is not guarded, so a null state here would throw.
        setImageResource(getImageResource());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initNetworkListener(getContext());
        super.setImageResource(getDefaultNetworkImageResource());
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops updates to a view that is no longer shown; the next attach
        // registers again.
        NetworkMonitor.getInstance().removeListener(this);
    }

}
