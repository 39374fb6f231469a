/*
 * Wraps an RxJava PublishSubject: publish pushes values to current subscribers, and asObservable
 * exposes a read-only stream.
 */
package com.cv.media.lib.common_utils.rx;

import io.reactivex.Observable;
import io.reactivex.subjects.Subject;

/**
 * A hot stream of values: each published value goes to the current subscribers only. Safe to
 * publish from several threads.
 */
public class PublishSubject<T> {

    /**
     * toSerialized lets several threads publish without breaking the serial delivery Rx requires.
     */
    private final Subject<T> subject = io.reactivex.subjects.PublishSubject.<T>create().toSerialized();

    public void publish(T value) {
        subject.onNext(value);
    }

    public Observable<T> asObservable() {
        // hide stops callers from casting the stream back to a Subject and pushing values into it.
        return subject.hide();
    }
}
