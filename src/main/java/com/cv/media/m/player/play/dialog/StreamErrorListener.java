package com.cv.media.m.player.play.dialog;

import f.a.m_2;

/**
 * Unlike the server listener, this propagates an error, which ends the whole dialog chain in its
 * error handler.
 */
class StreamErrorListener implements f.a.x.f_2<Throwable> {
    final StreamCheckEmitter owner;
    final m_2 emitter;
    StreamErrorListener(StreamCheckEmitter owner, m_2 emitter) {
        this.owner = owner;
        this.emitter = emitter;
    }

    @Override
    public void accept(Throwable throwable) {
        owner.probe.notifyError(emitter, throwable);
    }
}
