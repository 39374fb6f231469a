package com.cv.media.m.player.play.dialog;

import f.a.m_2;

/**
 * Forwards the stream result unchanged, then completes the emitter.
 */
class StreamSuccessListener implements f.a.x.f_2<NetworkStatusDialog.CheckResult> {
    final StreamCheckEmitter owner;
    final m_2 emitter;
    StreamSuccessListener(StreamCheckEmitter owner, m_2 emitter) {
        this.owner = owner;
        this.emitter = emitter;
    }

    @Override
    public void accept(NetworkStatusDialog.CheckResult checkResult) {
        owner.probe.notifyNext(emitter, checkResult);
        emitter.onComplete();
    }
}
