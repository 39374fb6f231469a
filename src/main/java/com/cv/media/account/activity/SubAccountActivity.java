/*
 * Shows the account's sub-accounts in a RecyclerView and reacts to SubAccountViewModel events: it
 * closes when the skip-sync flag turns true, shows a toast when a profile name is empty, removes
 * one entry on a pending-account event, and reloads the list when a sub-account is created or
 * selected. Adapter action callbacks either only record the entry's icon as the selected avatar
 * (sub-account ID -1) or start a profile sync and ask the view model to switch to that
 * sub-account. The selected avatar ID lives in static AvatarResources state, which onDestroy
 * resets to 0.
 */
package com.cv.media.account.activity;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.account.login.AccountInfo;
import com.cv.media.account.login.Resource;
import com.cv.media.c.account.viewmodel.SubAccountViewModel;
import com.cv.media.c.interfaces.service.profile.IProfileService;
import com.cv.media.account.AccountStringIds;
import com.cv.media.account.BindingVariables;
import com.cv.media.account.LayoutIds;
import com.cv.media.m.account.adapter.SubAccountAdapter;
import com.cv.media.m.account.databinding.ActivitySubaccountBinding;
import com.cv.media.account.util.AvatarResources;
import com.cv.media.account.session.AccountManager;

import app.toast.ToastUtils;

import javax.inject.Inject;

/**
 * Registers this screen under the ARouter path so it can be opened by route.
 */
@Route(path = "/account/p_subaccount")
public class SubAccountActivity extends
    ComponentSubAccountActivity<SubAccountViewModel, ActivitySubaccountBinding>
    implements SubAccountAdapter.OnSubAccountActionListener {
    /**
     * 是否是切换账号设置子账号
     */
    private boolean isSwitchSub = false;
    /**
     * Injected adapter; initView wires it to the RecyclerView and registers this activity as its
     * listeners.
     */
    @Inject
    SubAccountAdapter adapter;
    @Inject
    LinearLayoutManager layoutManager;
    /**
     * Receives every value from the view model's result LiveData.
     */
    @Inject
    Observer<Resource> observer;

    @Override
    public int getLayoutId() {
        return LayoutIds.account_activity_subaccount;
    }

    @Override
    protected int getVariableId() {
        return BindingVariables.viewModel;
    }

    @Override
    protected void initView() {
        // A missing extra defaults to false; the flag turns on the adapter's edit mode and is
        // passed on to switchSubAccount.
        isSwitchSub = getIntent().getBooleanExtra("switch_sub", false);
        binding.containerRecycle.setLayoutManager(layoutManager);
        binding.containerRecycle.setAdapter(adapter);
        ((SimpleItemAnimator) binding.containerRecycle.getItemAnimator()).setSupportsChangeAnimations(false);
        // Routes adapter actions to onSubAccountAction.
        adapter.setOnSubAccountActionListener(this);
        adapter.setEditMode(isSwitchSub);
        // Each observer is tied to this activity'SimpleItemAnimator lifecycle, so callbacks stop once it is
        // destroyed.
        viewModel.getSkipSyncLiveData().observe(this, v -> onFinishEvent(v));
        viewModel.getNameNullLiveData().observe(this, v -> onNameNullEvent(v));
        viewModel.getPendingAccountLiveData().observe(this, v -> onRemoved(v));
        viewModel.getSubAccountLiveData().observe(this, v -> onCreated(v));
        viewModel.getSelectedAccountLiveData().observe(this, v -> onUpdated(v));
        viewModel.getMessageLiveData().observe(this, v -> onToast(v));
        // Result resources go to the injected observer rather than to a method of this class.
        viewModel.getResultLiveData().observe(this, observer);
        // Avatar clicks only change the shared selected avatar ID; the view model is not called.
        adapter.setOnSubAccountClickListener(v -> onAvatarSelected(v));
    }

    private void onFinishEvent(Boolean b) {
        if (b) {
            finish();
        }
    }

    private void onNameNullEvent(Boolean b) {
        if (b) {
            ToastUtils.showToast(this, AccountStringIds.account_add_profile_name_null);
        }
    }

    /**
     * Removes just the given entry from the adapter instead of reloading the list.
     */
    private void onRemoved(AccountInfo accountInfo) {
        adapter.removeSubAccount(accountInfo);
    }

    /**
     * The new account is not used; the whole adapter is reloaded.
     */
    private void onCreated(AccountInfo accountInfo) {
        adapter.reload();
    }

    /**
     * The updated account is not used; the whole adapter is reloaded.
     */
    private void onUpdated(AccountInfo accountInfo) {
        adapter.reload();
    }

    private void onToast(String message) {
        ToastUtils.showText(this, message);
    }

    private void onAvatarSelected(AccountInfo accountInfo) {
        applyAvatar(accountInfo);
    }

    @Override
    public void onSubAccountAction(View v, AccountInfo accountInfo) {
        // An ID of -1 takes the avatar-only path: an entry with icon ID 5 sets the selected avatar
        // ID to 5, and no sync or switch happens.
        if (accountInfo.getSubAccountId() == -1) {
            applyAvatar(accountInfo);
        } else {
            // Profile data for the current account and the chosen sub-account is synced through
            // the routed IProfileService before the view model switches accounts.
            com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(IProfileService.class).syncProfileData(AccountManager.getInstance().getAccountId(), accountInfo.getSubAccountId());
            viewModel.switchSubAccount(accountInfo, isSwitchSub);
        }
    }

    private void applyAvatar(AccountInfo accountInfo) {
        // Writes static shared state that onDestroy later resets to 0.
        AvatarResources.setSelectedAvatarId(accountInfo.getIconId());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared selected icon is reset to 0 so a later screen does not inherit this screen'SimpleItemAnimator
        // choice.
        AvatarResources.setSelectedAvatarId(0L);
    }
}
