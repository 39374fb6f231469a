/*
 * Abstract binding for the avatar line layout. It holds the line's root LinearLayout, its
 * RecyclerView and its name text view as final fields, each set once by the constructor from views
 * found in the inflated layout. The static bind methods turn an already inflated view into the
 * concrete binding registered for account_item_avatar_line, using the default binding component
 * unless the legacy method is given another one.
 */
package com.cv.media.m.account.databinding;

import androidx.annotation.NonNull;

import com.cv.media.account.LayoutIds;

public abstract class AvatarLineBinding extends androidx.databinding.ViewDataBinding {

    // views
    @NonNull
    public final android.widget.LinearLayout lineRoot;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView lineRecyclerView;
    @NonNull
    public final com.cv.media.c.ui.textview.MediumTextView tvAvatarLineName;

    @NonNull
    public static AvatarLineBinding bind(@NonNull android.view.View view) {
        return bindAvatarLineLegacy(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AvatarLineBinding bindAvatarLineLegacy(@NonNull android.view.View view, @NonNull Object bindingComponent) {
        // The cast holds because the layout id selects which binding class the data binding
        // library builds for the view.
        return (AvatarLineBinding) bind(bindingComponent, view, LayoutIds.account_item_avatar_line);
    }

    protected AvatarLineBinding(Object bindingComponent, android.view.View root, int localFieldCount
            , android.widget.LinearLayout lineRoot
            , androidx.recyclerview.widget.RecyclerView lineRecyclerView
            , com.cv.media.c.ui.textview.MediumTextView tvAvatarLineName
    ) {
        super(bindingComponent, root, localFieldCount);
        this.lineRoot = lineRoot;
        this.lineRecyclerView = lineRecyclerView;
        this.tvAvatarLineName = tvAvatarLineName;
    }
}
