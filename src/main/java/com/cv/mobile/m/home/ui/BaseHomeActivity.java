/*
 * Abstract base for the home screen. initView starts the tab config request, registers with
 * NotifyCenter, observes the view model's tabs and UI state, warns about service expiry and
 * listens on the bus for update events; subclasses supply menu handling, the fragment list and
 * recharge navigation. onDestroy undoes the registrations made in initView, and onResume may
 * schedule a one-time bind email prompt. Back presses exit only on a fast second press.
 */
package com.cv.mobile.m.home.ui;

import android.os.Bundle;
import android.os.Process;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.c.data.bean.home.HomeUiConfig;
import com.cv.media.c.interfaces.service.account.IAccountSerivce;
import com.cv.media.contract.interfaces.service.ota.OtaEvent;
import com.cv.media.c.interfaces.service.vod.IMetaService;
import com.cv.media.lib.common.app.ActivityStack;
import com.cv.media.lib.common.app.AppManager;
import com.cv.media.lib.common.app.BaseApplication;
import com.cv.media.lib.common.click.ClickUtils;
import com.cv.media.lib.common_utils.bus.LiveDataBus;
import com.cv.media.lib.mvx.mvvm.MVVMBaseActivity;
import com.cv.media.lib.notify.center.NotifyCenter;
import com.cv.media.lib.notify.center.NotifyMessage;
import com.cv.media.lib.storage.prefs.AppPrefs;
import com.cv.mobile.c.widget.dialog.TipsDialog;
import com.cv.mobile.m.home.R;
import com.cv.mobile.m.home.databinding.HomeActivityHomeBinding;
import com.cv.mobile.m.home.homepage.ExpireDialogListener;
import com.cv.mobile.m.home.homepage.TabsConsumer;
import com.cv.mobile.m.home.homepage.TabsErrorConsumer;
import com.cv.mobile.m.home.homepage.TabsObserver;
import com.cv.mobile.m.home.homepage.UiStateObserver;

import java.util.List;

import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

public abstract class BaseHomeActivity extends MVVMBaseActivity<HomeViewModel, HomeActivityHomeBinding> implements Runnable, NotifyCenter.Listener {

    public static final int defaultIndex = 0;

    /**
     * Only a non-null event of type OTA_EVENT_CHECK_NEW_VERSION_HAVE opens /ota/root, carrying the
     * event under KEY_OTA_TASK_EVENT; all other events are ignored.
     */
    public Observer<OtaEvent> otaObserver = new Observer<OtaEvent>() {
        @Override
        public void onChanged(OtaEvent event) {
            if (event != null && event.getEvent() == OtaEvent.OtaEventType.OTA_EVENT_CHECK_NEW_VERSION_HAVE) {
                ARouter.getInstance().build("/ota/root")
                        .withSerializable("KEY_OTA_TASK_EVENT", event)
                        .navigation(BaseHomeActivity.this);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.home_activity_home;
    }

    @Override
    public int initVariableId() {
        return BaseHomeActivity.defaultIndex;
    }

    @Override
    public void initView() {

        loadHomeData();
        NotifyCenter center = NotifyCenter.getInstance();
        try {
            // Failures while adding the listener are swallowed, so the rest of initView still
            // runs.
            center.listeners.add(this);
        } catch (Exception e) {
        }
        viewModel.tabsLiveData.observe(this, new TabsObserver(this));
        viewModel.uiState.observe(this, new UiStateObserver(this));
        // If both flags are set, the expired message replaces the will-expire text, because the
        // second check assigns rather than appends.
        boolean showDialog = false;
        String msg = "";
        boolean isExpire = ARouter.getInstance().navigation(IAccountSerivce.class)
                .getAccountInfo().isServiceWillExpire();
        if (isExpire) {
            msg += getString(R.string.user_service_will_expire);
            showDialog = true;
        }
        if (ARouter.getInstance().navigation(IAccountSerivce.class)
                .getAccountInfo().isServiceExpired()) {
            msg = getString(R.string.code_user_service_expired);
            showDialog = true;
        }
        if (showDialog) {
            TipsDialog tips = TipsDialog.create(this);
            tips.setMessage(msg);
            tips.setPositiveButton(R.string.ok, new ExpireDialogListener(this));
            tips.setNegativeButton(R.string.cancel, null);
            tips.show();
        }
        // observeForever ignores the activity lifecycle, so onDestroy must remove otaObserver or
        // it keeps receiving events after destruction.
        LiveDataBus.get().subscribe("start_app_check_update")
                .observeForever(otaObserver);
    }

    /**
     * Loads the home tabs.
     */
    public void loadHomeData() {
        // Posts true to uiState before the request; each consumer receives the view model so it
        // can publish the result or the error.
        viewModel.uiState.postValue(true);
        IMetaService metaService = ARouter.getInstance().navigation(IMetaService.class);
        // There is no observeOn, so TabsConsumer and TabsErrorConsumer run on the io scheduler
        // thread; the returned Disposable is not kept.
        metaService.getHomeUiConfigs()
                .subscribeOn(Schedulers.io())
                .subscribe(new TabsConsumer(this.viewModel), new TabsErrorConsumer(this.viewModel),
                        Functions.EMPTY_ACTION, Functions.emptyConsumer());
    }

    public abstract int onNavigationItemSelected(MenuItem item);

    public abstract List<Fragment> createFragments(List<HomeUiConfig> data);

    public abstract void navigateToRecharge();

    @Override
    public void onBackPressed() {
        // A press that ClickUtils.isFastDoubleClick accepts sends the task to the back, then 300
        // ms later finishes this activity and every tracked activity, calls exit on the
        // application and kills the process. Any other press only calls b.w.a_2.H0 with the
        // click-again string.
        if (ClickUtils.isFastDoubleClick()) {
            moveTaskToBack(false);
            getWindow().getDecorView().postDelayed(() -> {
                BaseHomeActivity.this.finish();
                ((ActivityStack) AppManager.INSTANCE.getActivities()).finishAll();
                ((BaseApplication) AppManager.INSTANCE.getApp()).exit();
                Process.killProcess(Process.myPid());
            }, 300);

        } else {
            b.w.a_2.H0(this, R.string.c_ui_click_again_exit);
        }
    }

    @Override
    public void onMessage(NotifyMessage response) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        NotifyCenter center = NotifyCenter.getInstance();
        try {
            center.listeners.remove(this);
        } catch (Exception e) {
        }
        // The pager adapter, the navigation listener, the pending bind task and the bus observer
        // are all detached before super.onDestroy, dropping the references this activity handed
        // out.
        binding.viewPager.clearOnPageChangeListeners();

        binding.viewPager.setAdapter(null);
        binding.bottomNavigation.setOnItemSelectedListener(null);
        removeDelayedTask(bindDialogTask);
        LiveDataBus.get().subscribe("start_app_check_update")
                .removeObserver(otaObserver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean needShowBindDialog = AppPrefs.Holder.INSTANCE.kv.getBoolean("key_need_show_bind_dialog",
                false);
        // The old callback is removed first, so repeated resumes leave at most one prompt queued,
        // shown 5 seconds after the latest resume.
        if (needShowBindDialog) {
            removeDelayedTask(bindDialogTask);
            getWindow().getDecorView().postDelayed(bindDialogTask, 5000);
        }

    }

    /**
     * Removes a pending task from the decor view.
     *
     * @return the result of removeCallbacks, or true when there is no decor view.
     */
    public final boolean removeDelayedTask(Runnable task) {
        // Returns true when there is no decor view, as if nothing needed removing.
        if (getWindow().getDecorView() != null) {
            return getWindow().getDecorView().removeCallbacks(task);
        }

        return true;
    }

    @Override
    public void run() {
        try {
            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams) binding.viewPager
                            .getLayoutParams();
            layoutParams.height = binding.viewPager.getHeight();
            layoutParams.weight = 0;
            binding.viewPager
                    .setLayoutParams(layoutParams);
        } catch (Exception e) {
        }
    }

    public Runnable bindDialogTask = new Runnable() {
        @Override
        public void run() {
            // The flag is cleared before the dialog shows, so the prompt appears once even if the
            // user cancels it.
            AppPrefs.Holder.INSTANCE.kv.putBoolean("key_need_show_bind_dialog", false);
            TipsDialog bindTips = TipsDialog.create(BaseHomeActivity.this);
            bindTips.setMessage(R.string.bind_tips);
            bindTips.setPositiveButton(R.string.bind_now, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Postcard postcard = ARouter.getInstance().build("/account/p_boundemail");
                    postcard.navigation(BaseHomeActivity.this);
                }
            });
            bindTips.setNegativeButton(R.string.cancel, null);
            bindTips.show();
        }
    };
}
