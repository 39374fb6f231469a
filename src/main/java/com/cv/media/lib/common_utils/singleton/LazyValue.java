package com.cv.media.lib.common_utils.singleton;

/**
 * Lazily made value under the name these callers import; see
 * {@link com.cv.media.lib.common_utils.lazy.LazyValue}.
 */
public abstract class LazyValue<T> extends com.cv.media.lib.common_utils.lazy.LazyValue<T> {
}
