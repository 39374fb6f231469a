/*
 * Declares the typed binding for the recharge activity layout. It exposes its FrameLayout
 * container and holds a RechargeViewModel for subclasses. bind looks up the binding for an
 * inflated view of that layout using the default component.
 */
package com.cv.media.m.account.databinding;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cv.media.account.LayoutIds;

public abstract class RechargeActivityBinding extends ViewDataBinding {
    public final android.widget.FrameLayout container;
    /**
     * This class sets no value here; it is held for subclasses.
     */
    protected com.cv.media.c.account.viewmodel.RechargeViewModel mViewModel;

    protected RechargeActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout container
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
    }

    public static RechargeActivityBinding bind(View view) {
        return bindWith(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RechargeActivityBinding bindWith(View view,
                                                   Object bindingComponent) {
        // The layout id tells the lookup which binding class to build, and the cast expects that
        // class to be this type.
        return (RechargeActivityBinding)ViewDataBinding.bind(
            bindingComponent, view, LayoutIds.account_activity_recharge);
    }
}
