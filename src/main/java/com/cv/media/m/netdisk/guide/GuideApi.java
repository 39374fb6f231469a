/*
 * Declares fetching the cloud guide page URL for a serial through a callback.
 */
package com.cv.media.m.netdisk.guide;

import com.cv.media.lib.mvx.mvp.IPresenter;
import com.cv.media.lib.mvx.mvp.SimpleCallback;

public interface GuideApi extends IPresenter {

    void getCloudGuidePageUrl(String serial, SimpleCallback<String> callback);

}
