/*
 * Binding for the recharge success screen that mirrors a RechargeCodeViewModel's two LiveData
 * values into its texts. The recharge step and recharge result are registered as local fields 0
 * and 1, so a change to either sets bit 1 or 2 through onFieldChange. Setting the view model sets
 * 4, and invalidateAll sets 8. executeBindings then re-reads the step to decide title focus and
 * the plan to fill in the expiry date, plan name and renew status. A click on the title view
 * reaches onItemClick, which asks the view model to close.
 */
package com.cv.media.m.account.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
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
import com.cv.media.account.AccountStringIds;
import com.cv.media.account.BindingVariables;
import com.cv.media.account.ViewIds;
import com.cv.media.m.account.adapter.AccountViewUtils;
import com.cv.media.m.account.listener.PositionClickListener;

public class RechargeCodeSuccessBindingImpl extends RechargeSuccessBinding implements PositionClickListener.ClickCallback {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by id rather than by binding tag fill slots 5 to 13 of the mapped array; slots 0
     * to 4 hold the tagged views that get bound.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final View.OnClickListener clickListener;
    private long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(ViewIds.llTitleSuccess, 5);
        sViewsWithIds.put(ViewIds.ivSuccess, 6);
        sViewsWithIds.put(ViewIds.llContentSuccess, 7);
        sViewsWithIds.put(ViewIds.llPlan, 8);
        sViewsWithIds.put(ViewIds.tvPlanDesSuccess, 9);
        sViewsWithIds.put(ViewIds.vDividerSuccess1, 10);
        sViewsWithIds.put(ViewIds.llExpire, 11);
        sViewsWithIds.put(ViewIds.vDividerSuccess2, 12);
        sViewsWithIds.put(ViewIds.llStatus, 13);
    }

    public RechargeCodeSuccessBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Fourteen slots in total. The localFieldCount of 2 passed by the next constructor
        // reserves one observation slot each for the step and the result LiveData.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private RechargeCodeSuccessBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2, (MediumTextView) bindings[4], (ImageView) bindings[6], (LinearLayout) bindings[7], (LinearLayout) bindings[11], (LinearLayout) bindings[8], (LinearLayout) bindings[13], (LinearLayout) bindings[5], (RelativeLayout) bindings[0], (MediumTextView) bindings[2], (TextView) bindings[9], (MediumTextView) bindings[1], (MediumTextView) bindings[3], (View) bindings[10], (View) bindings[12]);
        tvTitleView.setTag(null);
        rootLayout.setTag(null);
        hintText.setTag(null);
        messageText.setTag(null);
        actionText.setTag(null);
        setRootTag(root);
        // The listener is built with this binding as its callback. It is attached to the title
        // view only when bit 8 is set, which the invalidateAll call right after this does.
        clickListener = new PositionClickListener(this, 1);
        invalidateAll();
    }

    private boolean onPlanChanged(MutableLiveData<AccountPlan> value, int fieldId) {
        // Only a change reported under BindingVariables.all marks the plan bit; returning true
        // tells ViewDataBinding to schedule a rebind.
        if (fieldId == BindingVariables.all) {
            synchronized (this) {
                dirtyFlags |= 2L;
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean onStatusChanged(MutableLiveData<Integer> value, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the step LiveData and slot 1 the result LiveData, matching the
        // updateLiveDataRegistration calls in executeBindings. Any other id reports no change.
        switch (localFieldId) {
            case 0 -> {
                return onStatusChanged((MutableLiveData<Integer>) object, fieldId);
            }
            case 1 -> {
                return onPlanChanged((MutableLiveData<AccountPlan>) object, fieldId);
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BindingVariables.viewModel == variableId) {
            setViewModel((RechargeCodeViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void onItemClick(int position, View v) {
        // Position and view are ignored, and with no view model set the click does nothing.
        RechargeCodeViewModel viewModel = this.viewModel;
        boolean hasViewModel = viewModel != null;
        if (hasViewModel) {
            viewModel.requestClose();
        }
    }

    @Override
    public void setViewModel(RechargeCodeViewModel viewModel) {
        // Bit 4 is in both mask 13 and mask 14, so a new view model causes both LiveData values to
        // be re-read and re-registered.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        notifyPropertyChanged(BindingVariables.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        boolean renewing = false;
        boolean rechargeDone = false;
        LiveData<AccountPlan> rechargeResult = null;
        int currentRenewing = 0;
        long currentExpireTs = 0L;
        String currentPlanName = null;
        RechargeCodeViewModel viewModel = this.viewModel;
        String renewStatusString = null;
        LiveData<Integer> rechargeStep = null;
        // Mask 15 covers every bit. Mask 13 is step, view model and full refresh, and mask 14 is
        // plan, view model and full refresh.
        if ((dirtyFlags & 15L) != 0L) {
            if ((dirtyFlags & 13L) != 0L) {
                if (viewModel != null) {
                    rechargeStep = viewModel.getRechargeStep();
                }
                // Registration runs even when the LiveData is null, which drops the observation of
                // an earlier view model's LiveData in this slot.
                updateLiveDataRegistration(0, rechargeStep);
                Integer status = rechargeStep != null ? rechargeStep.getValue() : null;
                // A null step unboxes to 0, so focus is requested only when the step value is
                // exactly 3.
                rechargeDone = safeUnbox(status) == 3;
            }
            if ((dirtyFlags & 14L) != 0L) {
                if (viewModel != null) {
                    rechargeResult = viewModel.getRechargeResult();
                }
                updateLiveDataRegistration(1, rechargeResult);
                AccountPlan currentPlan = rechargeResult != null ? rechargeResult.getValue() : null;
                // With no plan, the defaults stay: expiry 0, a null name and renewing false, so
                // the renew text shows the off string.
                if (currentPlan != null) {
                    currentRenewing = currentPlan.getCurrentRenewing();
                    currentExpireTs = currentPlan.getCurrentExpireTs();
                    currentPlanName = currentPlan.getCurrentPlanName();
                }
                renewing = currentRenewing != 0;
                if ((dirtyFlags & 14L) != 0) {
                    dirtyFlags |= renewing ? 32 : 16;
                }
                renewStatusString = actionText.getResources().getString(renewing ? AccountStringIds.account_renew_status_on : AccountStringIds.account_renew_status_off);
            }
        }
        if ((dirtyFlags & 13L) != 0L) {
            AccountViewUtils.requestFocusPosted(tvTitleView, rechargeDone);
        }
        if ((dirtyFlags & 8L) != 0L) {
            // Attached only on a full refresh, since the listener object never changes after
            // construction.
            tvTitleView.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 14L) != 0L) {
            AccountViewUtils.setDateText(hintText, currentExpireTs);
            TextViewBindingAdapter.setText(messageText, currentPlanName);
            TextViewBindingAdapter.setText(actionText, renewStatusString);
        }
    }
}
