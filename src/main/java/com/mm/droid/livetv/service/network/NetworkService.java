/*
 * Keeps connectivity status current while the service lives. onCreate registers a receiver for
 * connectivity-change broadcasts and onDestroy unregisters it, so the two must stay paired. On
 * each broadcast the receiver refreshes NetworkConfig, stores its network type in
 * currentNetworkType and hands a new NetworkStatus to EventBusHelper's register.
 */
package com.mm.droid.livetv.service.network;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.IBinder;

import com.mm.droid.livetv.events.EventBusHelper;

public class NetworkService extends Service {
    public class LocalBinder extends Binder {
    }

    private LocalBinder binder = new LocalBinder();
    private NetworkType currentNetworkType;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(connectivityReceiver);
    }

    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again so that only CONNECTIVITY_ACTION is handled. refresh
            // must run before getNetworkType so that the type read is the updated one.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                NetworkConfig.getInstance().refresh();
                currentNetworkType = NetworkConfig.getInstance().getNetworkType();
                EventBusHelper.getInstance().register(new NetworkStatus(currentNetworkType));
            }
        }
    };
}
