/*
 * Debounces repeated fire calls: each call pushes an item into an RxJava stream that reaches the
 * subscribed callback on an io thread only after no further fire for the given number of
 * milliseconds.
 */
package com.mm.droid.livetv.event;

import java.util.concurrent.TimeUnit;



import rx.schedulers.Schedulers;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

public class DelayedTrigger {

	private Subscriber<? super Integer> emitter;

	private Subscription subscription = null;
	private Observable<Integer> delayed;

	public DelayedTrigger(int sceond){
		delayed = Observable.create(new Observable.OnSubscribe<Integer>() {
			@Override
			public void call(Subscriber<? super Integer> subscriber) {
				emitter = subscriber;
			}
		}).subscribeOn(Schedulers.immediate()).observeOn(Schedulers.io()).throttleWithTimeout(sceond, TimeUnit.MILLISECONDS);
	}

	/**
	 * Requires subscribe to have run first, since emitter is only set once a subscriber attaches.
	 */
	public void fire(){
		emitter.onNext(1);
	}

	public void subscribe(Action1<Integer> callback){
		subscription = delayed.subscribe(callback);
	}

	public void unsubscribe(){
		if(subscription != null) {
			subscription.unsubscribe();
		}
	}
}
