/*
 * Forwards a stream result from the activity and completes the emitter. Any later results are
 * dropped, and the dialog merges only the first one with the server result.
 */
package com.cv.media.m.player.play.dialog;

import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;

class StreamSuccessListener implements Consumer<NetworkStatusDialog.CheckResult> {
    final StreamCheckEmitter owner;
    final ObservableEmitter emitter;
    StreamSuccessListener(StreamCheckEmitter owner, ObservableEmitter emitter) {
        this.owner = owner;
        this.emitter = emitter;
    }

    @Override
    public void accept(NetworkStatusDialog.CheckResult checkResult) {
        owner.probe.notifyNext(emitter, checkResult);
        emitter.onComplete();
    }
}
