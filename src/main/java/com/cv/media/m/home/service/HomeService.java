/*
 * Registers an IHomeService implementation with ARouter under /home/s_base; its init does nothing.
 */
package com.cv.media.m.home.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.c.interfaces.service.home.IHomeService;

@Route(path = "/home/s_base")
public class HomeService implements IHomeService {
    @Override
    public void init(Context context) {
    }
}
