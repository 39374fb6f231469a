package net.selrelio;

import app.core.sdk.feature.net.BaseInterceptor;

public class CommonHeaderInterceptor extends BaseInterceptor {

}
