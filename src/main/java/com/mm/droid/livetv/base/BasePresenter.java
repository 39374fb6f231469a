/*
 * Every method is an empty default, so implementers override only what they use; detach is a
 * second name that simply calls detachView.
 */
package com.mm.droid.livetv.base;

/**
 * Presenter side of the live module's screens. A presenter is given its view on attach and lets
 * it go on detach; each presenter keeps only the steps it needs.
 */
public interface BasePresenter<V> {

    default void attachView(V view) {
    }

    default void detachView() {
    }

    default void detach() {
        detachView();
    }
}
