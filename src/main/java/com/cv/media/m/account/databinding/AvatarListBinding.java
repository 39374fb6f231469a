/*
 * Base binding for the account_activity_avatar_list layout: it holds the root LinearLayout and an
 * AvatarListViewModel slot, and its static methods attach to a view tree that is already inflated.
 */
package com.cv.media.m.account.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cv.media.c.account.viewmodel.AvatarListViewModel;
import com.cv.media.account.R;

public abstract class AvatarListBinding extends ViewDataBinding {

    public final LinearLayout avatarListLayout;

    protected AvatarListViewModel avatarListViewModel;

    protected AvatarListBinding(Object bindingComponent, View root, int localFieldCount
            , LinearLayout avatarListLayout) {
        super(bindingComponent, root, localFieldCount);
        this.avatarListLayout = avatarListLayout;
    }

    public static AvatarListBinding bind(View view) {
        // Uses the default binding component.
        return bindView(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AvatarListBinding bindView(View view, Object bindingComponent) {
        // The cast relies on the view having been inflated from account_activity_avatar_list.
        return (AvatarListBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.account_activity_avatar_list);
    }
}
