/*
 * Supplies the season grid cells on top of SelectorAdapter, labeling each season by its number. A
 * season reads as cached or caching when the cache service reports a count above zero for this
 * show and season. Its background reflects, in order of precedence, being the shared selection,
 * being linked, or not being on the air.
 */
package com.cv.media.m.meta.vod.detail.selector;

import android.content.Context;
import android.view.View;

import com.cv.media.c.interfaces.service.play.ICacheService;
import com.cv.media.meta.DrawableIds;

import api.model.Season;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

public class SeasonAdapter extends SelectorAdapter<Season> {

    /**
     * Show id passed along with the season number to both cache counts.
     */
    private long showId;

    public SeasonAdapter(Context context, long showId,  List<Season> seasons, SharedState state) {
        super(context, seasons, state);

        this.showId  = showId;
    }

    @Override
    protected String getLabel(Season season) {
        return Long.toString(season.getSeasonNo());
    }

    @Override
    protected boolean isLinked(Season item) {
        return item.getLinked() == 1;
    }

    @Override
    protected boolean isCached(Season item) {
        return ARouter.getInstance().navigation(ICacheService.class).countByStatus(showId, item.getSeasonNo()) > 0;
    }

    @Override
    protected boolean isCaching(Season item) {
        return ARouter.getInstance().navigation(ICacheService.class).countByRange(showId, item.getSeasonNo()) > 0;
    }

    @Override
    protected void styleItem(View convertView, Season item) {

        int defaultSelectorResId = getSelectorResId();
        // The shared selection is compared with the season number, not the list index: with
        // seasons 1, 2, 3 and selectedPosition 2, the cell labeled 2 gets the selected background.
        if (state.selectedPosition == item.getSeasonNo()) {
            convertView.setBackgroundResource(DrawableIds.season_selected_selector);
        } else {

            // Linked wins over the on-air check; a season that is not linked and whose on-air flag
            // is not 0 keeps the not-connected selector from getSelectorResId.
            if (isLinked(item)) {
                defaultSelectorResId = DrawableIds.season_connected_selector;
            } else if (item.getIsOnTheAir() == 0) {
                // not on the air
                defaultSelectorResId = DrawableIds.season_not_on_the_air_selector;
            }

            convertView.setBackgroundResource(defaultSelectorResId);
        }
    }

    protected int getSelectorResId() {
        return DrawableIds.season_not_connected_selector;
    }
}
