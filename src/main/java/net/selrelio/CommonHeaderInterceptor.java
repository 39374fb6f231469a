/*
 * Uses BaseInterceptor unchanged and adds no behaviour of its own.
 */
package net.selrelio;

import app.vod.server.BaseInterceptor;

public class CommonHeaderInterceptor extends BaseInterceptor {

}
