/*
 * Receives a loaded or changed show record, or an error and message.
 */
package com.cv.media.module.meta.vod.detail;

import api.model.TvShowInfo;

public interface DetailCallback {
    void onLoaded(TvShowInfo data);

    void onChanged(TvShowInfo data);

    void onError(Throwable throwable, String msg);
}
