/*
 * Forwards a server result from the activity to the check's emitter and completes it, so only the
 * first result reaches the dialog; the completed emitter drops any later ones.
 */
package com.cv.media.m.player.play.dialog;

import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;

class ServerSuccessListener implements Consumer<NetworkStatusDialog.CheckResult> {
    final ServerCheckEmitter owner;
    final ObservableEmitter emitter;
    ServerSuccessListener(ServerCheckEmitter owner, ObservableEmitter emitter) {
        this.owner = owner;
        this.emitter = emitter;
    }

    @Override
    public void accept(NetworkStatusDialog.CheckResult checkResult) {
        owner.probe.notifyNext(emitter, checkResult);
        emitter.onComplete();
    }
}
