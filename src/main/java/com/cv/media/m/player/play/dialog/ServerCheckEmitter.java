package com.cv.media.m.player.play.dialog;

import android.app.Activity;

import f.a.m_2;
import f.a.n_2;

/**
 * Completes with the activity's server status. It reports UNKNOWN when the activity is not a
 * CheckSource.
 */
class ServerCheckEmitter implements n_2<NetworkStatusDialog.CheckResult> {
    final NetworkProbe probe;
    ServerCheckEmitter(NetworkProbe probe) {
        this.probe = probe;
    }

    @Override
    public void a(m_2<NetworkStatusDialog.CheckResult> emitter) {
        Activity activity = probe.activity;
        if (activity instanceof NetworkStatusDialog.CheckSource) {
            ((NetworkStatusDialog.CheckSource) activity).requestServerStatus()
                    .c(new ServerSuccessListener(this, emitter), new ServerErrorListener(this, emitter));
        } else {
            probe.notifyNext(emitter, new NetworkStatusDialog.CheckResult(
                    NetworkStatusDialog.CheckStatus.UNKNOWN, ""));
            emitter.onComplete();
        }
    }
}
