/*
 * Stand-in for com.google.firebase.perf.network.FirebasePerfHttpClient (firebase-perf, which no
 * registry the build reaches serves). Only the called members. Without the performance SDK there
 * is nothing to record: the request is executed by the given client as it is.
 */
package com.google.firebase.perf.network;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

public class FirebasePerfHttpClient {

    private FirebasePerfHttpClient() {
    }

    public static HttpResponse execute(HttpClient client, HttpUriRequest request) throws IOException {
        // Records no network trace, unlike Firebase Performance, which measures the request and
        // response.
        return client.execute(request);
    }
}
