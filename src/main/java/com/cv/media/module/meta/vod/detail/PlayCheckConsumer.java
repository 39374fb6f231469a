/*
 * Receives the background cache check for one episode. When the episode is cached and
 * auto-selection is on, it plays the prepared list at once; otherwise it requests a play source
 * and hands over a PlaySourceCallback that reads these fields back.
 */
package com.cv.media.module.meta.vod.detail;

import android.content.Context;

import com.cv.media.server.model.PlayInfo;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

class PlayCheckConsumer implements Consumer<Boolean> {
    final VodDetailHelper helper;
    final Context context;
    final ArrayList list;
    final int index;
    final PlayInfo info;

    PlayCheckConsumer(VodDetailHelper helper, Context context, ArrayList arrayList, int initIndex, PlayInfo playInfo) {
        this.helper = helper;
        this.context = context;
        this.list = arrayList;
        this.index = initIndex;
        this.info = playInfo;
    }

    @Override
    public void accept(Boolean isCached) {
        if (isCached && helper.autoSelect) {
            // Entrance 3 marks playback started straight from the local cache.
            helper.playMetric.setPlayEntrance(3);
            helper.startPlayback(context, list, index, helper.playToken, null);
        } else {
            helper.startPlay(context, info, new PlaySourceCallback(this));
        }
    }
}
