/*
 * Lets an adapter receive the RecyclerView it is set on; CoverFocusRecyclerView calls it from
 * setAdapter.
 */
package com.cv.media.m.meta.vod.recycle;

import androidx.recyclerview.widget.RecyclerView;

public interface RecyclerViewAware {

    void attachRecyclerView(RecyclerView recyclerView);

}
