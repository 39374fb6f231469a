/*
 * Binds MediaItem items to UserMixItemBinding rows. All behaviour comes from the base adapter.
 */
package com.cv.media.profile.ui;

import android.content.Context;

import com.cv.media.dao.model.MediaItem;
import com.cv.media.m.profile.binding.UserMixItemBinding;

public class HistoryListAdapter extends BaseBindingListAdapter<MediaItem, UserMixItemBinding> {
    public HistoryListAdapter(Context context, int layoutId, int modelVariableId) {
        super(context, layoutId, modelVariableId);
    }
}
