package com.mm.droid.livetv.util;

import android.os.Looper;

import java.util.concurrent.TimeUnit;

import rx.schedulers.Schedulers;

import o.Observable;
import o.m.b.AndroidSchedulers;
import p.a.a_2;

public class ThreadUtils {

    public static void assertNotMainThread(){
        if (isMainThread()){
            // Thrown when called on the main thread, for work that must not block the UI.
            throw new IllegalThreadStateException("this method must be not main thread");
        }
    }

    public static boolean isMainThread(){
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    public static void runOnIoThread(Runnable runnable){

        // The emitted value 1 is only a trigger; errors from the runnable are logged, not
        // rethrown.
        Observable.t(1)
                .C(Schedulers.io())
                .Q((o) -> runnable.run(), (e) -> a_2.b(e));
    }

    public static void runOnNewThread(Runnable runnable){
        Observable.t(1)
                .C(Schedulers.newThread())
                .Q((o) -> runnable.run(), (e) -> a_2.b(e));
    }

    public static void runDelayed(Runnable runnable, long delayMillis) {
        // On the main thread the runnable runs at once and the delay is skipped; only other
        // threads get the delayed post.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }

        // The delay runs first, then the work moves onto the main thread.
        Observable.t(1)
                .g(delayMillis, TimeUnit.MILLISECONDS)
                .C(AndroidSchedulers.b())
                .Q((o) -> runnable.run(), (e) -> a_2.b(e));
    }

    public static void runOnMainOrBackground(Runnable task) {
        // On the main thread the task runs synchronously; from other threads it is posted to the
        // main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            Observable.t(1).C(AndroidSchedulers.b()).Q((i) ->task.run(), (e)-> a_2.b(e));
        }
    }
}
