/*
 * Concrete subclass of BaseInterceptor that adds no members of its own.
 */
package app.trailer.http;

import app.vod.server.BaseInterceptor;

public class BaseRequestInterceptor extends BaseInterceptor {
}
