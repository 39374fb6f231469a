/*
 * Declares typed references to the speed-test layout's action button, progress bar and text views,
 * plus a SpeedTestViewModel slot. It binds an already inflated view of
 * ResourceIds.settings_fragment_test_speed. bind(View) forwards the default DataBindingComponent
 * to the two-argument bind, which asks ViewDataBinding for the registered binding and casts it.
 */
package com.cv.media.lib.settings.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cv.media.c.ui.textview.RegularTextView;
import com.cv.media.lib.settings.ResourceIds;
import com.cv.media.m.settings.viewmodel.SpeedTestViewModel;

public abstract class FragmentTestSpeedBinding extends ViewDataBinding {
    public final Button actionButton;
    public final ProgressBar speedProgress;
    public final RegularTextView averageSpeed;
    public final RegularTextView totalSize;
    public final RegularTextView currentSpeed;
    public final RegularTextView elapsedTime;
    public final RegularTextView currentSpeedUnit;
    public final RegularTextView totalSizeLabel;
    public final RegularTextView totalSizeValue;
    protected SpeedTestViewModel viewModel;

    /**
     * i2 is the observable local field count for ViewDataBinding; FragmentTestSpeedBindingImpl
     * passes 5, one slot for each LiveData it observes. The text-view parameters are assigned in
     * order, so their position, not their name, decides which field each view lands in.
     */
    protected FragmentTestSpeedBinding(Object obj, View view, int i2, Button button, ProgressBar progressBar, RegularTextView regularTextView, RegularTextView regularTextView2, RegularTextView regularTextView3, RegularTextView regularTextView4, RegularTextView regularTextView5, RegularTextView regularTextView6, RegularTextView regularTextView7) {
        super(obj, view, i2);
        this.actionButton = button;
        this.speedProgress = progressBar;
        this.averageSpeed = regularTextView;
        this.totalSize = regularTextView2;
        this.currentSpeed = regularTextView3;
        this.elapsedTime = regularTextView4;
        this.currentSpeedUnit = regularTextView5;
        this.totalSizeLabel = regularTextView6;
        this.totalSizeValue = regularTextView7;
    }

    public static FragmentTestSpeedBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentTestSpeedBinding bind(View view, Object obj) {
        return (FragmentTestSpeedBinding) ViewDataBinding.bind(obj, view, ResourceIds.settings_fragment_test_speed);
    }
}
