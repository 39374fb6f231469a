package com.mm.droid.livetv.event;

import java.util.concurrent.TimeUnit;

import o.e_2;
import o.k_2;
import o.l_2;

import o.o.b_2;

import rx.schedulers.Schedulers;

/**
 * Emits one value a fixed delay after each fire(), with work done on io threads.
 */
public class DelayedTrigger {

	private k_2<? super Integer> emitter;

	private l_2 subscription = null;
	private e_2<Integer> delayed;

	/**
	 * The delay argument is applied in milliseconds, whatever the parameter name suggests.
	 */
	public DelayedTrigger(int sceond){
		delayed = e_2.c(new e_2.a_2<Integer>() {
			@Override
			public void call(k_2<? super Integer> subscriber) {
				// The emitter is captured only once subscribe has run; calling fire before then
				// throws a NullPointerException.
				emitter = subscriber;
			}
		}).R(Schedulers.io()).C(Schedulers.io()).U(sceond, TimeUnit.MILLISECONDS);
	}

	public void fire(){
		emitter.onNext(1);
	}

	public void subscribe(b_2<Integer> callback){
		subscription = delayed.P(callback);
	}

	public void unsubscribe(){
		if(subscription != null) {
			subscription.unsubscribe();
		}
	}
}
