/*
 * ARouter implementation of IFeedBackService registered at "/feedback/s_base"; its init has no
 * body, so routing to it has no side effects.
 */
package com.cv.media.feedback.route;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.c.interfaces.service.feedback.IFeedBackService;

@Route(path = "/feedback/s_base")
public class FeedBackServiceImpl implements IFeedBackService {


    @Override
    public void init(Context context) {

    }
}
