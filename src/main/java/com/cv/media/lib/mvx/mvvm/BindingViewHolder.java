/*
 * A BaseViewHolder that attaches data binding to an already inflated item view and keeps that
 * binding for setting variables.
 */
package com.cv.media.lib.mvx.mvvm;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public class BindingViewHolder<VDB extends ViewDataBinding> extends BaseViewHolder {

    VDB binding;

    public BindingViewHolder(View itemView) {
        super(itemView);
        binding = DataBindingUtil.bind(itemView);
    }

    public VDB getBinding() {
        return binding;
    }
}
