/*
 * Forwards a failed URL resolution from CloudStreamSource to the download emitter as onError, so
 * the owning task's chain ends through its stream-error path.
 */
package com.cv.media.m.player.download;

import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;

class ErrorConsumer implements Consumer<Throwable> {
    final CloudStreamSource source;
    final ObservableEmitter emitter;

    ErrorConsumer(CloudStreamSource source, ObservableEmitter emitter) {
        this.source = source;
        this.emitter = emitter;
    }

    /**
     * Consume the given value.
     *
     * @param t the value
     */
    @Override
    public void accept(Throwable t) {
        emitter.onError(t);
    }
}
