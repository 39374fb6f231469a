/*
 * Binds rows of any item type through BaseBindingListAdapter with UserMixItemBinding; the layout
 * and the variable id that receives each item come from the caller unchanged.
 */
package com.cv.media.m.profile.adapter;

import android.content.Context;

import com.cv.media.m.profile.binding.UserMixItemBinding;
import com.cv.media.profile.ui.BaseBindingListAdapter;

/**
 * Adapter for the mixed rows of the favorite and watch lists, bound through UserMixItemBinding.
 * The items are of more than one type, so the fragments cast them when clicked.
 */
public class MixListAdapter extends BaseBindingListAdapter<Object, UserMixItemBinding> {
    public MixListAdapter(Context context, int layoutId, int modelVariableId) {
        super(context, layoutId, modelVariableId);
    }
}
