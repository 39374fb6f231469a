/*
 * Process-wide event bus: post pushes any object into one shared subject, and toObservable streams
 * only the posted objects that are instances of a given class.
 */
package com.mm.droid.livetv.event.bus;

import rx.Observable;
import rx.subjects.Subject;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;


public class RxBus {
	private volatile static RxBus instance;
	/**
	 * Serialized so posts from several threads arrive one at a time; PublishSubject replays
	 * nothing to late subscribers.
	 */
	private final Subject subject = new SerializedSubject<>(PublishSubject.create());

	public static RxBus getInstance() {
		RxBus temp = instance;
		if (temp == null) {
			synchronized (RxBus.class) {
				temp = instance;
				if (instance == null) {
					temp = new RxBus();
					instance = temp;
				}
			}
		}
		return temp;
	}

	public void post(Object event) {
		subject.onNext(event);
	}

	public <T> Observable<T> toObservable(Class<T> cls) {
		return subject.ofType(cls);
	}
}
