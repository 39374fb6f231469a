/*
 * Binds HistoryAlbum items to UserHistoryItemBinding rows. It keeps the base adapter's empty-state
 * and update behaviour unchanged.
 */
package com.cv.media.profile.ui;

import android.content.Context;

import com.cv.media.dao.model.HistoryAlbum;
import com.cv.media.m.profile.binding.UserHistoryItemBinding;

public class CacheListAdapter extends BaseBindingListAdapter<HistoryAlbum, UserHistoryItemBinding> {
    public CacheListAdapter(Context context, int layoutId, int modelVariableId) {
        super(context, layoutId, modelVariableId);
    }
}
