/*
 * Process-wide java.util.Observable singleton that broadcasts integer state codes; getInstance
 * creates it lazily under the class lock.
 */
package com.mm.droid.livetv.event;

import java.util.Observable;

public class StateNotifier extends Observable{

	private StateNotifier(){
	}

	public static StateNotifier getInstance(){
		if(instance == null){
			synchronized(StateNotifier.class){
				if(instance == null){
					createInstance();
				}
			}
		}
		return instance;
	}

	private static void createInstance(){
		instance = new StateNotifier();
	}

	private static StateNotifier instance;

	public void notifyChanged(int what){
		// Without setChanged, notifyObservers would skip every observer.
		setChanged();
		notifyObservers(Integer.valueOf(what));
	}
}
