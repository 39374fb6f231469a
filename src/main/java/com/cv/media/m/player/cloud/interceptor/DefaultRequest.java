/*
 * BaseInterceptor subclass that overrides nothing and so behaves exactly like its base class.
 */
package com.cv.media.m.player.cloud.interceptor;

import app.vod.server.BaseInterceptor;

public class DefaultRequest extends BaseInterceptor {

}
