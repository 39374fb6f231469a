/*
 * Binds the contact-us layout to a ContactViewModel. The model's enabled LiveData shows or hides
 * the FrameLayout container, its email LiveData fills editSubscribeEmail, and clicks on
 * clearEmailButton call markInputEmpty. Changes only set bits in mDirtyFlags and request a rebind;
 * executeBindings later takes the bits and refreshes just the views whose masks match. Bit 1 is
 * the enabled LiveData (slot 0), bit 2 the email LiveData (slot 1), bit 4 a new view model and bit
 * 8 invalidateAll.
 */
package com.cv.media.lib.settings.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.cv.media.c.ui.edittext.KeySpecialEdittext;
import com.cv.media.c.ui.textview.MediumTextView;
import com.cv.media.c.ui.textview.RegularTextView;
import com.cv.media.c.ui.view.RegionLimitFocusWrapper;
import com.cv.media.lib.settings.BindingVariables;
import com.cv.media.lib.settings.ViewIds;
import com.cv.media.lib.settings.click.PositionClickListener;
import com.cv.media.m.settings.viewmodel.ContactViewModel;

public class FragmentContactUsBindingImpl extends FragmentContactUsBinding implements PositionClickListener.PositionClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludedViews = null;

    /**
     * Maps layout view ids to slots 4 to 9 of the array from mapBindings; slots 0 to 3 are the
     * tagged views (root wrapper, container, clearEmailButton, editSubscribeEmail) that the
     * private constructor reads by index.
     */
    private static final SparseIntArray sViewsWithIds;
    private final FrameLayout container;
    private long mDirtyFlags;
    private final RegionLimitFocusWrapper rootWrapper;
    private final View.OnClickListener mCallback;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(ViewIds.layout_email, 4);
        sparseIntArray.put(ViewIds.email_subscribed, 5);
        sparseIntArray.put(ViewIds.edit_subscribe_email, 6);
        sparseIntArray.put(ViewIds.layout_edit, 7);
        sparseIntArray.put(ViewIds.btnSubscribe, 8);
        sparseIntArray.put(ViewIds.recylerView, 9);
    }

    public FragmentContactUsBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // The count 10 must cover the highest slot used, 9; mapBindings returns the views found by
        // tag or by id at those indices.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 10, sIncludedViews, sViewsWithIds));
    }

    /**
     * Called from onFieldChange for slot 0; returning true makes ViewDataBinding request a rebind,
     * while false drops the notification.
     */
    private boolean onChangeViewModelVisible(MutableLiveData<Boolean> mutableLiveData, int fieldId) {
        if (fieldId != BindingVariables.all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        // Replaces any pending bits with 8 rather than OR-ing into them. Every mask in
        // executeBindings (15, 13, 14 and 8) includes 8, so the next pass refreshes visibility,
        // text and the click listener.
        synchronized (this) {
            this.mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 for the enabled LiveData
        // and 1 for the email LiveData; any other slot returns false.
        if (localFieldId == 0) {
            return onChangeViewModelVisible((MutableLiveData) object, fieldId);
        }
        if (localFieldId != 1) {
            return false;
        }
        return onChangeViewModelEmail((MutableLiveData) object, fieldId);
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        // Only BindingVariables.viewModel is accepted; a value of another type fails the cast with
        // ClassCastException.
        if (BindingVariables.viewModel != variableId) {
            return false;
        }
        setViewModel((ContactViewModel) variable);
        return true;
    }

    @Override // com.cv.media.lib.settings.click.PositionClickListener.PositionClickCallback
    public final void onPositionClick(int i2, View view) {
        ContactViewModel contactViewModel;
        boolean z = this.viewModel != null;
        if (z) {
            contactViewModel = this.viewModel;
        } else {
            contactViewModel = null;
        }
        if (z) {
            contactViewModel.markInputEmpty();
        }
    }

    /**
     * Bit 4 is in masks 13 and 14, so the next pass reads both LiveData from the new model and
     * moves the observers to them. A null model unregisters both slots, hides the container and
     * clears the text.
     */
    public void setViewModel(ContactViewModel contactViewModel) {
        this.viewModel = contactViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(BindingVariables.viewModel);
        super.requestRebind();
    }

    private boolean onChangeViewModelEmail(MutableLiveData<String> mutableLiveData, int fieldId) {
        if (fieldId != BindingVariables.all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        boolean enabled;
        String str;
        int containerVisibility;
        long j;
        // Taking and clearing the bits in one locked step means a change arriving during this pass
        // sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        ContactViewModel contactViewModel = this.viewModel;
        // For example, an email change alone leaves j = 2: 15 & 2 passes, but 13 & 2 is 0, so
        // visibility is skipped. 14 & 2 passes, so only the text is read and set.
        if ((15 & j) != 0) {
            long j2 = j & 13;
            if (j2 != 0) {
                LiveData<Boolean> enabledLiveData = contactViewModel != null ? contactViewModel.getEnabledLiveData() : null;
                updateLiveDataRegistration(0, enabledLiveData);
                // safeUnbox turns a null value or a missing LiveData into false, which hides the
                // container.
                enabled = ViewDataBinding.safeUnbox(enabledLiveData != null ? enabledLiveData.getValue() : null);
                if (j2 != 0) {
                    if (enabled) {
                        j |= 32;
                    } else {
                        j |= 16;
                    }
                }
                if (enabled) {
                    containerVisibility = View.VISIBLE;
                } else {
                    containerVisibility = View.GONE;
                }
            } else {
                containerVisibility = 0;
            }
            if ((j & 14) != 0) {
                LiveData<String> emailLiveData = contactViewModel != null ? contactViewModel.getEmailLiveData() : null;
                updateLiveDataRegistration(1, emailLiveData);
                if (emailLiveData != null) {
                    str = emailLiveData.getValue();
                } else {
                    str = null;
                }
            } else {
                str = null;
            }
        } else {
            str = null;
            containerVisibility = 0;
        }
        if ((8 & j) != 0) {
            // Runs only on the first bind, since bit 8 is set only by invalidateAll().
            this.clearEmailButton.setOnClickListener(this.mCallback);
        }
        if ((14 & j) != 0) {
            TextViewBindingAdapter.setText(this.editSubscribeEmail, str);
        }
        if ((j & 13) != 0) {
            this.container.setVisibility(containerVisibility);
        }
    }

    private FragmentContactUsBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // Slot 2 goes to clearEmailButton and slot 3 to editSubscribeEmail, while emailLabel
        // receives slot 6, the view with id edit_subscribe_email.
        super(dataBindingComponent, view, 2, (MediumTextView) objArr[8], (ImageView) objArr[2], (RegularTextView) objArr[6], (RegularTextView) objArr[5], (KeySpecialEdittext) objArr[3], (LinearLayout) objArr[7], (RelativeLayout) objArr[4], (RecyclerView) objArr[9]);
        this.mDirtyFlags = -1L;
        this.clearEmailButton.setTag(null);
        this.editSubscribeEmail.setTag(null);
        RegionLimitFocusWrapper regionLimitFocusWrapper = (RegionLimitFocusWrapper) objArr[0];
        this.rootWrapper = regionLimitFocusWrapper;
        regionLimitFocusWrapper.setTag(null);
        FrameLayout frameLayout = (FrameLayout) objArr[1];
        this.container = frameLayout;
        frameLayout.setTag(null);
        setRootTag(view);
        // Created once and given this binding as its callback; executeBindings attaches it to
        // clearEmailButton whenever bit 8 is set.
        this.mCallback = new PositionClickListener(this, 1);
        // Replaces the -1 set above with 8 and schedules the first executeBindings.
        invalidateAll();
    }
}
