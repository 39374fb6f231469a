package app.trailer.http;

import app.network.BaseInterceptor;

/**
 * Adds no behaviour of its own to BaseInterceptor.
 */
public class BaseRequestInterceptor extends BaseInterceptor {
}
