/*
 * Holds typed references to the safe-password layout's EditText and ImageButton, plus a
 * SafePwdInputViewModel slot. It binds an already inflated view of
 * ResourceIds.settings_fragment_safe_password by passing the default DataBindingComponent to
 * ViewDataBinding.bind and casting the result.
 */
package com.cv.media.lib.settings.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cv.media.lib.settings.ResourceIds;
import com.cv.media.m.settings.viewmodel.SafePwdInputViewModel;

public abstract class FragmentSafePasswordBinding extends ViewDataBinding {
    public final EditText passwordInput;
    public final ImageButton toggleVisibilityButton;
    protected SafePwdInputViewModel viewModel;

    /**
     * i2 is the observable local field count for ViewDataBinding; the subclass passes 0.
     */
    protected FragmentSafePasswordBinding(Object obj, View view, int i2, EditText editText, ImageButton imageButton) {
        super(obj, view, i2);
        this.passwordInput = editText;
        this.toggleVisibilityButton = imageButton;
    }

    public static FragmentSafePasswordBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentSafePasswordBinding bind(View view, Object obj) {
        return (FragmentSafePasswordBinding) ViewDataBinding.bind(obj, view, ResourceIds.settings_fragment_safe_password);
    }
}
