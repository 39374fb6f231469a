/*
 * Produces the stream stage's result like the server check, through requestStreamServerStatus when
 * the host activity implements CheckSource, except that errors reach the dialog as Observable
 * errors. Any other activity yields UNKNOWN with an empty message.
 */
package com.cv.media.m.player.play.dialog;

import android.app.Activity;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class StreamCheckEmitter implements ObservableOnSubscribe<NetworkStatusDialog.CheckResult> {
    final NetworkProbe probe;
    StreamCheckEmitter(NetworkProbe probe) {
        this.probe = probe;
    }

    @Override
    public void subscribe(ObservableEmitter<NetworkStatusDialog.CheckResult> emitter) {
        Activity activity = probe.activity;
        if (activity instanceof NetworkStatusDialog.CheckSource) {
            ((NetworkStatusDialog.CheckSource) activity).requestStreamServerStatus()
                    .subscribe(new StreamSuccessListener(this, emitter), new StreamErrorListener(this, emitter));
        } else {
            probe.notifyNext(emitter, new NetworkStatusDialog.CheckResult(
                    NetworkStatusDialog.CheckStatus.UNKNOWN, ""));
            // Completes at once so the chain continues.
            emitter.onComplete();
        }
    }
}
