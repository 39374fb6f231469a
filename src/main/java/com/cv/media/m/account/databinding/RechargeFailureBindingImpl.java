/*
 * Binds the recharge-failure layout to a RechargeCodeViewModel by watching three of its LiveData
 * values: getRechargeStep, getToastText and getRechargeResult. A change in any of them, or a new
 * view model, sets a bit in mDirtyFlags and requests a rebind. executeBindings then takes and
 * clears those bits and updates only the views whose inputs changed. The step value decides focus
 * on titleText, and the result code and toast text go to setRechargeError on rootLayout. A click
 * on titleText calls onResultDismissed on the view model.
 */
package com.cv.media.m.account.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cv.media.account.login.AccountPlan;
import com.cv.media.c.account.viewmodel.RechargeCodeViewModel;
import com.cv.media.c.ui.textview.MediumTextView;
import com.cv.media.account.BindingVariables;
import com.cv.media.account.ViewIds;
import com.cv.media.m.account.adapter.AccountViewBindings;
import com.cv.media.m.account.adapter.AccountViewUtils;
import com.cv.media.m.account.listener.PositionClickListener;

/**
 * Implements the click callback so the listener made in the constructor can report titleText
 * clicks back to this binding.
 */
public class RechargeFailureBindingImpl extends RechargeErrorBinding implements PositionClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views found by id, mapped to their index in the bindings array. Indices 2 to 4 are
        // listed here, while 0 and 1 are found through their binding tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.ivFailure, 2);
        sViewsWithIds.put(ViewIds.tvTitleFailure, 3);
        sViewsWithIds.put(ViewIds.tvDesFailure, 4);
    }

    private final View.OnClickListener mCallback;
    /**
     * Bits are 0x1 step, 0x2 toast text, 0x4 result, 0x8 view model and 0x10 full refresh. It
     * starts with every bit set, and the constructor's invalidateAll then replaces it with 0x10
     * alone.
     */
    private long mDirtyFlags = -1L;

    public RechargeFailureBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills an array of 5 views, using the id map above and the
        // tags on the other views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private RechargeFailureBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of LiveData slots that onFieldChange switches on: 0 step, 1 toast text,
        // 2 result. The views are passed in the order the base class expects, not in array order.
        super(bindingComponent, root, 3
                , (MediumTextView) bindings[1]
                , (ImageView) bindings[2]
                , (RelativeLayout) bindings[0]
                , (TextView) bindings[4]
                , (MediumTextView) bindings[3]
        );

        // Clears the binding tags that mapBindings used to find these two views.
        this.titleText.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // One listener is made here and reused, and executeBindings attaches it to titleText. It
        // is built with this binding as its callback and the number 1.
        mCallback = new PositionClickListener(this, 1);
        invalidateAll();
    }

    /**
     * Only a change reported for the whole object (BindingVariables._all) marks bit 0x2. Returning
     * true tells the base class to schedule a rebind, while false drops the event.
     */
    private boolean onChangeViewModelMessage(MutableLiveData<String> ViewModelMessage, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same rule as the toast-text handler, marking bit 0x4 for the result slot.
     */
    private boolean onChangeViewModelResult(MutableLiveData<AccountPlan> ViewModelResult, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same rule again, marking bit 0x1 for the step slot.
     */
    private boolean onChangeViewModelStatus(MutableLiveData<Integer> ViewModelStatus, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Assigns 0x10 rather than ORing it in. That single bit is in every mask in executeBindings,
     * so the next pass refreshes all views and reattaches the click listener.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    /**
     * localFieldId is the slot number given to updateLiveDataRegistration in executeBindings, and
     * each cast matches the LiveData type registered there. Unknown slots return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelStatus((MutableLiveData<Integer>) object, fieldId);
            case 1:
                return onChangeViewModelMessage((MutableLiveData<String>) object, fieldId);
            case 2:
                return onChangeViewModelResult((MutableLiveData<AccountPlan>) object, fieldId);
        }
        return false;
    }

    /**
     * Accepts only the viewModel variable id, and any other id returns false so the caller knows
     * it was not used. A value that is not a RechargeCodeViewModel fails on the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BindingVariables.viewModel == variableId) {
            setViewModel((RechargeCodeViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Marks bit 0x8, which sits in both masks 0x19 and 0x1e, so the next pass re-reads and
     * re-registers all three LiveData values from the new view model. A null view model leaves
     * them null.
     */
    @Override
    public void setViewModel(@Nullable RechargeCodeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingVariables.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the flags under the lock. Changes that arrive while views are being
        // updated then set fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean titleTextRequestFocus = false;
        RechargeCodeViewModel ViewModel = this.mViewModel;
        LiveData<Integer> ViewModelStatus = null;
        int viewModelStatusO = 0;
        int ViewModelResultGetCode = 0;
        LiveData<String> ViewModelMessage = null;
        String viewModelMessage = null;
        LiveData<AccountPlan> ViewModelResult = null;
        AccountPlan viewModelResult = null;

        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x19 covers a step change (0x1), a new view model (0x8) or a full refresh (0x10).
            if ((dirtyFlags & 0x19L) != 0) {
                if (ViewModel != null) {
                    ViewModelStatus = ViewModel.getRechargeStep();
                }
                // Registering slot 0 makes later step changes reach onFieldChange. With no view
                // model, null is passed and the slot watches nothing.
                updateLiveDataRegistration(0, ViewModelStatus);

                // A null LiveData or value unboxes to 0, so focus is requested only when the step
                // is exactly 2. For example, step 1 gives false.
                viewModelStatusO = safeUnbox(ViewModelStatus != null ? ViewModelStatus.getValue() : null);
                titleTextRequestFocus = viewModelStatusO == 2;
            }
            // 0x1e covers toast text (0x2), result (0x4), a new view model or a full refresh. Text
            // and result are read together because setRechargeError needs both.
            if ((dirtyFlags & 0x1eL) != 0) {
                if (ViewModel != null) {
                    ViewModelMessage = ViewModel.getToastText();
                    ViewModelResult = ViewModel.getRechargeResult();
                }
                updateLiveDataRegistration(1, ViewModelMessage);
                updateLiveDataRegistration(2, ViewModelResult);
                viewModelMessage = ViewModelMessage != null ? ViewModelMessage.getValue() : null;

                viewModelResult = ViewModelResult != null ? ViewModelResult.getValue() : null;
                // With no result the code passed on is 0.
                ViewModelResultGetCode = viewModelResult != null ? viewModelResult.getCode() : 0;
            }

        }
        if ((dirtyFlags & 0x19L) != 0) {
            // This runs on every step change and passes false as well, not only when focus is
            // wanted.
            AccountViewUtils.requestFocusPosted(this.titleText, titleTextRequestFocus);
        }
        // 0x10 is only set by invalidateAll, so the listener is attached once
        if ((dirtyFlags & 0x10L) != 0) {
            this.titleText.setOnClickListener(mCallback);
        }
        if ((dirtyFlags & 0x1eL) != 0) {
            AccountViewBindings.setRechargeError(this.rootLayout, ViewModelResultGetCode, viewModelMessage);
        }
    }

    /**
     * The position argument is ignored, and with no view model bound the click does nothing.
     */
    @Override
    public final void onItemClick(int position, View view) {
        RechargeCodeViewModel ViewModel = this.mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = (ViewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            ViewModel.onResultDismissed();
        }
    }

}
