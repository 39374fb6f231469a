package com.cv.media.lib.common_utils.lifecycle2.api;

import f.a.k_2;

import java.util.concurrent.TimeUnit;

public interface TimerSource
{
    /**
     * delay is counted in timeUnit; for example, timer(3, SECONDS) means three seconds.
     */
    k_2<Object> timer(int delay, TimeUnit timeUnit);
}
