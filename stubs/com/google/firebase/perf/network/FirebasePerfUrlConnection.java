/*
 * Stand-in for com.google.firebase.perf.network.FirebasePerfUrlConnection (firebase-perf, which no
 * registry the build reaches serves). Only the called members. Without the performance SDK there
 * is nothing to record: the connection and stream are the plain ones of java.net.
 */
package com.google.firebase.perf.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) throws IOException {
        // Hands back the same object, unlike Firebase Performance, which wraps the connection to
        // measure it.
        return connection;
    }

    public static InputStream openStream(URL url) throws IOException {
        return url.openStream();
    }
}
