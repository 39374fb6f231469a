/*
 * Binds a profile screen layout to a MeViewModel. Five LiveData values (login type, sub-account
 * info, highlight content, an account flag and user info) drive text, visibility, background and
 * button state, and five click listeners send taps back to the view model. Each source owns one
 * low bit of mDirtyFlags, with 0x20 for a new view model and 0x40 for full invalidation.
 * onFieldChange and setViewModel set these bits, and executeBindings takes a snapshot of them to
 * decide which LiveData to re-read and which views to update. Higher bits are set only inside
 * executeBindings, to record which branch a condition took.
 */
package com.cv.media.m.account.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cv.media.c.account.LoginType;
import com.cv.media.account.login.AccountInfo;
import com.cv.media.account.login.HighlightContent;
import com.cv.media.account.login.UserInfo;
import com.cv.media.c.account.viewmodel.MeViewModel;
import com.cv.media.c.ui.textview.BoldTextView;
import com.cv.media.c.ui.textview.MediumTextView;
import com.cv.media.account.BR;
import com.cv.media.account.DrawableRes;
import com.cv.media.account.ViewIds;
import com.cv.media.m.account.adapter.AccountViewBindings;
import com.cv.media.m.account.adapter.AccountViewUtils;
import com.cv.media.m.account.listener.PositionClickListener;

public class AccountMeBindingImpl extends MeBinding implements PositionClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by their id rather than by a binding tag, each mapped to the slot it takes in
     * the 21-entry array that mapBindings fills.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ViewIds.btn_switch, 13);
        sViewsWithIds.put(ViewIds.tv_id, 14);
        sViewsWithIds.put(ViewIds.tv_plan, 15);
        sViewsWithIds.put(ViewIds.tv_expire_date, 16);
        sViewsWithIds.put(ViewIds.layout_bottom, 17);
        sViewsWithIds.put(ViewIds.ll_action, 18);
        sViewsWithIds.put(ViewIds.btn_confirm_icon, 19);
        sViewsWithIds.put(ViewIds.btn_confirm_text, 20);
    }
    // views
    private final LinearLayout mContent;
    private final FrameLayout mRoot;

    /**
     * Built once in the constructor. Each listener carries the case number that onItemClick
     * switches on, so mCallback1 carries 4, not 1.
     */
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback5;

    // StateFields
    private long mDirtyFlags = -1L;
    /**
     * mapBindings walks the inflated root and returns the 21 view slots that the private
     * constructor casts into fields.
     */
    public AccountMeBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    /**
     * Each bindings[n] cast must match the view kind in the layout. The 5 is the number of
     * observed local fields, which are ids 0 to 4 in onFieldChange and in
     * updateLiveDataRegistration.
     */
    private AccountMeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 5
            , (MediumTextView) bindings[9]
            , (LinearLayout) bindings[11]
            , (ImageView) bindings[19]
            , (BoldTextView) bindings[20]
            , (MediumTextView) bindings[10]
            , (ImageView) bindings[4]
            , (ImageView) bindings[13]
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[17]
            , (LinearLayout) bindings[5]
            , (LinearLayout) bindings[18]
            , (MediumTextView) bindings[6]
            , (MediumTextView) bindings[16]
            , (MediumTextView) bindings[14]
            , (MediumTextView) bindings[3]
            , (MediumTextView) bindings[15]
            , (MediumTextView) bindings[8]
            , (MediumTextView) bindings[7]
            , (MediumTextView) bindings[12]
            );
        // The binding tags were needed only by mapBindings to find these views, so they are
        // cleared, leaving each view's tag free; the root and content layout below get the same
        // treatment.
        this.bindEmailButton.setTag(null);
        this.accountLayout.setTag(null);
        this.rechargeButton.setTag(null);
        this.settingsIcon.setTag(null);
        this.profileLayout.setTag(null);
        this.vipLayout.setTag(null);
        this.mRoot = (FrameLayout) bindings[0];
        this.mRoot.setTag(null);
        this.mContent = (LinearLayout) bindings[1];
        this.mContent.setTag(null);
        this.accountLabelText.setTag(null);
        this.subAccountText.setTag(null);
        this.accountHintText.setTag(null);
        this.deviceLoginText.setTag(null);
        this.footerText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new PositionClickListener(this, 4);
        // The numbers map to onItemClick cases: 1 settings icon, 2 bind-email button, 3 recharge
        // button, 4 account layout and 5 switch button, as wired in executeBindings.
        mCallback2 = new PositionClickListener(this, 1);
        mCallback3 = new PositionClickListener(this, 2);
        mCallback4 = new PositionClickListener(this, 3);
        mCallback5 = new PositionClickListener(this, 5);
        // Replaces the -1L start value with 0x40, so the first pass runs every block, including
        // the one that attaches the listeners.
        invalidateAll();
    }

    /**
     * Any set bit means a pass is owed; the flags are read under the same lock the writers use.
     */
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
     * 0x40 lies inside every source mask tested in executeBindings, so the next pass refreshes
     * every view and re-registers every LiveData.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * localFieldId is the index given to updateLiveDataRegistration, and 3 is the account flag.
     * Returning true tells the base class a rebind is needed; unknown ids return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoginType((MutableLiveData<LoginType>) object, fieldId);
            case 1 :
                return onChangeViewModelSubAccount((MutableLiveData<AccountInfo>) object, fieldId);
            case 2 :
                return onChangeViewModelHighlightContent((MutableLiveData<HighlightContent>) object, fieldId);
            case 3 :
                return onChangeViewModelFlag((MutableLiveData<Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelUserInfo((MutableLiveData<UserInfo>) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-value change (BR.ALL) counts. It sets bit 0x1, which both login-type masks
     * (0x61 and 0x69) contain. The four handlers below follow the same pattern with 0x2, 0x4, 0x8
     * and 0x10.
     */
    private boolean onChangeViewModelLoginType(MutableLiveData<LoginType> ViewModelLoginType, int fieldId) {
        if (fieldId == BR.ALL) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSubAccount(MutableLiveData<AccountInfo> ViewModelSubAccount, int fieldId) {
        if (fieldId == BR.ALL) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHighlightContent(MutableLiveData<HighlightContent> ViewModelHighlightContent, int fieldId) {
        if (fieldId == BR.ALL) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFlag(MutableLiveData<Boolean> ViewModelFlag, int fieldId) {
        if (fieldId == BR.ALL) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUserInfo(MutableLiveData<UserInfo> ViewModelUserInfo, int fieldId) {
        if (fieldId == BR.ALL) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Only BR.viewModel is accepted; any other id returns false, so the caller knows the variable
     * is not part of this layout.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((MeViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x20 is in every source mask, so swapping the view model re-reads all five LiveData and
     * moves their registrations to the new instance. A null view model leaves every value null.
     */
    public void setViewModel(MeViewModel ViewModel) {
        this.meViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and clearing under the lock means a change that arrives mid-pass sets fresh bits
        // for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MeViewModel viewModel = meViewModel;
        boolean useMacBackground = true;
        boolean viewModelLoginTypeDidLogin;
        int deviceLoginVisibility;
        String viewModelSubAccountName;
        HighlightContent viewModelHighlightContentValue;
        UserInfo viewModelUserInfoValue;
        boolean viewModelUserInfoNull;
        int accountTextVisibility;
        // 0x7f covers every source bit. When none is set, the defaults in the final else are used
        // and no view block below fires, because the higher bits they test are only set inside
        // this block.
        if ((dirtyFlags & 0x7fL) != 0) {
            // 0x69 groups login type (0x1), the account flag (0x8), the view model and
            // invalidation. A flag change alone also re-reads the login type, because the
            // background choice depends on both.
            if ((dirtyFlags & 0x69L) != 0) {
                LiveData<LoginType> viewModelLoginType = (viewModel != null) ? viewModel.getLoginType() : null;
                updateLiveDataRegistration(0, viewModelLoginType);
                LoginType viewModelLoginTypeValue = (viewModelLoginType != null) ? viewModelLoginType.getValue() : null;
                viewModelLoginTypeDidLogin = viewModelLoginTypeValue == LoginType.DID_LOGIN;
                if ((dirtyFlags & 0x61L) != 0) {
                    // These high bits only record which branch was taken. Later code tests
                    // 0x80000, set when the type is not DID_LOGIN, to decide whether to read the
                    // account flag.
                    dirtyFlags |= viewModelLoginTypeDidLogin ? 0x10000L : 0x8000L;
                }
                if ((dirtyFlags & 0x69L) != 0) {
                    if (viewModelLoginTypeDidLogin) {
                        dirtyFlags |= 0x100000L;
                    }
                    else {
                        dirtyFlags |= 0x80000L;
                    }
                }
                if ((dirtyFlags & 0x61L) != 0) {
                    // Login type DID_LOGIN hides the three account text views and shows
                    // deviceLoginText. Any other value, null included, does the reverse.
                    accountTextVisibility = viewModelLoginTypeDidLogin ? View.GONE : View.VISIBLE;
                    boolean viewModelLoginTypeNotDidLogin = viewModelLoginTypeValue != LoginType.DID_LOGIN;
                    dirtyFlags |= viewModelLoginTypeNotDidLogin ? 0x400000L : 0x200000L;
                    deviceLoginVisibility = viewModelLoginTypeNotDidLogin ? View.GONE : View.VISIBLE;
                }
                else {
                    accountTextVisibility = 0;
                    deviceLoginVisibility = 0;
                }
            }
            else {
                viewModelLoginTypeDidLogin = false;
                accountTextVisibility = 0;
                deviceLoginVisibility = 0;
            }
            if ((dirtyFlags & 0x62L) != 0) {
                LiveData<AccountInfo> viewModelSubAccount = (viewModel != null) ? viewModel.getAccountInfo() : null;
                updateLiveDataRegistration(1, viewModelSubAccount);
                AccountInfo viewModelSubAccountValue = (viewModelSubAccount != null) ? viewModelSubAccount.getValue() : null;
                // getSubAccountName is called only when both the LiveData and its value are
                // non-null; otherwise the sub-account text is set to null.
                viewModelSubAccountName = (viewModelSubAccountValue != null) ? viewModelSubAccountValue.getSubAccountName() : null;
            }
            else {
                viewModelSubAccountName = null;
            }
            if ((dirtyFlags & 0x64L) != 0) {
                LiveData<HighlightContent> viewModelHighlightContent = (viewModel != null) ? viewModel.getHighlightContent() : null;
                updateLiveDataRegistration(2, viewModelHighlightContent);
                // A missing LiveData or an empty value passes null on to setHighlightText.
                viewModelHighlightContentValue = (viewModelHighlightContent != null) ? viewModelHighlightContent.getValue() : null;
            }
            else {
                viewModelHighlightContentValue = null;
            }
            if ((dirtyFlags & 0x70L) != 0) {
                LiveData<UserInfo> viewModelUserInfo = (viewModel != null) ? viewModel.getUserInfo() : null;
                updateLiveDataRegistration(4, viewModelUserInfo);
                viewModelUserInfoValue = (viewModelUserInfo != null) ? viewModelUserInfo.getValue() : null;
                viewModelUserInfoNull = viewModelUserInfoValue == null;
                if ((dirtyFlags & 0x70L) != 0) {
                    // A null user info sets 0x400 and 0x4000, so the 0x200 and 0x2000 blocks below
                    // are skipped and both buttons end up GONE.
                    if (viewModelUserInfoNull) {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x4000L;
                    }
                    else {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x2000L;
                    }
                }
            }
            else {
                viewModelUserInfoValue = null;
                viewModelUserInfoNull = false;
            }
        }
        else {
            deviceLoginVisibility = 0;
            viewModelSubAccountName = null;
            accountTextVisibility = 0;
            viewModelHighlightContentValue = null;
            viewModelUserInfoValue = null;
            viewModelUserInfoNull = false;
            viewModelLoginTypeDidLogin = false;
        }

        // the flag is only read when the login type is not DID_LOGIN
        boolean viewModelFlagNotSet;
        if ((dirtyFlags & 0x80000L) != 0) {
            LiveData<Boolean> viewModelFlag = (viewModel != null) ? viewModel.getAccountFlag() : null;
            // Registration id 3 is refreshed only on this path.
            updateLiveDataRegistration(3, viewModelFlag);
            // safeUnbox turns a null Boolean into false, so an unset flag counts as not set.
            viewModelFlagNotSet = !ViewDataBinding.safeUnbox((viewModelFlag != null) ? viewModelFlag.getValue() : null);
        }
        else {
            viewModelFlagNotSet = false;
        }

        int rechargeVisibility;
        if ((dirtyFlags & 0x200L) != 0) {
            boolean viewModelUserInfoCanShowRechargeBtn = (viewModelUserInfoValue != null) ? viewModelUserInfoValue.canShowRechargeBtn() : false;
            // canShowRechargeBtn true gives VISIBLE and false gives GONE. 0x100 and 0x80 only
            // record the branch.
            dirtyFlags |= viewModelUserInfoCanShowRechargeBtn ? 0x100L : 0x80L;
            rechargeVisibility = viewModelUserInfoCanShowRechargeBtn ? View.VISIBLE : View.GONE;
        }
        else {
            rechargeVisibility = 0;
        }

        int bindEmailVisibility;
        if ((dirtyFlags & 0x2000L) != 0) {
            boolean viewModelUserInfoCanShowBindEmailBtn = (viewModelUserInfoValue != null) ? viewModelUserInfoValue.canShowBindEmailBtn() : false;
            dirtyFlags |= viewModelUserInfoCanShowBindEmailBtn ? 0x1000000L : 0x800000L;
            bindEmailVisibility = viewModelUserInfoCanShowBindEmailBtn ? View.VISIBLE : View.GONE;
        }
        else {
            bindEmailVisibility = 0;
        }

        int bindEmailButtonVisibility;
        if ((dirtyFlags & 0x70L) != 0) {
            // A null user info overrides both values with GONE. When user info is present, the
            // values from the two blocks above stand.
            if (viewModelUserInfoNull) {
                rechargeVisibility = View.GONE;
            }
            bindEmailButtonVisibility = viewModelUserInfoNull ? View.GONE : bindEmailVisibility;
        }
        else {
            bindEmailButtonVisibility = 0;
            rechargeVisibility = 0;
        }

        Drawable profileBackground;
        int settingsIconVisibility;
        if ((dirtyFlags & 0x69L) != 0) {
            // Worked cases: DID_LOGIN keeps useMacBackground true, giving the mac background and
            // an INVISIBLE settings icon. Any other login type uses the negated flag: flag true
            // gives the logged background and a visible icon, while flag false or null gives the
            // mac background.
            if (!viewModelLoginTypeDidLogin) {
                useMacBackground = viewModelFlagNotSet;
            }
            if (useMacBackground) {
                dirtyFlags |= 0x1000L;
                dirtyFlags |= 0x40000L;
            }
            else {
                dirtyFlags |= 0x800L;
                dirtyFlags |= 0x20000L;
            }
            // The drawable is resolved against profileLayout's own context, so any theme
            // attributes in it come from that view.
            profileBackground = AppCompatResources.getDrawable(this.profileLayout.getContext(),
                    useMacBackground ? DrawableRes.account_profile_mac_bg : DrawableRes.account_proflie_logged_bg);
            settingsIconVisibility = useMacBackground ? View.INVISIBLE : View.VISIBLE;
        }
        else {
            settingsIconVisibility = 0;
            profileBackground = null;
        }

        // Listeners and focus navigation are attached only on full invalidation (0x40), which the
        // constructor requests, not on data changes.
        if ((dirtyFlags & 0x40L) != 0) {
            this.bindEmailButton.setOnClickListener(mCallback3);
            this.accountLayout.setOnClickListener(mCallback1);
            this.rechargeButton.setOnClickListener(mCallback4);
            this.settingsIcon.setOnClickListener(mCallback2);
            this.btnSwitch.setOnClickListener(mCallback5);
            AccountViewBindings.setupFocusNavigation(this.mContent, true);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            this.bindEmailButton.setVisibility(bindEmailButtonVisibility);
            // accountLayout and vipLayout both go through bindLoginOrProfile with the same user
            // info, null included.
            AccountViewBindings.bindLoginOrProfile(this.accountLayout, viewModelUserInfoValue);
            this.rechargeButton.setVisibility(rechargeVisibility);
            AccountViewBindings.bindLoginOrProfile(this.vipLayout, viewModelUserInfoValue);
        }
        if ((dirtyFlags & 0x69L) != 0) {
            this.settingsIcon.setVisibility(settingsIconVisibility);
            ViewBindingAdapter.setBackground(this.profileLayout, profileBackground);
        }
        // 0x61 leaves out the flag bit, so a flag change alone does not touch these four
        // visibilities.
        if ((dirtyFlags & 0x61L) != 0) {
            this.accountLabelText.setVisibility(accountTextVisibility);
            this.subAccountText.setVisibility(accountTextVisibility);
            this.accountHintText.setVisibility(accountTextVisibility);
            this.deviceLoginText.setVisibility(deviceLoginVisibility);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            TextViewBindingAdapter.setText(this.subAccountText, viewModelSubAccountName);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            AccountViewUtils.setHighlightText(this.footerText, viewModelHighlightContentValue);
        }
    }

    /**
     * flag is the number stored in the PositionClickListener. Each case reads meViewModel at click
     * time and does nothing when it is null, so taps before setViewModel are dropped. Numbers
     * outside 1 to 5 do nothing.
     */
    @Override
    public final void onItemClick(int flag , View callbackArg_0) {
        MeViewModel viewModel;
        switch(flag) {
            case 1: {
                viewModel = meViewModel;
                if (viewModel != null) {
                    viewModel.onSettingsClick();
                }
                break;
            }
            case 2: {
                viewModel = meViewModel;
                if (viewModel != null) {
                    viewModel.onBindEmailClick();
                }
                break;
            }
            case 3: {
                viewModel = meViewModel;
                if (viewModel != null) {
                    viewModel.onRechargeClick();
                }
                break;
            }
            case 4: {
                viewModel = meViewModel;
                if (viewModel != null) {
                    viewModel.onAccountClick();
                }
                break;
            }
            case 5: {
                viewModel = meViewModel;
                if (viewModel != null) {
                    viewModel.onSubAccountClick();
                }
                break;
            }
        }
    }
}
