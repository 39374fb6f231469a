/*
 * Binds the personal-center layout to a PersonalViewModel. It observes four LiveData values (login
 * state, tab index, VIP state and nickname) and turns their changes into bits in a dirty mask, so
 * the next binding pass redraws only the views those bits touch. The status text and the avatar
 * depend first on login state, and VIP state and nickname are read only on the logged-in path.
 * Four text views (nicknameText, vipText, idText, mobileText) act as tab buttons. A click goes
 * through a PositionClickListener into onItemClick, which asks the view model to select a tab. The
 * tab index then comes back as the selected state of those same views.
 */
package com.cv.media.m.account.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.cv.media.account.AccountStringIds;
import com.cv.media.account.BR;
import com.cv.media.account.DrawableRes;
import com.cv.media.account.ViewIds;
import com.cv.media.m.account.listener.PositionClickListener;

public class PersonalFragmentBindingImpl extends PersonalActivityBinding implements PositionClickListener.ClickCallback {

    /**
     * There are no included layouts, so mapBindings creates no child bindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression get fixed slots after the bound views. The
     * left menu header goes to slot 7 and the view pager to slot 8 of the 9-slot bindings array.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.left_menu_head, 7);
        sViewsWithIds.put(ViewIds.fragment_viewpager, 8);
    }
    // views
    private final android.widget.RelativeLayout rootLayout;
    // click listeners
    private final android.view.View.OnClickListener mboxandroidxdatabindingViewDataBindingNonNullsviewModel;
    /**
     * The four listeners differ only in the source id given to PositionClickListener, and
     * onItemClick maps ids 1 to 4 to tabs 0 to 3. They are built once and attached only when the
     * invalidate-all bit is set.
     */
    private final android.view.View.OnClickListener mboxandroidxdatabindingViewDataBindingNonNullsviewModel2;
    private final android.view.View.OnClickListener mboxandroidxdatabindingViewDataBindingNonNullsviewModel3;
    private final android.view.View.OnClickListener mboxandroidxdatabindingViewDataBindingNonNullsviewModel4;

    public PersonalFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated tree into a 9-entry array. Slot 0 is the root
        // RelativeLayout, slots 1 to 6 hold the views with expressions, and slots 7 and 8 hold the
        // id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private PersonalFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of local observable fields. It must match slots 0 to 3 used by
        // updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 4
            , (com.cv.media.lib.ui.viewpager.FragmentViewPager) bindings[8]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[2]
            );
        // Each bound view has its binding tag cleared once it is held in a field.
        this.avatarView.setTag(null);
        this.nicknameText.setTag(null);
        this.mobileText.setTag(null);
        this.idText.setTag(null);
        this.vipText.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.levelText.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // The listeners are created before invalidateAll, so the first pass, which carries the
        // invalidate-all bit, has them ready to attach.
        this.mboxandroidxdatabindingViewDataBindingNonNullsviewModel4 = new PositionClickListener(this, 4);
        this.mboxandroidxdatabindingViewDataBindingNonNullsviewModel2 = new PositionClickListener(this, 2);
        this.mboxandroidxdatabindingViewDataBindingNonNullsviewModel3 = new PositionClickListener(this, 3);
        this.mboxandroidxdatabindingViewDataBindingNonNullsviewModel = new PositionClickListener(this, 1);
        // Leaves only bit 0x20 set. That bit is inside every input mask executeBindings checks, so
        // the first pass evaluates every expression and attaches the listeners.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit means a pass is still owed, including the all-ones starting value. Reading
        // under the same lock as the writers makes their updates visible here.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so bits already pending are dropped. Nothing is
                // lost, because 0x20 alone reruns every block.
                dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    /**
     * Handles slot 2. Only a change reported as BR.all sets the VIP bit. Returning true tells the
     * base class a rebind is needed, and false leaves the change ignored.
     */
    private boolean onVipStateChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelVipState, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles slot 1 the same way, setting the tab-index bit.
     */
    private boolean onTabIndexChanged(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelTabIndex, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles slot 3 the same way, setting the nickname bit.
     */
    private boolean onNicknameChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelNickname, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles slot 0 the same way, setting the login bit.
     */
    private boolean onLoginStateChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelLoginState, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings: 0
        // login state, 1 tab index, 2 VIP state, 3 nickname. Changing a slot here without changing
        // it there would mark the wrong bit. Unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onLoginStateChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onTabIndexChanged((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onVipStateChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onNicknameChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Only the viewModel variable is accepted, and any other id returns false so the
            // caller knows nothing was set. A value of the wrong type fails the cast with
            // ClassCastException.
            if (BR.viewModel == variableId) {
                setViewModel((com.cv.media.c.account.viewmodel.PersonalViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // The view model is read once, so the null check and the call use the same reference. A
        // click before any view model is set does nothing.
        com.cv.media.c.account.viewmodel.PersonalViewModel viewModel = this.viewModel;



        // The tab is the source id minus 1. For example, mobileText carries id 4 and selects tab
        // 3. Any other id matches no case and does nothing.
        switch(sourceId) {
            case 1: {

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.selectTab(0);
                }
                break;
            }
            case 2: {

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.selectTab(1);
                }
                break;
            }
            case 3: {

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.selectTab(2);
                }
                break;
            }
            case 4: {

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.selectTab(3);
                }
                break;
            }
        }
    }
    public void setViewModel(com.cv.media.c.account.viewmodel.PersonalViewModel ViewModel) {
        // Bit 0x10 lies inside every input mask (0x3f, 0x3d, 0x32, 0x39, 0x35), so a new view
        // model re-reads and re-registers all four LiveData values. Only the listener block, keyed
        // to 0x20 alone, is skipped.
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        // Notifies observers of this binding, then schedules a pass instead of running one now.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock. A change that arrives while this
            // pass runs sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.cv.media.c.account.viewmodel.PersonalViewModel viewModel = this.viewModel;
        java.lang.Boolean viewModelLoginState = null;
        java.lang.Integer viewModelTabIndex = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelVipState = null;
        java.lang.Boolean viewModelVipStateGetValue = null;
        java.lang.String viewModelNickname = null;
        boolean viewModelTabIndexIntValue0 = false;
        int javaLangObjectViewDataBindingSafeUnboxViewModelTabIndex = 0;
        boolean viewModelTabIndexIntValue2 = false;
        boolean viewModelTabIndexIntValue3 = false;
        boolean androidxdatabindingViewDataBindingSafeUnboxViewModelLoginState = false;
        boolean androidxdatabindingViewDataBindingSafeUnboxViewModelVipState = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelLoginState1 = null;
        boolean viewModelTabIndexIntValue1 = false;
        java.lang.String userStateTextJavaLangStringNicknameAndroidStringAccountUserstateNoLogin = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelNickname1 = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelTabIndex1 = null;

        if ((dirtyFlags & 0x3fL) != 0) {



                // Mask 0x3d covers login, VIP, nickname, view model and invalidate-all, which are
                // the inputs of both login-dependent outputs. Masks 0x39 and 0x35 are subsets of
                // it, so the login value is always computed before the text and avatar steps read
                // it.
                if ((dirtyFlags & 0x3dL) != 0) {
                        if (viewModel != null) {
                            viewModelLoginState1 = viewModel.getLoginState();
                        }
                    // Points slot 0 at whatever login LiveData the view model returns now, or at
                    // none when there is no view model.
                    updateLiveDataRegistration(0, viewModelLoginState1);


                    if (viewModelLoginState1 != null) {
                        viewModelLoginState = viewModelLoginState1.getValue();
                    }

                    // A missing view model or an unset value unboxes to false, so after the
                    // negation below it is shown as not logged in.
                    androidxdatabindingViewDataBindingSafeUnboxViewModelLoginState = ViewDataBinding.safeUnbox(viewModelLoginState);
                    // from here on true while not logged in
                    androidxdatabindingViewDataBindingSafeUnboxViewModelLoginState = !androidxdatabindingViewDataBindingSafeUnboxViewModelLoginState;
                    // Derives branch bits for this pass only. Bit 0x40 (logged in) later gates
                    // reading the nickname, and 0x100 gates reading VIP state, so each is fetched
                    // only when the logged-in branch will show it.
                    if((dirtyFlags & 0x39L) != 0) {
                        if(androidxdatabindingViewDataBindingSafeUnboxViewModelLoginState) {
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                        }
                    }
                    if((dirtyFlags & 0x35L) != 0) {
                        if(androidxdatabindingViewDataBindingSafeUnboxViewModelLoginState) {
                                dirtyFlags |= 0x200L;
                        }
                        else {
                                dirtyFlags |= 0x100L;
                        }
                    }

                    if (androidxdatabindingViewDataBindingSafeUnboxViewModelLoginState) {
                        // The no-login string is loaded only when it will be shown; otherwise it
                        // stays null and the nickname is used instead.
                        userStateTextJavaLangStringNicknameAndroidStringAccountUserstateNoLogin = levelText.getResources().getString(AccountStringIds.account_userstate_no_login);
                    }
                }
                // Mask 0x32 covers tab index, view model and invalidate-all. A null or unset index
                // unboxes to 0, so the first label shows as selected.
                if ((dirtyFlags & 0x32L) != 0) {
                        if (viewModel != null) {
                            viewModelTabIndex1 = viewModel.getTabIndex();
                        }
                    updateLiveDataRegistration(1, viewModelTabIndex1);


                    if (viewModelTabIndex1 != null) {
                        viewModelTabIndex = viewModelTabIndex1.getValue();
                    }

                    javaLangObjectViewDataBindingSafeUnboxViewModelTabIndex = ViewDataBinding.safeUnbox(viewModelTabIndex);

                    viewModelTabIndexIntValue2 = (javaLangObjectViewDataBindingSafeUnboxViewModelTabIndex) == (2);
                    viewModelTabIndexIntValue3 = (javaLangObjectViewDataBindingSafeUnboxViewModelTabIndex) == (3);
                    viewModelTabIndexIntValue0 = (javaLangObjectViewDataBindingSafeUnboxViewModelTabIndex) == (0);
                    viewModelTabIndexIntValue1 = (javaLangObjectViewDataBindingSafeUnboxViewModelTabIndex) == (1);
                }
        }
        android.graphics.drawable.Drawable viewModelVipStateAvatarViewInfoBigBlueAvatarViewInfoBigRed = null;

        // Runs only when logged in and an avatar input changed, and slot 2 is re-registered only
        // on this path. Example: a VIP change while logged out sets 0x4, which leads to 0x200
        // rather than 0x100. The VIP value is then not read, and the avatar becomes info_big.
        if ((dirtyFlags & 0x100L) != 0) {

                if (viewModel != null) {
                    viewModelVipState = viewModel.getVipState();
                }
            updateLiveDataRegistration(2, viewModelVipState);


                if (viewModelVipState != null) {
                    viewModelVipStateGetValue = viewModelVipState.getValue();
                }

                androidxdatabindingViewDataBindingSafeUnboxViewModelVipState = ViewDataBinding.safeUnbox(viewModelVipStateGetValue);
            if((dirtyFlags & 0x100L) != 0) {
                if(androidxdatabindingViewDataBindingSafeUnboxViewModelVipState) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }


            // A null VIP value unboxes to false and takes info_big_red; true takes info_big_blue.
            if (!androidxdatabindingViewDataBindingSafeUnboxViewModelVipState) {
                viewModelVipStateAvatarViewInfoBigBlueAvatarViewInfoBigRed = androidx.appcompat.content.res.AppCompatResources.getDrawable(avatarView.getContext(), DrawableRes.info_big_red);
            }
            else {
                viewModelVipStateAvatarViewInfoBigBlueAvatarViewInfoBigRed = androidx.appcompat.content.res.AppCompatResources.getDrawable(avatarView.getContext(), DrawableRes.info_big_blue);
            }
        }
        // The nickname is read, and slot 3 re-registered, only when 0x40 marks the logged-in text
        // branch. Example: a nickname change sets 0x8, and login is re-read. Because 0x8 hits
        // 0x39, bit 0x40 is set when logged in. Because 0x8 misses 0x35, the avatar is left alone,
        // and levelText gets the new nickname.
        if ((dirtyFlags & 0x40L) != 0) {

            if (viewModel != null) {
                viewModelNickname1 = viewModel.getNickname();
            }
            updateLiveDataRegistration(3, viewModelNickname1);


            if (viewModelNickname1 != null) {
                viewModelNickname = viewModelNickname1.getValue();
            }
        }
        android.graphics.drawable.Drawable viewModelLoginStateAvatarViewInfoBigViewModelVipStateDrawable = null;
        java.lang.String viewModelLoginStateAccountUserstateNoLoginViewModelNickname = null;
        if ((dirtyFlags & 0x39L) != 0) {

                // When logged out this is the no-login string. Otherwise it is the nickname, which
                // may be null if unset.
                viewModelLoginStateAccountUserstateNoLoginViewModelNickname = androidxdatabindingViewDataBindingSafeUnboxViewModelLoginState ? userStateTextJavaLangStringNicknameAndroidStringAccountUserstateNoLogin : viewModelNickname;
        }
        if ((dirtyFlags & 0x35L) != 0) {

            // Logged out always shows info_big whatever the VIP state; logged in uses the VIP
            // drawable chosen above.
            viewModelLoginStateAvatarViewInfoBigViewModelVipStateDrawable = androidxdatabindingViewDataBindingSafeUnboxViewModelLoginState ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(avatarView.getContext(), DrawableRes.info_big)) : viewModelVipStateAvatarViewInfoBigBlueAvatarViewInfoBigRed;
        }

        if ((dirtyFlags & 0x35L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.avatarView, viewModelLoginStateAvatarViewInfoBigViewModelVipStateDrawable);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // Each label is selected only when the tab index equals its tab. An index from 0 to 3
            // therefore selects exactly one label, and any other value selects none.
            com.cv.media.lib.mvx.mvvm.ViewBindingAdapters.setSelected(this.nicknameText, viewModelTabIndexIntValue0);
            com.cv.media.lib.mvx.mvvm.ViewBindingAdapters.setSelected(this.mobileText, viewModelTabIndexIntValue3);
            com.cv.media.lib.mvx.mvvm.ViewBindingAdapters.setSelected(this.idText, viewModelTabIndexIntValue2);
            com.cv.media.lib.mvx.mvvm.ViewBindingAdapters.setSelected(this.vipText, viewModelTabIndexIntValue1);
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // The listeners are attached only on invalidate-all. They read the current view model
            // at click time, so setting a new view model needs no re-attach.
            this.nicknameText.setOnClickListener(mboxandroidxdatabindingViewDataBindingNonNullsviewModel);
            this.mobileText.setOnClickListener(mboxandroidxdatabindingViewDataBindingNonNullsviewModel4);
            this.idText.setOnClickListener(mboxandroidxdatabindingViewDataBindingNonNullsviewModel3);
            this.vipText.setOnClickListener(mboxandroidxdatabindingViewDataBindingNonNullsviewModel2);
        }
        if ((dirtyFlags & 0x39L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.levelText, viewModelLoginStateAccountUserstateNoLoginViewModelNickname);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): login state
        flag 1 (0x2L): tab index
        flag 2 (0x4L): vip state
        flag 3 (0x8L): nickname
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): invalidate all
        flag 6 (0x40L): logged in, nickname shown
        flag 7 (0x80L): not logged in, no-login text shown
        flag 8 (0x100L): logged in, avatar from vip state
        flag 9 (0x200L): not logged in, info_big avatar
        flag 10 (0x400L): vip state false
        flag 11 (0x800L): vip state true
    flag mapping end*/
}
