/*
 * Contract for an Observable that fires after a given delay.
 */
package com.cv.media.lib.common_utils.lifecycle2.api;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public interface TimerSource
{
    Observable<Object> timer(int delay, TimeUnit timeUnit);
}
