/*
 * setPresenter does nothing by default; bindPresenter only forwards to it, so overriding
 * setPresenter covers both calls.
 */
package com.mm.droid.livetv.base;

/**
 * View side of the live module's screens; it is handed the presenter that drives it.
 */
public interface BaseView<P> {

    default void setPresenter(P presenter) {
    }

    default void bindPresenter(P presenter) {
        setPresenter(presenter);
    }
}
