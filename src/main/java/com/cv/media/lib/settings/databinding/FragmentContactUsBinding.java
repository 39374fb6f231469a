/*
 * Declares typed references to the contact-us layout's views and a ContactViewModel slot, and
 * creates a binding for a view already inflated from that layout. bind(View) passes the default
 * DataBindingComponent to the two-argument bind. That overload asks ViewDataBinding to build the
 * binding registered for ResourceIds.settings_fragment_contact_us and casts the result. A concrete
 * subclass fills the fields and reacts to the view model.
 */
package com.cv.media.lib.settings.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cv.media.c.ui.edittext.KeySpecialEdittext;
import com.cv.media.c.ui.textview.MediumTextView;
import com.cv.media.c.ui.textview.RegularTextView;
import com.cv.media.lib.settings.ResourceIds;
import com.cv.media.m.settings.viewmodel.ContactViewModel;

public abstract class FragmentContactUsBinding extends ViewDataBinding {
    public final MediumTextView btnSubscribe;
    public final ImageView clearEmailButton;
    public final RegularTextView emailLabel;
    public final RegularTextView emailSubscribed;
    public final KeySpecialEdittext editSubscribeEmail;
    public final LinearLayout layoutEdit;
    public final RelativeLayout layoutEmail;
    public final RecyclerView recyclerView;
    /**
     * Set through the subclass's setViewModel or setVariable; null is accepted and leaves the
     * bound views in their empty state.
     */
    protected ContactViewModel viewModel;

    /**
     * i2 goes to ViewDataBinding as the number of observable local fields the subclass may
     * register; FragmentContactUsBindingImpl passes 2, one for each LiveData slot it uses.
     */
    protected FragmentContactUsBinding(Object obj, View view, int i2, MediumTextView mediumTextView, ImageView imageView, RegularTextView regularTextView, RegularTextView regularTextView2, KeySpecialEdittext keySpecialEdittext, LinearLayout linearLayout, RelativeLayout relativeLayout, RecyclerView recyclerView) {
        super(obj, view, i2);
        this.btnSubscribe = mediumTextView;
        this.clearEmailButton = imageView;
        this.emailLabel = regularTextView;
        this.emailSubscribed = regularTextView2;
        this.editSubscribeEmail = keySpecialEdittext;
        this.layoutEdit = linearLayout;
        this.layoutEmail = relativeLayout;
        this.recyclerView = recyclerView;
    }

    public static FragmentContactUsBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentContactUsBinding bind(View view, Object obj) {
        return (FragmentContactUsBinding) ViewDataBinding.bind(obj, view, ResourceIds.settings_fragment_contact_us);
    }
}
