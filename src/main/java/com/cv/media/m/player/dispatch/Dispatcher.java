/*
 * Holds one value and passes it to a Callback straight away on the calling thread.
 */
package com.cv.media.m.player.dispatch;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class Dispatcher<T> {
    private T value;
    private Context context;

    public Dispatcher(T value, Context context) {
        this.value = value;
        this.context = context;
    }

    public void dispatch(Callback<T> callback) {
        dispatchWithDelay(callback, false);
    }

    /**
     * The callback always runs synchronously here whatever isTV is; isTV only decides whether a
     * do-nothing emission is scheduled first, and dispatch passes false.
     */
    public void dispatchWithDelay(Callback<T> callback, boolean isTV) {
        if (!isTV) {
            // Emits once on the main thread; the subscriber does nothing
            Observable.just(1).subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(item -> {
                    });
        }
        callback.call(this.value);
    }
}
