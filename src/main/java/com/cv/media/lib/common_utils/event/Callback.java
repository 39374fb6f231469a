package com.cv.media.lib.common_utils.event;

/**
 * The one-value callback under the name these presenters import; see
 * {@link com.cv.media.lib.common_utils.callback.Callback}.
 */
public abstract class Callback<T> extends com.cv.media.lib.common_utils.callback.Callback<T> {
}
