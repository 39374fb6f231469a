/*
 * Handles the play source picked for the episode held by a PlayCheckConsumer. It accepts every
 * offered source, and ends the flow with a toast when the source is missing or has no account key.
 * Otherwise it starts playback of the consumer's list at its index.
 */
package com.cv.media.module.meta.vod.detail;

import android.text.TextUtils;

import com.cv.media.server.model.CloudPlaySource;
import com.cv.media.server.model.PlayInfo;
import com.cv.media.meta.DrawableIds;
import com.cv.media.meta.MetaStringIds;
import com.cv.media.m.meta.vod.detail.source.PlaySourceDialog;

import app.toast.ToastUtils;

import java.util.Iterator;

class PlaySourceCallback implements PlaySourceDialog.SourceCallback {
    final PlayCheckConsumer consumer;

    @Override
    public boolean accept(CloudPlaySource source) {
        return true;
    }

    PlaySourceCallback(PlayCheckConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public void recordSelection(CloudPlaySource source) {
        if (source == null) {
            ToastUtils.showToastWithDuration(consumer.context, MetaStringIds.vod_play_source_no_foud, DrawableIds.toast_err);
            consumer.helper.notifyFinished();
        } else if (TextUtils.isEmpty(source.getAcctKey())) {
            ToastUtils.showToastWithDuration(consumer.context, MetaStringIds.vod_cloud_password_error, DrawableIds.toast_err);
            consumer.helper.notifyFinished();
        } else {
            // The starting item's audio language, set by selectSource, is copied to every item so
            // the whole playlist keeps that language.
            String language = ((PlayInfo) consumer.list.get(consumer.index)).getAudioLanguage();
            Iterator it = consumer.list.iterator();
            while (it.hasNext()) {
                ((PlayInfo) it.next()).setAudioLanguage(language);
            }
            // Clearing the dialog makes the next source request build a new one.
            consumer.helper.playSourceDialog = null;
            consumer.helper.startPlayback(consumer.context, consumer.list, consumer.index, consumer.helper.playToken, null);
        }
    }
}
