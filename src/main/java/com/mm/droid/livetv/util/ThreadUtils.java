/*
 * Small helpers that check the current thread and run a Runnable on RxJava schedulers: the IO
 * pool, a fresh thread, or the Android main thread, either at once or after a delay. An exception
 * thrown by the runnable is logged by Timber at debug level instead of propagating.
 */
package com.mm.droid.livetv.util;

import android.os.Looper;

import java.util.concurrent.TimeUnit;

import rx.schedulers.Schedulers;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;


public class ThreadUtils {

    public static void assertNotMainThread(){
        if (isMainThread()){
            throw new IllegalThreadStateException("this method must be not main thread");
        }
    }

    public static boolean isMainThread(){
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    public static void runOnIoThread(Runnable runnable){

        // Observing a single item on Schedulers.io() moves the run onto the IO pool, and the call
        // returns without waiting.
        Observable.just(1)
                .observeOn(Schedulers.io())
                .subscribe((o) -> runnable.run(), (e) -> Timber.d(e));
    }

    public static void runOnNewThread(Runnable runnable){
        Observable.just(1)
                .observeOn(Schedulers.newThread())
                .subscribe((o) -> runnable.run(), (e) -> Timber.d(e));
    }

    public static void runDelayed(Runnable runnable, long delayMillis) {
        // On the main thread with no delay the runnable runs at once; otherwise it gets the
        // delayed post.
        if (delayMillis <= 0 && Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }

        Observable.just(1)
                .delay(delayMillis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((o) -> runnable.run(), (e) -> Timber.d(e));
    }

    public static void runOnMainOrBackground(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            // Either branch runs the task on the main thread; when called from another thread, the
            // task is queued there and runs later.
            Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe((i) ->task.run(), (e)-> Timber.d(e));
        }
    }
}
