/*
 * Binds a setup screen to SetUpViewModel: the title and error-message LiveData fill two text
 * views, while the login-state and loading LiveData decide whether a third view is shown, and
 * clicking that view calls refresh(). Observer callbacks, setViewModel and invalidateAll only set
 * bits in mDirtyFlags and request a rebind. executeBindings later takes a snapshot of those bits,
 * re-reads and re-registers the affected LiveData, and updates only the views whose bits are set.
 * The registration slots 0–3 must match the cases in onFieldChange and the field count of 4 passed
 * to the superclass.
 */
package com.cv.media.m.account.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cv.media.c.account.viewmodel.SetUpViewModel;
import com.cv.media.c.ui.textview.BoldTextView;
import com.cv.media.account.BindingVariables;
import com.cv.media.account.ViewIds;
import com.cv.media.m.account.adapter.AccountViewUtils;
import com.cv.media.m.account.listener.PositionClickListener;

public class SetUpBinding extends SetupActivityBinding implements PositionClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These views have ids but no expressions; mapBindings puts them in slots 4 and 5 of the
     * six-slot array.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ViewIds.mfc_logo, 4);
        sViewsWithIds.put(ViewIds.tv_version_des, 5);
    }

    private final android.widget.RelativeLayout rootLayout;

    /**
     * One shared listener: PositionClickListener sends clicks to onItemClick with position 1.
     */
    private final View.OnClickListener clickCallback;

    /**
     * Starts with every bit set, but invalidateAll in the constructor replaces it with 0x20.
     */
    private long mDirtyFlags = -1;

    public SetUpBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private SetUpBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of LiveData observer slots, used as ids 0–3 in
        // updateLiveDataRegistration.
        super(bindingComponent, root, 4
                , (android.widget.ImageView) bindings[4]
                , (BoldTextView) bindings[1]
                , (BoldTextView) bindings[3]
                , (BoldTextView) bindings[5]
                , (BoldTextView) bindings[2]
        );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.optionOneView.setTag(null);
        this.optionTwoView.setTag(null);
        this.optionFourView.setTag(null);
        setRootTag(root);
        this.clickCallback = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is the full-rebind bit and every mask in executeBindings includes it, so all
            // views refresh and the click listener is attached.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot-to-bit map: 0 error message sets 0x1, 1 loading sets 0x2, 2 title sets 0x4, and 3
        // login state sets 0x8.
        switch (localFieldId) {
            case 0:
                return onTitleChanged((MutableLiveData<String>) object, fieldId);
            case 1:
                return onFlagChanged((MutableLiveData<Boolean>) object, fieldId);
            case 2:
                return onStringChanged((MutableLiveData<String>) object, fieldId);
            case 3:
                return onVisibleChanged((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onTitleChanged(MutableLiveData<String> TitleObj, int fieldId) {
        // Only a whole-value change (_all) marks the field dirty; returning true makes the base
        // class schedule a rebind.
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onFlagChanged(MutableLiveData<Boolean> FlagObj, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onStringChanged(MutableLiveData<String> StringObj, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onVisibleChanged(MutableLiveData<Boolean> VisibleObj, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BindingVariables.viewModel == variableId) {
            setViewModel((SetUpViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x10 is in all three read masks, so each LiveData is fetched again from the new model
     * and its registration replaced.
     */
    public void setViewModel(SetUpViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BindingVariables.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking the snapshot and clearing it under the lock means a change that arrives
        // mid-binding sets fresh bits and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SetUpViewModel viewModel = this.viewModel;
        String viewModelTTitle = null;
        String viewModelOTitle = null;
        boolean viewModelWHidden = false;

        // The masks decode as 0x31 = full, model or error message; 0x34 = full, model or title;
        // 0x3a = full, model, login state or loading. A loading change alone re-reads login state
        // because the visibility needs both values.
        if ((dirtyFlags & 0x3fL) != 0) {
            if ((dirtyFlags & 0x31L) != 0) {
                // read viewModel.getErrorMessage()
                LiveData<String> viewModelT = null;
                if (viewModel != null) {
                    viewModelT = viewModel.getErrorMessage();
                }
                // Slot 0; passing null when there is no model drops any earlier registration for
                // the slot.
                updateLiveDataRegistration(0, viewModelT);

                if (viewModelT != null) {
                    viewModelTTitle = viewModelT.getValue();
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {
                // read viewModel.getTitle()
                LiveData<String> viewModelO = null;
                if (viewModel != null) {
                    viewModelO = viewModel.getTitle();
                }
                updateLiveDataRegistration(2, viewModelO);

                if (viewModelO != null) {
                    viewModelOTitle = viewModelO.getValue();
                }
            }
            if ((dirtyFlags & 0x3aL) != 0) {
                // read viewModel.getLoginState()
                LiveData<Boolean> viewModelW = null;
                if (viewModel != null) {
                    viewModelW = viewModel.getLoginState();
                }
                updateLiveDataRegistration(3, viewModelW);

                // safeUnbox turns null into false, so a missing model, LiveData or value counts as
                // logged out and hidden becomes true.
                viewModelWHidden = !ViewDataBinding.safeUnbox(viewModelW != null ? viewModelW.getValue() : null);
                if ((dirtyFlags & 0x3aL) != 0) {
                    if (viewModelWHidden) {
                        // These bits record the login branch for this pass only; 0x40 gates the
                        // loading read below.
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }
            }
        }

        // viewModel.getLoading() is only read while viewModel.getLoginState() is true
        boolean viewModelSFlag = false;
        if ((dirtyFlags & 0x40L) != 0) {
            // read viewModel.getLoading()
            LiveData<Boolean> viewModelS = null;
            if (viewModel != null) {
                viewModelS = viewModel.getLoading();
            }
            updateLiveDataRegistration(1, viewModelS);

            viewModelSFlag = ViewDataBinding.safeUnbox(viewModelS != null ? viewModelS.getValue() : null);
        }

        // hidden unless w() is true and s() is false
        int optionFourVisibility = 0;
        if ((dirtyFlags & 0x3aL) != 0) {
            if (viewModelWHidden) {
                // Worked cases: logged out forces the flag true, giving INVISIBLE; logged in and
                // not loading gives VISIBLE; logged in and loading gives INVISIBLE.
                viewModelSFlag = true;
            }
            if ((dirtyFlags & 0x3aL) != 0) {
                dirtyFlags |= viewModelSFlag ? 0x200L : 0x100L;
            }
            optionFourVisibility = viewModelSFlag ? View.INVISIBLE : View.VISIBLE;
        }

        if ((dirtyFlags & 0x34L) != 0) {
            TextViewBindingAdapter.setText(this.optionOneView, viewModelOTitle);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(this.optionTwoView, viewModelTTitle);
        }
        // Only the full-rebind bit runs this block, so the requestFocusIf call and the listener
        // apply on the first pass and after invalidateAll, not on LiveData changes.
        if ((dirtyFlags & 0x20L) != 0) {
            AccountViewUtils.requestFocusIf(this.optionFourView, true);

            this.optionFourView.setOnClickListener(clickCallback);
        }
        if ((dirtyFlags & 0x3aL) != 0) {
            this.optionFourView.setVisibility(optionFourVisibility);
        }
    }

    @Override
    public final void onItemClick(int position, View v) {
        // The model is read once into a local; with no model the click does nothing, and the
        // position and view are not consulted.
        SetUpViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.refresh();
        }
    }
}
