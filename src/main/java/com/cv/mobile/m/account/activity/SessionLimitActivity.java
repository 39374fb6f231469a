/*
 * Lets the user pick sessions to take offline from a RecyclerView list backed by sessionAdapter.
 * initViews writes the session limit from AccountManager into the title and subscribes
 * sessionsObserver to the view model's sessions. offlineSessions collects the selected items and
 * requires at least as many as the limit. It then sends all their client sessions in one
 * AccountRepository.offlineSessions call, and OfflineSessionSuccessConsumer or
 * OfflineSessionErrorConsumer receives the outcome on the main thread.
 */
package com.cv.mobile.m.account.activity;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.c.account.viewmodel.SessionLimitViewModel;

import lib.app.core.account.data.callback.OfflineSessionErrorConsumer;
import lib.app.core.account.data.callback.OfflineSessionSuccessConsumer;
import lib.app.core.account.data.model.RechargeStatus;
import lib.app.core.account.data.model.SessionItem;
import lib.app.core.account.data.repo.AccountRepository;
import com.cv.media.account.session.AccountManager;
import lib.app.ui.module.account.AccountLayoutIds;
import lib.app.ui.module.account.StringRes;
import lib.app.ui.module.account.activity.BaseSessionLimitActivity;
import lib.app.ui.module.account.adapter.SessionAdapter;
import lib.app.ui.module.account.databinding.AccountActivitySessionLimitBinding;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.internal.functions.Functions;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@Route(path = "/account/p_sessionlimit")
public class SessionLimitActivity
        extends BaseSessionLimitActivity {

    public LinearLayoutManager layoutManager;
    public SessionAdapter sessionAdapter;

    @Override
    public int getLayoutId() {
        return AccountLayoutIds.account_activity_session_limit;
    }

    @Override
    public int getBindingVariable() {
        return 33;
    }

    @Override
    public void initViews() {
        ((AccountActivitySessionLimitBinding) binding).recyclerSession.setLayoutManager(layoutManager);
        ((AccountActivitySessionLimitBinding) binding).recyclerSession.setAdapter(sessionAdapter);
        ((AccountActivitySessionLimitBinding) binding)
                .tvTitle
                .setText(
                        getString(
                                StringRes.subaccount_dialog_title_limit_muti,
                                String.valueOf(AccountManager.getInstance().getSessionLimit())));

        ((SessionLimitViewModel) mViewModel).sessions.observe(this, sessionsObserver);
    }

    /**
     * Does nothing when sessionAdapter is null. Example: with a limit of 2, selecting one session
     * passes the account_choose_enough_session_to_logout text to b.w.a_2.J0 and returns. Selecting
     * two or more sends the request.
     */
    public void offlineSessions(View view) {
        SessionAdapter adapter = sessionAdapter;
        if (null != adapter) {
            List<SessionItem> selectedSession = new ArrayList<>();
            for (int index = 0; index < adapter.sessions.size(); index++) {
                SessionItem item = adapter.sessions.get(index);
                if (item.isSelected()) {
                    selectedSession.add(item);
                }
            }
            // The count must reach the limit itself. Fewer selections return before loading is
            // posted.
            if (selectedSession.size() < AccountManager.getInstance().getSessionLimit()) {
                b.w.a_2.J0(
                        this,
                        getString(StringRes.account_choose_enough_session_to_logout),
                        -1);
                return;
            }
            SessionLimitViewModel model = (SessionLimitViewModel) mViewModel;
            List<SessionItem> sessions = selectedSession;
            // the request lists every selected session, comma separated
            StringBuilder builder = new StringBuilder();
            // These keep -1 only when no session was selected.
            long accountId = -1L;
            int accountType = -1;
            // Every selected session is appended, and a comma follows
            // each entry, so "a,b," is produced for two sessions. accountId and accountType come
            // from the last item.
            for (SessionItem item : sessions) {
                builder.append(item.getClientSession());
                builder.append(",");
                accountId = item.getAccountId();
                accountType = item.getAccountType();
            }
            model.showLoading.postValue(Boolean.TRUE);
            // Subscribed on an io thread and observed on the main thread, with an empty completion
            // action and an empty on-subscribe consumer.
            AccountRepository.getInstance().offlineSessions(builder.toString(), accountId, accountType)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new OfflineSessionSuccessConsumer(model), new OfflineSessionErrorConsumer(model),
                            Functions.EMPTY_ACTION, Functions.emptyConsumer());
        }
    }

    /**
     * Subscribed to sessions in initViews; this class sets no value for it.
     */
    public Observer<RechargeStatus> sessionsObserver;
}
