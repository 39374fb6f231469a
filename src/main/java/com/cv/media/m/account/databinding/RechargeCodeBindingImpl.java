/*
 * Binds the recharge-code layout to a RechargeCodeViewModel and nests the progress layout as a
 * child binding. Three LiveData values from the view model (loading, recharge step and recharge
 * code) are observed in local slots 0 to 2. Their changes set dirty bits, and executeBindings
 * re-reads only the affected values and pushes them to the code field and the child's loading
 * flag. The close image and submit text call back through PositionClickListener into onItemClick,
 * which forwards to requestClose or submitRecharge. Each pass also runs the child's pending
 * bindings, so loading reaches the progress bar in the same pass.
 */
package com.cv.media.m.account.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.cv.media.account.BR;
import com.cv.media.account.LayoutIds;
import com.cv.media.account.ViewIds;
import com.cv.media.m.account.listener.PositionClickListener;

public class RechargeCodeBindingImpl extends RechargeCodeBinding implements PositionClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // There are nine slots in all. The included account_layout_progress sits under the root
        // (index 0), and its binding goes into slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0
            , new java.lang.String[]{"account_layout_progress"}
            , new int[]{4}
            , new int[]{LayoutIds.account_layout_progress});
        // Views with ids but no expressions take slots 5 to 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.tvTitleRecharge, 5);
        sViewsWithIds.put(ViewIds.llContent, 6);
        sViewsWithIds.put(ViewIds.tvRechargeDes, 7);
        sViewsWithIds.put(ViewIds.tvRechargeRemaind, 8);
    }
    // views
    private final com.cv.media.m.account.databinding.ProgressLayoutBinding progressLayout;
    // click listeners
    private final android.view.View.OnClickListener mboxandroidxdatabindingViewDataBindingNonNullsviewModel;
    private final android.view.View.OnClickListener mboxandroidxdatabindingViewDataBindingNonNullsviewModel2;

    public RechargeCodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private RechargeCodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields, matching slots 0 to 2 used by updateLiveDataRegistration and
        // onFieldChange.
        super(bindingComponent, root, 3
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (com.cv.media.c.ui.edittext.KeySpecialEdittext) bindings[2]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.cv.media.c.ui.textview.RegularTextView) bindings[7]
            , (com.cv.media.c.ui.textview.BoldTextView) bindings[8]
            , (com.cv.media.c.ui.textview.MediumTextView) bindings[5]
            );
        this.submitText.setTag(null);
        this.closeImage.setTag(null);
        this.codeEditText.setTag(null);
        // Linking the child to this binding routes the child's rebind requests through this one.
        this.progressLayout = (com.cv.media.m.account.databinding.ProgressLayoutBinding) bindings[4];
        setContainedBinding(this.progressLayout);
        this.rootLayout.setTag(null);
        setRootTag(root);
        this.mboxandroidxdatabindingViewDataBindingNonNullsviewModel = new PositionClickListener(this, 1);
        this.mboxandroidxdatabindingViewDataBindingNonNullsviewModel2 = new PositionClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A pass pending in the child also counts as pending here, because this binding runs the
        // child's bindings from its own pass.
        if (progressLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x10L;
        }
        // The child is invalidated along with the parent, so a full refresh also redraws the
        // progress bar.
        progressLayout.invalidateAll();
        requestRebind();
    }

    /**
     * Slot 2 holds the LiveData from getRechargeCode(); a BR.all change sets 0x4.
     */
    private boolean onCodeChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelCode, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 0 holds the LiveData from getLoading(); a BR.all change sets 0x1.
     */
    private boolean onSubmitEnabledChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelSubmitEnabled, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 holds the LiveData from getRechargeStep(); a BR.all change sets 0x2.
     */
    private boolean onRemainderChanged(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelRemainder, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Unknown slots return false and leave the flags alone.
        switch (localFieldId) {
            case 0 :
                return onSubmitEnabledChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onRemainderChanged((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onCodeChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The child gets the same lifecycle owner, so both observe under one lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        progressLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Only BR.viewModel is accepted, and any other id returns false.
            if (BR.viewModel == variableId) {
                setViewModel((com.cv.media.c.account.viewmodel.RechargeCodeViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        // The view model is read once, so the null check and the call use the same reference.
        // Clicks before a view model is set are ignored.
        com.cv.media.c.account.viewmodel.RechargeCodeViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // Source id 1 comes from the close image's listener and id 2 from the submit text's. Any
        // other id does nothing.
        switch(sourceId) {
            case 1: {

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.requestClose();
                }
                break;
            }
            case 2: {

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.submitRecharge();
                }
                break;
            }
        }
    }
    @Override
    public void setViewModel(com.cv.media.c.account.viewmodel.RechargeCodeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 lies in all three input masks (0x19, 0x1a, 0x1c), so a new view model
            // re-reads and re-registers all three LiveData values. The listener block, keyed to
            // 0x10, is not rerun.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so bits set during this pass
            // trigger another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.cv.media.c.account.viewmodel.RechargeCodeViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelSubmitEnabled = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelRemainder = null;
        boolean viewModelRemainderIntValue0 = false;
        java.lang.Boolean viewModelSubmitEnabled1 = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelCode = null;
        int javaLangObjectViewDataBindingSafeUnboxViewModelRemainder = 0;
        java.lang.String viewModelCode1 = null;
        java.lang.Integer viewModelRemainder1 = null;

        if ((dirtyFlags & 0x1fL) != 0) {



                // Mask 0x19 covers the loading slot, view model and invalidate-all.
                if ((dirtyFlags & 0x19L) != 0) {
                        if (viewModel != null) {
                            viewModelSubmitEnabled = viewModel.getLoading();
                        }
                    updateLiveDataRegistration(0, viewModelSubmitEnabled);


                    if (viewModelSubmitEnabled != null) {
                        viewModelSubmitEnabled1 = viewModelSubmitEnabled.getValue();
                    }
                }
                // Mask 0x1a covers the step slot, view model and invalidate-all, and a null or
                // unset step unboxes to 0 and counts as step 0. Example: the step changes to 0 and
                // sets 0x2. Only this block and the focus call run, and the code text and loading
                // stay as they were.
                if ((dirtyFlags & 0x1aL) != 0) {
                        if (viewModel != null) {
                            viewModelRemainder = viewModel.getRechargeStep();
                        }
                    updateLiveDataRegistration(1, viewModelRemainder);


                    if (viewModelRemainder != null) {
                        viewModelRemainder1 = viewModelRemainder.getValue();
                    }

                    javaLangObjectViewDataBindingSafeUnboxViewModelRemainder = ViewDataBinding.safeUnbox(viewModelRemainder1);

                    viewModelRemainderIntValue0 = (javaLangObjectViewDataBindingSafeUnboxViewModelRemainder) == (0);
                }
                // Mask 0x1c covers the code slot, view model and invalidate-all.
                if ((dirtyFlags & 0x1cL) != 0) {
                        if (viewModel != null) {
                            viewModelCode = viewModel.getRechargeCode();
                        }
                    updateLiveDataRegistration(2, viewModelCode);


                    if (viewModelCode != null) {
                        viewModelCode1 = viewModelCode.getValue();
                    }
                }
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // The listeners are attached only on a full invalidate. They read the current view
            // model on click, so changing it needs no re-attach.
            this.submitText.setOnClickListener(mboxandroidxdatabindingViewDataBindingNonNullsviewModel2);
            this.closeImage.setOnClickListener(mboxandroidxdatabindingViewDataBindingNonNullsviewModel);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // Whether the step equals 0 is passed to AccountViewUtils.requestFocusPosted together
            // with the code field.
            com.cv.media.m.account.adapter.AccountViewUtils.requestFocusPosted(this.codeEditText, viewModelRemainderIntValue0);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // The raw code, which is null when unset, goes to AccountViewUtils.formatWithDashes
            // for the code field.
            com.cv.media.m.account.adapter.AccountViewUtils.formatWithDashes(this.codeEditText, viewModelCode1);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // The Boolean is passed as is, and the child binding turns null into false and hides
            // its bar.
            this.progressLayout.setLoading(viewModelSubmitEnabled1);
        }
        // Runs the child's pending bindings inside this pass, after its loading value was set, so
        // the progress bar updates together with the parent.
        executeBindingsOn(progressLayout);
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.getSubmitEnabled()
        flag 1 (0x2L): viewModel.getRemainder()
        flag 2 (0x4L): viewModel.getCode()
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): invalidate all
    flag mapping end*/
}
