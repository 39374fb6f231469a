package com.cv.media.c.ui.play;

import android.content.Context;

import d.d.a.f_2;

import java.io.File;

public class VideoProxyCache {

    private static f_2 instance;

    public static f_2 getInstance(Context context) {
        if (instance == null) {
            synchronized (VideoProxyCache.class) {
                if (instance == null) {
                    instance = createProxy(context);
                }
            }
        }
        return instance;
    }

    private static f_2 createProxy(Context context) {
        return new f_2.b_2(context.getApplicationContext())
                .c(new File(context.getApplicationContext().getCacheDir(), "v-fp-cache"))
                .d(1024 * 1024 * 100L)
                .a();
    }

}
