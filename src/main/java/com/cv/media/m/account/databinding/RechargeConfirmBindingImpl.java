/*
 * Drives the recharge confirmation panel from a RechargeCodeViewModel by watching two LiveData
 * values, the recharge step and the recharge result. Observers and setViewModel only set bits in
 * mDirtyFlags and request a rebind. executeBindings then copies and clears those bits under the
 * lock, re-reads only the LiveData whose inputs changed and updates only the views that depend on
 * them. Bit 1 belongs to the step, 2 to the result, 4 to the view model and 8 to a full rebind.
 * Clicks on the title come back into this object and start a card recharge.
 */
package com.cv.media.m.account.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cv.media.account.login.AccountPlan;
import com.cv.media.c.account.viewmodel.RechargeCodeViewModel;
import com.cv.media.c.ui.textview.MediumTextView;
import com.cv.media.c.ui.textview.RegularTextView;
import com.cv.media.account.AccountStringIds;
import com.cv.media.account.BindingVariables;
import com.cv.media.account.ViewIds;
import com.cv.media.m.account.adapter.AccountViewBindings;
import com.cv.media.m.account.adapter.AccountViewUtils;
import com.cv.media.m.account.listener.PositionClickListener;

public class RechargeConfirmBindingImpl extends RechargeConfirmBinding implements PositionClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    static {
        includes = null;
        // Slots 6 to 8 are filled by view ID rather than by binding tag, after the six tagged
        // views in slots 0 to 5.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(ViewIds.llPlan, 6);
        viewsWithIds.put(ViewIds.tvPlanDesConfirm, 7);
        viewsWithIds.put(ViewIds.llExpire, 8);
    }
    private long mDirtyFlags = -1L;
    private final View.OnClickListener clickListener;

    public RechargeConfirmBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Nine slots cover the highest index, 8, read by the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includes, viewsWithIds));
    }

    private RechargeConfirmBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 sizes the observed-field table for ids 0 (step) and 1 (result) handled in
        // onFieldChange.
        super(bindingComponent, root, 2
            , (MediumTextView) bindings[5]
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[8]
            , (LinearLayout) bindings[6]
            , (RelativeLayout) bindings[0]
            , (MediumTextView) bindings[4]
            , (MediumTextView) bindings[3]
            , (TextView) bindings[7]
            , (RegularTextView) bindings[1]
        );
        // Each tagged view's tag is reset to null once mapping has located it; the three ID-only
        // views are left as they are.
        this.confirmTitleText.setTag(null);
        this.detailLayout.setTag(null);
        this.rootLayout.setTag(null);
        this.amountText.setTag(null);
        this.payText.setTag(null);
        this.submitText.setTag(null);

        setRootTag(root);
        // init listeners
        this.clickListener = new PositionClickListener(this, 1);

        // Sets the full-rebind bit, so the first executeBindings fills every view and installs the
        // click listener.
        invalidateAll();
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
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; 8 alone is enough because every mask in executeBindings
            // includes it.
            mDirtyFlags = 8L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object value, int fieldId) {
        switch (localFieldId) {
            case 0: return onChangeCodeState((MutableLiveData) value, fieldId);
            case 1: return onChangeResult((MutableLiveData) value, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-value change (BindingVariables.all) marks the step dirty; any other field id is
     * reported as unhandled and leaves the flags unchanged.
     */
    private boolean onChangeCodeState(MutableLiveData<Integer> liveData, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized (this) {
                mDirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeResult(MutableLiveData<AccountPlan> liveData, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized (this) {
                mDirtyFlags |= 2L;
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BindingVariables.viewModel == variableId) {
            setViewModel((RechargeCodeViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void onItemClick(int position, View view) {
        // localize variables for thread safety
        RechargeCodeViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = false;

        // With no model set the click is dropped; position and view are not used.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.submitCardRecharge();
        }
    }
    /**
     * ORs in bit 4, so the next executeBindings reads both LiveData sources from the new model and
     * moves both observer registrations to them.
     */
    @Override
    public void setViewModel(RechargeCodeViewModel viewModel) {
        mViewModel = viewModel;
		synchronized(this) {
			mDirtyFlags |= 4;
		}
		notifyPropertyChanged(BindingVariables.viewModel);
		super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RechargeCodeViewModel viewModel = mViewModel;
        boolean stepConfirmBoolean = false;
        AccountPlan result = null;
        String stepConfirmString = null;
        long currentExpireTs = 0L;
        String upgradedPlanName = null;
        boolean isAutoRecharge = false;
        int detailVisibility = 0;

        // 0xf is any of the four bits. The step group (0xd = full, model, step) and the result
        // group (0xe = full, model, result) then run independently of each other.
        if ((dirtyFlags & 0xfL) != 0L) {
            if ((dirtyFlags & 0xdL) != 0L) {
                LiveData<Integer> step = viewModel != null ? viewModel.getRechargeStep() : null;
                // Moves the field-0 observer to the current step LiveData; a null source, as with
                // no model, leaves field 0 unobserved.
                updateLiveDataRegistration(0, step);
                // A missing step unboxes to 0, so the title is active only when the step value is
                // exactly 1.
                stepConfirmBoolean = safeUnbox(step != null ? step.getValue() : null) == 1;
            }
            long resultDirty = dirtyFlags & 0xeL;
            if (resultDirty != 0L) {
                LiveData<AccountPlan> resultData = viewModel != null ? viewModel.getRechargeResult() : null;
                updateLiveDataRegistration(1, resultData);
                result = resultData != null ? resultData.getValue() : null;
                int code;
                // With no result the code falls back to 0. That picks the high-plan text and keeps
                // the detail layout visible, leaving the expiry timestamp at 0 and the upgraded
                // plan name null.
                if (result != null) {
                    code = result.getCode();
                    currentExpireTs = result.getCurrentExpireTs();
                    upgradedPlanName = result.getUpgradedPlanName();
                } else {
                    code = 0;
                }
                // result code 20004 selects the auto monthly plan text and hides the detail layout
                isAutoRecharge = code == 20004;
                if (resultDirty != 0L) {
                    if (isAutoRecharge) {
                        // These bits only record which branch was taken. Of them, only 0x40, set
                        // for a non-auto result, is tested below to allow reading the current plan
                        // name.
                        dirtyFlags = dirtyFlags | 0x20L | 0x80L | 512L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x10L | 0x40L | 256L;
                    }
                }
                stepConfirmString = submitText.getResources()
                        .getString(isAutoRecharge ? AccountStringIds.account_recharge_auto_monthplan
                        : AccountStringIds.account_recharge_highplan);
                // 4 hides the detail layout while keeping its space; 0 shows it.
                detailVisibility = isAutoRecharge ? 4 : 0;
            }
        }
        // Example: code 20004 sets 0x20 rather than 0x40, so the name stays null. Any other code
        // with a non-null result reads getCurrentPlanName(). The check below also nulls the name
        // whenever the result group was skipped.
        String currentPlanName = (dirtyFlags & 0x40L) != 0L && result != null ? result.getCurrentPlanName() : null;
        long resultDirty = dirtyFlags & 0xeL;
        if (resultDirty == 0L || isAutoRecharge) {
            currentPlanName = null;
        }
        if ((dirtyFlags & 0xdL) != 0L) {
            // Also runs after a model swap; a new model with no step value makes the title
            // inactive.
            AccountViewUtils.setActive(this.confirmTitleText, stepConfirmBoolean);
        }
        if ((dirtyFlags & 8L) != 0L) {
            // Installed only on a full rebind, since the listener object never changes after
            // construction.
            this.confirmTitleText.setOnClickListener(clickListener);
        }
        if (resultDirty != 0L) {
            this.detailLayout.setVisibility(detailVisibility);
            // An expiry timestamp of 0 is passed on when there is no result.
            AccountViewUtils.setDateText(this.amountText, currentExpireTs);
            TextViewBindingAdapter.setText(this.payText, upgradedPlanName);
            // Both calls target submitText and setText runs first, so the plan text is the
            // pattern into which the current plan name is formatted.
            TextViewBindingAdapter.setText(this.submitText, stepConfirmString);
            AccountViewBindings.setFormattedText(this.submitText, currentPlanName);
        }
    }
}
