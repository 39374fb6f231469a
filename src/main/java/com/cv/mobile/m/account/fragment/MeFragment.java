/*
 * Runs the account "me" screen. bindViews subscribes observers to the view model's login state,
 * sub accounts and recharge status and to the message service's unread count, puts a click
 * listener on each menu item, and creates the sub account adapter. Tapping a sub account row
 * either posts action 2 for the add placeholder, or makes the tapped account current. In that case
 * it rebuilds the list of the other sub accounts and hides that list. AccountManager and the view
 * model both hold the current sub account, and this code keeps them in step.
 */
package com.cv.mobile.m.account.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.core.business.account.manager.AccountManager;
import com.app.core.business.account.model.RechargeStatus;
import com.cv.media.account.login.SubAccount;
import com.app.module.mobile.account.AccountLayoutIds;
import com.app.module.mobile.account.adapter.SubAccountAdapter;
import com.app.module.mobile.account.databinding.MeBinding;
import com.app.module.mobile.account.ui.MeAvatarClickListener;
import com.app.module.mobile.account.ui.MeBalanceClickListener;
import com.app.module.mobile.account.ui.MeClickListener;
import com.app.module.mobile.account.ui.MeHelpClickListener;
import com.app.module.mobile.account.ui.MeLogoutClickListener;
import com.app.module.mobile.account.ui.MeRechargeClickListener;
import com.app.module.mobile.account.ui.MeSettingsClickListener;
import com.app.module.mobile.account.ui.MeSwitchClickListener;
import com.app.module.mobile.account.ui.MeVipClickListener;
import com.app.module.mobile.account.ui.loginStateObserverImpl;
import com.app.module.mobile.account.ui.rechargeStatusObserverImpl;
import com.app.module.mobile.account.ui.subAccountListObserverImpl;
import com.app.module.mobile.account.ui.unreadCountObserverImpl;
import com.cv.media.c.account.viewmodel.MeViewModel;
import com.cv.media.c.interfaces.service.message.IMessageService;
import com.cv.media.lib.mvx.mvvm.MVVMBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MeFragment extends MVVMBaseFragment<MeViewModel, MeBinding> implements AdapterView.OnItemClickListener {


    /**
     * Attaches an empty arguments bundle, so the fragment carries no start parameters.
     */
    public static MeFragment newInstance() {
        Bundle args = new Bundle();
        MeFragment fragment = new MeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return AccountLayoutIds.account_fragment_me;
    }

    /**
     * The four observers are built as fields, each holding this fragment, so they exist before
     * bindViews subscribes them.
     */
    public Observer<Boolean> loginStateObserver = new loginStateObserverImpl(this);

    public Observer<Long> unreadCountObserver = new unreadCountObserverImpl(this);

    public Observer<List<SubAccount>> subAccountListObserver = new subAccountListObserverImpl(this);

    public Observer<RechargeStatus> rechargeStatusObserver= new rechargeStatusObserverImpl(this);

    @Override
    public int getPageId() {
        return 33;
    }

    public SubAccountAdapter subAccountAdapter;

    @Override
    public void bindViews() {

        // Observing with the fragment as lifecycle owner delivers updates only while it is active
        // and drops the observer when it is destroyed.
        this.viewModel.loginState.observe(this, loginStateObserver);

        this.viewModel.subAccounts.observe(this, subAccountListObserver);

        this.viewModel.rechargeStatus.observe(this, rechargeStatusObserver);

        // The message service is fetched through ARouter navigation by interface, and its unread
        // count LiveData is observed like the view model's data.
        ARouter.getInstance().navigation(IMessageService.class).getUnreadCount().observe(this, unreadCountObserver);

        this.binding.subAccountList.setExpanded(false);
        this.binding.meContent.meButton.setOnClickListener(new MeClickListener(this));
        this.binding.meContent.rechargeItem.itemRoot.setOnClickListener(new MeRechargeClickListener(this));
        this.binding.meContent.rechargeNotice.setOnClickListener(new MeRechargeClickListener(this));
        this.binding.meContent.balanceItem.itemRoot.setOnClickListener(new MeBalanceClickListener(this));
        this.binding.meContent.settingsItem.itemRoot.setOnClickListener(new MeSettingsClickListener(this));
        this.binding.meContent.logoutItem.itemRoot.setOnClickListener(new MeLogoutClickListener(this));
        this.binding.meContent.helpItem.itemRoot.setOnClickListener(new MeHelpClickListener(this));
        this.binding.meContent.switchItem.itemRoot.setOnClickListener(new MeSwitchClickListener(this));
        this.binding.meContent.vipItem.itemRoot.setOnClickListener(new MeVipClickListener(this));
        this.binding.meContent.avatarView.setOnClickListener(new MeAvatarClickListener(this));

        // onItemClick reads this adapter's items, so bindViews must run before any item click.
        subAccountAdapter = new SubAccountAdapter(getContext());
    }

    public static final int INITIAL_MODE = 0;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<SubAccount> items = this.subAccountAdapter.items;
        // The position indexes straight into the adapter's items, which must match the rows shown.
        SubAccount subAccount = items == null ? null : items.get(position);
        // id -1 marks the placeholder entry for adding a sub account
        if (subAccount.getSubAccountId().longValue() == -1L) {
            this.viewModel.action.setValue(2);
        } else {
            // The manager is updated first because the loop below compares each id against the
            // manager's current id; swapping the order would leave the newly chosen account in the
            // list.
            AccountManager.getInstance().setCurrentSubAccount(subAccount);
            this.viewModel.currentSubAccount.setValue(subAccount);
            MutableLiveData<List<SubAccount>> subAccounts = this.viewModel.subAccounts;
            List<SubAccount> list = new ArrayList<>();
            // Builds a fresh list of every sub account the manager holds except the current one,
            // rather than editing the old list in place.
            for (SubAccount other : AccountManager.getInstance().subAccounts) {
                if (other.getSubAccountId().longValue() != AccountManager.getInstance().getCurrentSubAccountId()) {
                    list.add(other);
                }
            }
            // The add placeholder is appended only while the plan's device limit is above the
            // others plus the current one: limit 3 with one other gives 3 > 2, so it is added, but
            // limit 2 gives 2 > 2, so it is not. It is also skipped when there is no plan.
            if (AccountManager.getInstance().rechargePlan != null && AccountManager.getInstance().rechargePlan.getDeviceLimit() > list.size() + 1) {
                SubAccount addItem = new SubAccount();
                addItem.setSubAccountId(-1L);
                list.add(addItem);
            }
            // Posting the list notifies subAccountListObserver.
            subAccounts.setValue(list);
            this.viewModel.showSubAccounts.setValue(Boolean.FALSE);
        }
    }
}
