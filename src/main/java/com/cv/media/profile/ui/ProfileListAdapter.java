package com.cv.media.profile.ui;

import android.content.Context;

import com.cv.media.profile.item.DownloadItemState;
import com.cv.media.m.profile.binding.UserCacheItemBinding;

/**
 * Adapter for DownloadItemState rows bound through UserCacheItemBinding.
 */
public class ProfileListAdapter extends BaseBindingListAdapter<DownloadItemState, UserCacheItemBinding> {
    public ProfileListAdapter(Context context, int layoutId, int modelVariableId) {
        super(context, layoutId, modelVariableId);
    }
}
