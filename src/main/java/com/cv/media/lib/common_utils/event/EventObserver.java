package com.cv.media.lib.common_utils.event;

/**
 * The one-value callback under the name the player presenter uses; see
 * {@link com.cv.media.lib.common_utils.callback.Callback}.
 */
public abstract class EventObserver<T> extends com.cv.media.lib.common_utils.callback.Callback<T> {
}
