/*
 * Declares typed references to the update screen's button, version texts and download-progress
 * views, plus a GenericUpdateViewModel slot. It creates a binding for a view already inflated from
 * ResourceIds.settings_fragment_generic_update. bind(View) passes the default DataBindingComponent
 * to the two-argument bind, which has ViewDataBinding build the registered binding and casts it.
 */
package com.cv.media.lib.settings.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cv.media.c.ui.textview.RegularTextView;
import com.cv.media.lib.settings.ResourceIds;
import com.cv.media.m.settings.viewmodel.GenericUpdateViewModel;

public abstract class FragmentGenericUpdateBinding extends ViewDataBinding {
    public final Button checkButton;
    public final RegularTextView currentVersion;
    public final RegularTextView downloadPercent;
    public final RegularTextView downloadSpeed;
    public final RegularTextView latestVersion;
    public final LinearLayout progressContainer;
    public final RelativeLayout rootLayout;
    /**
     * Stored by the subclass's setViewModel without triggering any view update.
     */
    protected GenericUpdateViewModel viewModel;

    /**
     * i2 is the observable local field count passed to ViewDataBinding;
     * FragmentGenericUpdateBindingImpl passes 0 because it registers no LiveData.
     */
    protected FragmentGenericUpdateBinding(Object obj, View view, int i2, Button button, RegularTextView regularTextView, RegularTextView regularTextView2, RegularTextView regularTextView3, RegularTextView regularTextView4, LinearLayout linearLayout, RelativeLayout relativeLayout) {
        super(obj, view, i2);
        this.checkButton = button;
        this.currentVersion = regularTextView;
        this.downloadPercent = regularTextView2;
        this.downloadSpeed = regularTextView3;
        this.latestVersion = regularTextView4;
        this.progressContainer = linearLayout;
        this.rootLayout = relativeLayout;
    }

    public static FragmentGenericUpdateBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentGenericUpdateBinding bind(View view, Object obj) {
        return (FragmentGenericUpdateBinding) ViewDataBinding.bind(obj, view, ResourceIds.settings_fragment_generic_update);
    }
}
