/*
 * Creates one shared OkHttpClient lazily with double-checked locking. The volatile field lets the
 * unlocked first check see only a fully built client, and the lock makes sure only one thread
 * creates it.
 */
package com.cv.media.m.netdisk.util2;

import okhttp3.OkHttpClient;

/**
 * The one OkHttp client of the net disk downloads, created on first use.
 */
public final class HttpClientHolder {

    private static volatile OkHttpClient client;

    private HttpClientHolder() {
    }

    public static OkHttpClient getClient() {
        if (client == null) {
            synchronized (HttpClientHolder.class) {
                if (client == null) {
                    client = new OkHttpClient();
                }
            }
        }
        return client;
    }
}
