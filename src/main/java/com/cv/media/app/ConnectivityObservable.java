/*
 * Emits the device's connection state as Boolean values from the shared NetworkMonitor: true when
 * isConnected() reports a connection, false otherwise. The monitor listener is registered once, in
 * the constructor, and each network change is forwarded to the stored observer, if there is one.
 * Subscribing stores the new observer in place of any earlier one, hands it a disposable, and at
 * once emits the current state.
 */
package com.cv.media.app;

import app.device.info2.NetworkMonitor;
import app.device.info2.ConnectionState;

import io.reactivex.Observer;

class ConnectivityObservable extends io.reactivex.Observable<Boolean> {

    Observer<? super Boolean> observer;

    public ConnectivityObservable() {
        NetworkMonitor.getInstance().addListener(new NetworkMonitor.NetworkListener() {
            @Override
            public void onNetworkChanged(ConnectionState networkState) {
                notifyObserver();
            }
        });
    }

    private void notifyObserver() {
        if (observer != null) {
            if (NetworkMonitor.getInstance().isConnected()) {
                observer.onNext(true);
            } else {
                observer.onNext(false);
            }
        }
    }

    @Override
    protected void subscribeActual(Observer<? super Boolean> observer) {
        this.observer = observer;

        observer.onSubscribe(new io.reactivex.disposables.Disposable() {
            @Override
            public void dispose() {

            }

            @Override
            public boolean isDisposed() {
                return false;
            }
        });

        notifyObserver();
    }
}
