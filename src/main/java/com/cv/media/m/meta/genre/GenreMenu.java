package com.cv.media.m.meta.genre;

import android.app.Activity;

import com.cv.media.server.model.MetaItem;
import com.cv.media.m.meta.vod.recycle.BaseRecycleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu list adapter whose rows are all drawn by one GenreMenuAdapter delegate.
 */
public class GenreMenu extends BaseRecycleAdapter<List<MetaItem>> {

    public GenreMenu(Activity act) {
        this(act, new ArrayList<>());
    }

    public GenreMenu(Activity act, List<MetaItem> items) {
        super();

        delegatesManager.addDelegate(new GenreMenuAdapter(act, this));

        setItems(items);
    }

    /**
     * Select item
     *
     * @param position The item position to select
     */
    @Override
    public void selectItem(int position) {
        // Every row is redrawn after selection, so the row that lost the selection refreshes too.
        // The rows are rebound in place, so the focused row keeps its focus.
        super.selectItem(position);

        notifyItemRangeChanged(0, getItemCount());// update all views
    }
}
