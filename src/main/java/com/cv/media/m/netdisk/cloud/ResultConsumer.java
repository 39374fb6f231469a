/*
 * Rx Consumer that holds a fixed set of arguments and, on accept, passes them in constructor order
 * to owner.onRemoteSyncResponse, together with the received value cast to ApiResult. The fields
 * are only stored and forwarded. The latch and the flags array are shared by reference, so any
 * change onRemoteSyncResponse makes to them is seen by the code that created this consumer.
 */
package com.cv.media.m.netdisk.cloud;

import com.cv.media.m.netdisk.model.CloudAccount;

import app.net.model.ApiResult;

import io.reactivex.ObservableEmitter;

import java.util.concurrent.CountDownLatch;
import io.reactivex.functions.Consumer;

public final class ResultConsumer implements Consumer {
    public final CloudAccountManager owner;
    public final int batch;
    public final int offset;
    public final int retries;
    public final int timeout;
    public final ObservableEmitter subscriber;
    public final CountDownLatch latch;
    public final boolean[] flags;
    public final CloudAccount service;
    public final ObservableEmitter emitter;

    public ResultConsumer(CloudAccountManager owner,
                          int batch,
                          int offset,
                          int retries,
                          int timeout,
                          ObservableEmitter subscriber, CountDownLatch latch,
                          boolean[] flags,
                          CloudAccount service,
                          ObservableEmitter emitter) {
        this.owner = owner;
        this.batch = batch;
        this.offset = offset;
        this.retries = retries;
        this.timeout = timeout;
        this.subscriber = subscriber;
        this.latch = latch;
        this.flags = flags;
        this.service = service;
        this.emitter = emitter;
    }

    @Override
    public final void accept(Object value) {
        // A value that is not an ApiResult fails here with ClassCastException, before
        // onRemoteSyncResponse runs.
        this.owner.onRemoteSyncResponse(this.batch, this.offset, this.retries, this.timeout, this.subscriber, this.latch, this.flags, this.service, this.emitter, (ApiResult) value);
    }
}
