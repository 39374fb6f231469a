/*
 * Produces the server stage's result. A host activity implementing CheckSource supplies it through
 * requestServerStatus, with errors turned into FAILED; any other activity yields UNKNOWN with an
 * empty message.
 */
package com.cv.media.m.player.play.dialog;

import android.app.Activity;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class ServerCheckEmitter implements ObservableOnSubscribe<NetworkStatusDialog.CheckResult> {
    final NetworkProbe probe;
    ServerCheckEmitter(NetworkProbe probe) {
        this.probe = probe;
    }

    @Override
    public void subscribe(ObservableEmitter<NetworkStatusDialog.CheckResult> emitter) {
        Activity activity = probe.activity;
        if (activity instanceof NetworkStatusDialog.CheckSource) {
            ((NetworkStatusDialog.CheckSource) activity).requestServerStatus()
                    .subscribe(new ServerSuccessListener(this, emitter), new ServerErrorListener(this, emitter));
        } else {
            // Emitted and completed at once, so the dialog's chain moves on.
            probe.notifyNext(emitter, new NetworkStatusDialog.CheckResult(
                    NetworkStatusDialog.CheckStatus.UNKNOWN, ""));
            emitter.onComplete();
        }
    }
}
