package com.cv.media.m.player.cloud.interceptor;

import lib.media.core.module.network.BaseInterceptor;

/**
 * Plain base interceptor with no overrides.
 */
public class DefaultRequest extends BaseInterceptor {

}
