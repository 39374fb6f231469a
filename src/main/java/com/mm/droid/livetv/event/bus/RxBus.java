package com.mm.droid.livetv.event.bus;

import o.e_2;
import o.t.c_2;

/**
 * Process-wide event bus; observers choose events by class through toObservable.
 */
public class RxBus {
	private volatile static RxBus instance;
	private final c_2 subject = new o.t.b_2<>(o.t.a_2.d0());

	public static RxBus getInstance() {
		RxBus temp = instance;
		if (instance == null) {
			synchronized (RxBus.class) {
				temp = instance;
				if (instance == null) {
					temp = new RxBus();
					instance = temp;
				}
			}
		}
		// Returns the local copy so the volatile field is read only once on the fast path.
		return temp;
	}

	public void post(Object event) {
		subject.onNext(event);
	}

	public <T> e_2<T> toObservable(Class<T> cls) {
		return subject.F(cls);
	}
}
