/*
 * getInstance hands out a shared instance created through LazyValue, which feeds ActivityHolder
 * objects to observers through a PublishSubject. Each subscription to observeActivities first
 * attaches the observer to the subject, then drains the pending queue into it.
 */
package com.cv.media.m.home.cache;

import com.cv.media.lib.common_utils.rx.PublishSubject;
import com.cv.media.lib.common_utils.lazy.LazyValue;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.LinkedList;
import java.util.Queue;

public class ActivityCache {

    private static LazyValue<ActivityCache> instance = new LazyValue<ActivityCache>() {
        @Override
        protected ActivityCache createValue() {
            return new ActivityCache();
        }
    };

    private PublishSubject<ActivityHolder> activityCache = new PublishSubject<>();

    /**
     * Holders waiting here are published once an observer subscribes.
     */
    private final Queue<ActivityHolder> pending = new LinkedList<>();

    public static ActivityCache getInstance() {
        return instance.get();
    }

    private void emitActivities(Observer emitter) {
        activityCache.asObservable().subscribe(emitter);

        // poll removes each holder as the loop goes, so a queued holder is published once, to the
        // observers attached at drain time. The loop ends when poll returns null on an empty
        // queue.
        for (; ; ) {
            ActivityHolder activityHolder = pending.poll();
            if (activityHolder == null) {
                break;
            }

            activityCache.publish(activityHolder);
        }
    }

    public Observable<ActivityHolder> observeActivities() {
        return Observable.wrap(emitter -> emitActivities(emitter));
    }

}
