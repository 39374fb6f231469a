/*
 * Abstract data binding for the sub-account layout: it holds the RecyclerView and title TextView
 * found in the layout, plus a view-model slot that subclasses fill. bind() attaches to an inflated
 * view by passing the layout id and the default binding component to ViewDataBinding.bind.
 */
package com.cv.media.m.account.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cv.media.c.account.viewmodel.SubAccountViewModel;
import com.cv.media.account.LayoutIds;

public abstract class ActivitySubaccountBinding extends ViewDataBinding {
    public final RecyclerView containerRecycle;
    public final TextView titleView;

    protected SubAccountViewModel viewModel;

    protected ActivitySubaccountBinding(Object _bindingComponent, View _root, int _localFieldCount
            , RecyclerView containerRecycle
            , TextView titleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);

        this.containerRecycle = containerRecycle;
        this.titleView = titleView;
    }

    public static ActivitySubaccountBinding bind(View view) {
        return bindInternal(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivitySubaccountBinding bindInternal(View view, Object component) {
        // Casts whatever binding the library returns for the account_activity_subaccount layout
        // id, so the view must come from that layout.
        return (ActivitySubaccountBinding) ViewDataBinding.bind(component, view, LayoutIds.account_activity_subaccount);
    }
}
