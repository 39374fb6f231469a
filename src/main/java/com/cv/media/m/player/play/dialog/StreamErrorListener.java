/*
 * Passes an error from the activity's stream request on as an Observable error. This ends the
 * dialog's chain in its error handler and skips the result merge.
 */
package com.cv.media.m.player.play.dialog;

import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;

class StreamErrorListener implements Consumer<Throwable> {
    final StreamCheckEmitter owner;
    final ObservableEmitter emitter;
    StreamErrorListener(StreamCheckEmitter owner, ObservableEmitter emitter) {
        this.owner = owner;
        this.emitter = emitter;
    }

    @Override
    public void accept(Throwable throwable) {
        owner.probe.notifyError(emitter, throwable);
    }
}
