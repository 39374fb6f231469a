/*
 * Base for the screens of the login flow. Each instance adds itself to a shared static list in
 * onCreate and removes itself in onDestroy, so routeAfterLogin can finish every open flow screen
 * after it picks the next destination. routeAfterLogin first refreshes trial component states when
 * AccountManager asks for it. It then routes to data sync, the screen saver or home, in that order
 * of preference. The class also holds the focus scaling helper that subclasses use.
 */
package com.cv.media.account.activity;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.account.session.AccountManager;
import com.cv.media.lib.common_utils.thread.MainThreadExecutor;
import com.cv.media.lib.common_utils.viewmodel.BaseViewModel;
import com.cv.media.lib.mvx.mvvm.MVVMBaseActivity;
import com.cv.media.account.util.TrialComponentToggler;

import app.analytics.LoginEvents;
import app.login.route.meta.EventRoute;

import java.util.ArrayList;
import java.util.List;

public abstract class LoginFlowPathActivity<VM extends BaseViewModel, T extends ViewDataBinding> extends MVVMBaseActivity<VM, T> {

    // Open screens of the login flow, all finished once the flow is done
    private static final List<LoginFlowPathActivity> activities;

    static {
        activities = new ArrayList<>();
    }

    private void addActivity(LoginFlowPathActivity activity) {
        try {
            activities.add(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void removeActivity(LoginFlowPathActivity activity) {
        try {
            activities.remove(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearSession() {
        TrialComponentToggler.getInstance().updateComponentStates();
    }

    @EventRoute(
            sla = LoginEvents.class,
            event = "event_to_datasync_page"
    )
    private void toDataSyncPage() {
        // withTransition(0, 0) gives the route no enter or exit animation.
        ARouter.getInstance().build("/account/p_data_sync")
                .withTransition(0, 0)
                .navigation();
    }

    /**
     * Each finish is posted to the main thread, so the loop itself only reads the list. Entries
     * are removed later, when each activity's onDestroy runs.
     */
    public void finishAllActivities() {
        try {
            for (LoginFlowPathActivity activity : activities) {
                MainThreadExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        activity.finish();
                    }
                });
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    protected void scaleOnFocus(View v, boolean hasFocus) {
        if (hasFocus) {
            v.setScaleX(1.1f);
            v.setScaleY(1.1f);
        } else {
            v.setScaleX(1.0f);
            v.setScaleY(1.0f);
        }
    }

    /**
     * needsDataSync wins over shouldShowScreenSaver, and home is the fallback. Whichever route is
     * taken, every flow screen, this one included, is finished afterward.
     */
    public void routeAfterLogin() {
        // Component states are refreshed before any navigation, and only when AccountManager flags
        // it.
        if (AccountManager.getInstance().shouldUpdateComponentStates()) {
            clearSession();
        }

        if (AccountManager.getInstance().needsDataSync()) {
            toDataSyncPage();
        } else if (AccountManager.getInstance().shouldShowScreenSaver()) {
            ARouter.getInstance().build("/settings/p_screen_saver")
                    .withTransition(0, 0)
                    .navigation();
        } else {
            ARouter.getInstance().build("/home/home")
                    .withTransition(0, 0)
                    .navigation();
        }
        finishAllActivities();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers after super.onCreate; together with onDestroy, this keeps the list to screens
        // that are not yet destroyed.
        addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeActivity(this);
    }
}
