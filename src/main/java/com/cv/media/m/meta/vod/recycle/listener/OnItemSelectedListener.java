/*
 * No-op ItemEventListener for MetaRecyclerViewTV. Both callbacks have empty bodies, so a subclass
 * can override only the one it uses.
 */
package com.cv.media.m.meta.vod.recycle.listener;

import android.view.View;

import com.cv.media.m.meta.vod.view.MetaRecyclerViewTV;

public class OnItemSelectedListener implements MetaRecyclerViewTV.ItemEventListener {

    @Override
    public void onItemSelected(MetaRecyclerViewTV recyclerView, View itemView, int position) {
    }

    @Override
    public void onItemUnselected(MetaRecyclerViewTV recyclerView, View oldView, int position) {

    }
}
