/*
 * ARouter service at "/feedback/s_module" that tells callers to use FeedBackApplication as the
 * feedback module's Application class; its init has no body.
 */
package com.cv.media.feedback.route;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.c.interfaces.service.feedback.IFeedBackModuleService;

@Route(path = "/feedback/s_module")
public class FeedBackModuleServiceImpl implements IFeedBackModuleService {

    @Override
    public Class<? extends Application> getApplicationClass() {
        return FeedBackApplication.class;
    }

    @Override
    public void init(Context context) {

    }
}
