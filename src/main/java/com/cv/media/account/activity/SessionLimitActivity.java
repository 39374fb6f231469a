/*
 * Lists sessions in a RecyclerView so the user can choose which ones to log out, and can be opened
 * through the router path "/account/p_sessionlimit". The title shows the session limit read from
 * AccountManager. offlineSessions checks how many sessions are selected before passing them to the
 * view model, and results come back through sessionObserver, which is observed in initView.
 */
package com.cv.media.account.activity;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.account.session.AccountManager;
import com.cv.media.account.login.Resource;
import com.cv.media.account.AccountStringIds;
import com.cv.media.account.BindingVariables;
import com.cv.media.account.LayoutIds;
import com.cv.media.m.account.adapter.SessionListAdapter;

import app.toast.ToastUtils;

@Route(path = "/account/p_sessionlimit")
public class SessionLimitActivity extends BaseSessionLimitActivity {
    Observer<Resource> sessionObserver;
    LinearLayoutManager layoutManager;
    SessionListAdapter sessionAdapter;

    @Override
    public int getLayoutId() {
        return LayoutIds.account_activity_session_limit;
    }

    @Override
    protected int getVariableId() {
        return BindingVariables.viewModel;
    }

    @Override
    protected void initView() {
        binding.containerRecycle.setLayoutManager(layoutManager);
        binding.containerRecycle.setAdapter(sessionAdapter);
        // The limit is converted to a string and formatted into the title text.
        binding.titleView.setText(getString(AccountStringIds.subaccount_dialog_title_limit, String.valueOf(AccountManager.getInstance().getSessionLimit())));
        viewModel.getResult().observe(this, sessionObserver);
    }

    public void offlineSessions(View view) {
        // With no adapter the click does nothing.
        if(sessionAdapter != null){
            int chooseCount = sessionAdapter.getSelectedSessions().size();
            // At least as many sessions as the limit must be selected. For example, with a limit
            // of 3, selecting 2 shows the toast and returns, while selecting 3 or more goes on to
            // the query.
            if(chooseCount < AccountManager.getInstance().getSessionLimit()){
                ToastUtils.showText(this, getString(AccountStringIds.account_choose_enough_session_to_logout));
                return;
            }
            viewModel.queryBySessions(sessionAdapter.getSelectedSessions());
        }
    }
}
