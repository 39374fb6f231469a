/*
 * Turns a stream of emit calls into debounced callback calls. The constructor builds an Observable
 * and stores its emitter in a field, moves delivery to the io scheduler, keeps only the last value
 * after a quiet period of timeout milliseconds, and subscribes the given callback at once. emit
 * pushes straight into the stored emitter, so it depends on that subscription, and dispose ends
 * it.
 */
package com.cv.media.m.player.playersupport;

import app.common.callback.Callback;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class Debouncer<T> {

    private Observable<T> observable;
    private Disposable disposable = null;
    private volatile ObservableEmitter<? super T> subscriber;

    /**
     * subscriber is set synchronously on subscription, so an emit right after construction
     * reaches it.
     */
    public void emit(T arg) {
        subscriber.onNext(arg);
    }

    /**
     * Values reach the callback on an io thread, not on the caller's thread. A value emitted again
     * within timeout replaces the pending one: with timeout 500, emits at 0 and 300 deliver only
     * the second, at about 800.
     */
    public Debouncer(int timeout, final Callback<T> callback) {
        observable = Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> subscriber) {
                Debouncer.this.subscriber = subscriber;
            }
        }).subscribeOn(Schedulers.trampoline()).observeOn(Schedulers.io()).debounce(timeout, TimeUnit.MILLISECONDS);
        subscribe(callback);
    }

    /**
     * Each call subscribes again, which reruns the create block and replaces the stored emitter,
     * so emit then feeds only the latest subscription. The previous Disposable is overwritten
     * without being disposed.
     */
    public void subscribe(final Callback<T> callback){
        disposable = observable.subscribe(new Consumer<T>() {
            @Override
            public void accept(T data) {
                if(callback!=null)
                    callback.call(data);

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    public void dispose() {
        // Because the handle is set to null, a second call does nothing.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }
}
