/*
 * Downloads one gap for resources whose stream URL is resolved separately. subscribe asks
 * PlaySourceHelper to resolve the owner's cloud source, then ResolvedStreamConsumer pipes the
 * range into the owner's cache file, or ErrorConsumer reports the failure, both through one
 * emitter.
 */
package com.cv.media.m.player.download;

import com.cv.media.m.player.util.PlaySourceHelper;

import app.cache2.BlockRange;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class CloudStreamSource implements ObservableOnSubscribe<Integer> {
    final CloudDownloadTask owner;
    final BlockRange range;
    final int bufferSize;

    CloudStreamSource(CloudDownloadTask owner, BlockRange range, int bufferSize) {
        this.owner = owner;
        this.range = range;
        this.bufferSize = bufferSize;
    }


    @Override
    public void subscribe(ObservableEmitter<Integer> emitter) {
        PlaySourceHelper.getInstance().resolveUrl(owner.cloudSource)
                .subscribe(new ResolvedStreamConsumer(this, emitter),
                        new ErrorConsumer(this, emitter));
    }
}
