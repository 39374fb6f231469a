/*
 * Lets a view receive the presenter that drives it.
 */
package com.cv.media.m.meta.vodtype.mvp.base;

public interface PresenterOwner<T> {
    void attachPresenter(T presenter);
}
