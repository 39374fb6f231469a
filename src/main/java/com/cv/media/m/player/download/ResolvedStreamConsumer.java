/*
 * Writes one gap of a stream-resolved resource into the owning task's cache file once
 * CloudStreamSource has resolved its URL. The pair holds the URL on the left and, on the right,
 * the decorator that decodes it.
 */
package com.cv.media.m.player.download;

import com.cv.media.m.player.util.PlaySourceHelper;

import app.stream.proxy.StreamDecorator;

import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;

import org.apache.commons.lang3.tuple.Pair;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;

class ResolvedStreamConsumer implements Consumer<Pair<String, StreamDecorator>> {
    final CloudStreamSource source;
    final ObservableEmitter emitter;

    ResolvedStreamConsumer(CloudStreamSource source, ObservableEmitter emitter) {
        this.source = source;
        this.emitter = emitter;
    }

    /**
     * Consume the given value.
     *
     * @param t the value
     */
    @Override
    public void accept(Pair<String, StreamDecorator> t) {
        String url = t.getLeft();
        StreamDecorator cipherStream = t.getRight();
        try {
            // The decoded stream opens at the gap's begin and the cache file is positioned at the
            // same offset, so pipeStream writes the bytes at their file positions and then closes
            // both. Any failure while opening goes to the emitter as an error.
            BufferedInputStream stream = new BufferedInputStream(
                    PlaySourceHelper.getInstance().openDecodedStream(url, cipherStream, source.range.getBegin()), source.bufferSize);

            source.owner.cacheSession.blockOutput.seek(source.range.getBegin());
            BufferedOutputStream output = new BufferedOutputStream(source.owner.cacheSession.blockOutput, source.bufferSize);
            source.owner.pipeStream(emitter, source.bufferSize,
                    stream,
                    source.range.getBegin(), output);
        } catch (Exception ex) {
            emitter.onError(ex);
        }
    }
}
