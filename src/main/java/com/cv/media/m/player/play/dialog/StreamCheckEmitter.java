package com.cv.media.m.player.play.dialog;

import android.app.Activity;

import f.a.m_2;
import f.a.n_2;

/**
 * Stream counterpart of ServerCheckEmitter, with the same UNKNOWN fallback.
 */
class StreamCheckEmitter implements n_2<NetworkStatusDialog.CheckResult> {
    final NetworkProbe probe;
    StreamCheckEmitter(NetworkProbe probe) {
        this.probe = probe;
    }

    @Override
    public void a(m_2<NetworkStatusDialog.CheckResult> emitter) {
        Activity activity = probe.activity;
        if (activity instanceof NetworkStatusDialog.CheckSource) {
            ((NetworkStatusDialog.CheckSource) activity).requestStreamServerStatus()
                    .c(new StreamSuccessListener(this, emitter), new StreamErrorListener(this, emitter));
        } else {
            probe.notifyNext(emitter, new NetworkStatusDialog.CheckResult(
                    NetworkStatusDialog.CheckStatus.UNKNOWN, ""));
            emitter.onComplete();
        }
    }
}
