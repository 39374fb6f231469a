/*
 * Turns any error from the activity's server request into a FAILED result carrying a localised
 * connect-failure text, then completes. The chain therefore continues to the stream stage instead
 * of ending in the dialog's error handler.
 */
package com.cv.media.m.player.play.dialog;

import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.cv.media.player.StringResIds;

import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;

class ServerErrorListener implements Consumer<Throwable> {
    final ServerCheckEmitter owner;
    final ObservableEmitter emitter;
    ServerErrorListener(ServerCheckEmitter owner, ObservableEmitter emitter) {
        this.owner = owner;
        this.emitter = emitter;
    }

    @Override
    public void accept(Throwable throwable) {
        // The throwable itself is not used.
        String errMsg = AppContextHolder.getContext().getString(
                StringResIds.pure_video_view_error_text_connect_meta_server_failed);
        owner.probe.notifyNext(emitter, new NetworkStatusDialog.CheckResult(
                NetworkStatusDialog.CheckStatus.FAILED, errMsg));
        emitter.onComplete();
    }
}
