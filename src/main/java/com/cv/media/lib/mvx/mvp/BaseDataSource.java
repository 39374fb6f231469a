package com.cv.media.lib.mvx.mvp;

/**
 * Base of the data sources that load for presenters and report through SimpleCallbacks.
 */
public class BaseDataSource {
}
