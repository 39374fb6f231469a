/*
 * Supplies the episode grid cells on top of SelectorAdapter. Each episode is labeled by its
 * episode number and counts as linked when its linked flag equals 1. Its cached and caching state
 * comes from the cache service, keyed by the item's imdb id, season and episode.
 */
package com.cv.media.m.meta.vod.detail.selector;

import android.content.Context;
import android.view.View;

import com.cv.media.c.interfaces.service.play.ICacheService;
import com.cv.media.meta.DrawableIds;

import api.model.MediaDetail;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

public class EpisodeAdapter extends SelectorAdapter<MediaDetail> {

    public EpisodeAdapter(Context context, List<MediaDetail> episodes, SharedState state) {
        super(context, episodes, state);
    }

    @Override
    protected String getLabel(MediaDetail mediaDetail) {
        return Long.toString(mediaDetail.getEpisode());
    }

    @Override
    protected boolean isLinked(MediaDetail item) {
        return item.getLinked() == 1;
    }

    @Override
    protected boolean isCached(MediaDetail item) {
        // The ICacheService implementation is looked up through ARouter on every call. When cache
        // status is shown, SelectorAdapter runs this off the main thread.
        return ARouter.getInstance().navigation(ICacheService.class).isFinished(item.getImdbId(), item.getSeason(), item.getEpisode());
    }

    @Override
    protected boolean isCaching(MediaDetail item) {
        return ARouter.getInstance().navigation(ICacheService.class).isDownloading(item.getImdbId(), item.getSeason(), item.getEpisode());
    }

    @Override
    protected void styleItem(View convertView, MediaDetail item) {
        // Unlike SeasonAdapter, no selection check is made here, so every episode gets the
        // selector from getSelectorResId.
        convertView.setBackgroundResource(getSelectorResId());
    }

    /**
     * Subclasses can override this to swap the episode cell background.
     */
    protected int getSelectorResId() {
        return DrawableIds.episode_normal_selector;
    }
}
