/*
 * A callback that ignores both the success value and the error.
 */
package com.cv.media.lib.mvx.mvp;

/**
 * 空操作回调：成功与失败时都不做任何事
 */
public class NoOpCallback implements SimpleCallback {
    @Override
    public void onSuccess(Object value) {
    }

    @Override
    public void onError(Throwable e) {
    }
}
