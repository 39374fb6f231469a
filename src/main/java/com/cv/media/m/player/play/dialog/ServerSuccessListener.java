package com.cv.media.m.player.play.dialog;

import f.a.m_2;

/**
 * Forwards the source's result as is and then completes the emitter.
 */
class ServerSuccessListener implements f.a.x.f_2<NetworkStatusDialog.CheckResult> {
    final ServerCheckEmitter owner;
    final m_2 emitter;
    ServerSuccessListener(ServerCheckEmitter owner, m_2 emitter) {
        this.owner = owner;
        this.emitter = emitter;
    }

    @Override
    public void accept(NetworkStatusDialog.CheckResult checkResult) {
        owner.probe.notifyNext(emitter, checkResult);
        emitter.onComplete();
    }
}
