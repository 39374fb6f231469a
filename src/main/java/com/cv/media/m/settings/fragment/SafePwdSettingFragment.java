/*
 * Shows the screen-lock settings as a list plus an on/off switch, and keeps every choice in app
 * preferences. The switch and the two check rows write a preference and then call refreshItems,
 * which rebuilds all rows from the stored values, so the preferences hold the state rather than
 * the rows. With the screen saver on, the two check rows act as a pair: tapping one sets
 * protect-exit false or true, and exactly one of them is then shown checked. The lock-time row
 * opens a number dialog, and the reset row opens a two-field password dialog whose value is sent
 * to the server in the background.
 */
package com.cv.media.m.settings.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.lifecycle.LifecycleObserver;

import com.cv.media.lib.settings.DrawableIds;
import com.cv.media.lib.settings.ResourceIds;
import com.cv.media.lib.settings.SettingsStringResources;
import com.cv.media.lib.settings.ViewIds;
import com.cv.media.m.settings.activity.SettingsActivity;
import com.cv.media.m.settings.view.SlideSwitch;
import com.cv.media.m.settings.view.dialog.InputDialog;

import app.log.Logger;
import app.prefs.PreferenceStore;
import app.loading.LoadingDialogManager;
import app.toast.ToastUtils;
import net.ellazo.ScreenLockApiClient;
import app.net.error2.ErrorMessages;
import app.net.model.BaseResponse;
import app.settings.ui.SettingItemTypeAdapter;
import app.settings.model.SettingItem;
import app.settings.model.SettingCategory;
import app.settings.model.SettingItemType;
import settings.keymonitor.KeyMonitor;
import core.common.base.config.store.prefs.AppPrefs;
import com.uber.autodispose.AutoDispose;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

public class SafePwdSettingFragment extends SettingsPreferenceFragment implements LifecycleObserver {

    private static final String TAG = SettingsPreferenceFragment.class.getSimpleName();

    View rootView;
    ListView listView;
    SettingItemTypeAdapter adapter;
    /**
     * Mirrors the stored screen-saver flag; refreshItems sets it from that flag each time it runs.
     */
    private SlideSwitch slideSwitch;
    /**
     * Area around the switch; a click on it toggles the same way as a touch on the switch itself.
     */
    private View layoutSwitch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Views are found here, before onActivityCreated builds the adapter, so the switch
        // listeners can be attached now, while refreshItems can only run once the adapter exists.
        rootView =
                inflater.inflate(ResourceIds.settings_fragment_safe_setting, container, false);
        listView = rootView.findViewById(ViewIds.list);
        slideSwitch = (SlideSwitch) rootView.findViewById(ViewIds.sis_tb_set);
        layoutSwitch = rootView.findViewById(ViewIds.layout_switch);
        setupSwitchListeners();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts empty; rows are added by refreshItems, first called from onResume, which runs
        // after this method.
        adapter = new SettingItemTypeAdapter(getActivity(), new ArrayList<>());
        adapter.setNotifyOnChange(false);
        listView.setAdapter(adapter);
        ((SettingsActivity) getActivity()).setupListFocus(listView);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info(TAG, "onResume");
        // Rows are rebuilt on every resume, so values changed elsewhere while paused are shown
        // again.
        setupItemClickListener();
    }

    private void setupItemClickListener() {
        // Rows are rebuilt before the listener is set; this call needs the adapter created in
        // onActivityCreated.
        refreshItems();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {
                    // Rows are told apart by their shown title compared with the localized
                    // resource string, so a title used in refreshItems must match one tested here.
                    // Any exception, such as a null title, is caught and the tap then has no
                    // effect.
                    final SettingItem settingItem = (SettingItem) parent.getItemAtPosition(position);
                    if (settingItem.getTitle()
                            .equals(getString(SettingsStringResources.setting_time_lock_screen))) {
                        showLockTimeDialog();
                    } else if (settingItem.getTitle()
                            .equals(getString(SettingsStringResources.setting_reset_password))) {
                        showResetPasswordDialog();
                    } else if (settingItem.getTitle()
                            .equals(getString(SettingsStringResources.settings_screen_saver))) {
                        // Screen-saver row picked: protect-exit is turned off, and refreshItems
                        // then checks this row and unchecks the exit row.
                        AppPrefs.getInstance().setProtectExitApp(false);
                        refreshItems();
                    } else if (settingItem.getTitle().equals(getString(SettingsStringResources.exit_dialog_exit_title))) {
                        // Exit-protection row picked: the reverse of the branch above.
                        AppPrefs.getInstance().setProtectExitApp(true);
                        refreshItems();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    private void submitNewPassword(String newPwd, String repeatNewPwd) {
        // Rejects input for which StringUtils.S returns null before any request is made; in that case no
        // loading dialog is shown.
        if (StringUtils.trimToNull(newPwd) == null) {
            ToastUtils.showTextWithDuration(getActivity(),
                    getString(SettingsStringResources.settings_reset_new_password_isnull),
                    DrawableIds.settings_toast_err);
            return;
        }

        // Compared exactly and untrimmed: " abc" and "abc" differ, and a null repeat value also
        // fails here with a toast.
        if (!newPwd.equals(repeatNewPwd)) {
            ToastUtils.showTextWithDuration(getActivity(),
                    getString(SettingsStringResources.settings_reset_new_password_notequal),
                    DrawableIds.settings_toast_err);
            return;
        }
        LoadingDialogManager.show(getActivity());
        // The request runs on the IO scheduler and its result is handled on the main thread;
        // AutoDispose ends the subscription with this fragment's lifecycle.
        ScreenLockApiClient.getInstance().resetScreenPassword(newPwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse response) {
                        LoadingDialogManager.dismiss(getActivity());
                        // Success needs both codes to be 0; a response with ret code 0 and err
                        // code 5 goes to the next branch and shows the failure text with 5
                        // appended.
                        if (response != null && response.getRetCode() == 0
                                && response.getErrCode() == 0) {
                            ToastUtils.showTextWithDuration(getActivity(),
                                    getResources().getString(
                                            SettingsStringResources.settings_reset_password_success),
                                    DrawableIds.settings_toast_smile);

                        } else if (response != null) {
                            ToastUtils.showTextWithDuration(getActivity(),
                                    getResources().getString(
                                            SettingsStringResources.cloud_remove_failed)
                                            + response.getErrCode(),
                                    DrawableIds.settings_toast_err);
                        } else {
                            // A null response gets the generic reset-failed text with no code.
                            ToastUtils.showTextWithDuration(getActivity(),
                                    getResources().getString(
                                            SettingsStringResources.settings_reset_password_failed),
                                    DrawableIds.settings_toast_err);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // The loading dialog is closed on both the success and error paths before
                        // the toast.
                        LoadingDialogManager.dismiss(getActivity());
                        ToastUtils.showTextWithDuration(getActivity(),
                                ErrorMessages.getErrorMessage(throwable, getActivity()),
                                DrawableIds.settings_toast_err);
                    }
                });
    }

    private void setupSwitchListeners() {
        // Returning true consumes every touch event, so the switch's own touch handling does not
        // run; only ACTION_DOWN toggles, so one tap changes the state once rather than on both
        // down and up.
        slideSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    toggleSafeSwitch();
                }
                return true;
            }
        });
        layoutSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSafeSwitch();
            }
        });
    }

    private void showResetPasswordDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView =
                View.inflate(getActivity(), ResourceIds.settings_fragment_reset_password, null);
        EditText newPasswordInput = dialogView.findViewById(ViewIds.new_password);
        EditText repeatPasswordInput = dialogView.findViewById(ViewIds.new_password_repeat);
        Button button = dialogView.findViewById(ViewIds.reset_btn);
        builder.setView(dialogView);

        AlertDialog dialog = builder.create();
        // The button listener is attached after show; it reads both fields at click time.
        dialog.show();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitNewPassword(newPasswordInput.getText().toString(),
                        repeatPasswordInput.getText().toString());
                // The dialog closes after every click, even when submitNewPassword rejects the
                // input and only shows a toast.
                dialog.dismiss();
            }
        });
    }

    private void showLockTimeDialog() {
        InputDialog inputDialog =
                new InputDialog(getActivity(),
                        SettingsStringResources.confirm_dialog_title,
                        SettingsStringResources.setting_time_lock_screen,
                        SettingsStringResources.cloud_add_save,
                        SettingsStringResources.confirm_cancel);
        inputDialog.setListener(new InputDialog.InputDialogListener() {
            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(Dialog dialog, String timeStr) {
                try {
                    // Worked cases: "15" stores 15; "0" or "-3" reach the else branch; "abc"
                    // throws and is caught below; both failures show the same error toast.
                    Integer time = Integer.parseInt(timeStr);
                    if (time > 0) {
                        PreferenceStore.getInstance().putInt("lock_screen_time_interval", time);
                        // show the new interval on the matching list row
                        for (int i = 0; i < adapter.getCount(); i++) {
                            try {
                                SettingItem item = adapter.getItem(i);
                                if (item.getTitle().equals(getString(SettingsStringResources.setting_time_lock_screen))) {
                                    // The row shows the raw text, so "015" is displayed as "015"
                                    // until the next refreshItems shows the stored 15.
                                    item.setValue(timeStr);
                                    break;
                                }
                            } catch (Exception e) {
                            }
                        }
                        // setValue edits the item in place rather than adding or removing rows, so
                        // the list is redrawn explicitly.
                        adapter.notifyDataSetChanged();
                        // Lets the key monitor pick up the newly stored interval.
                        KeyMonitor.getInstance().refreshTimeout();
                    } else {
                        ToastUtils.showToastWithDuration(getActivity(),
                                SettingsStringResources.setting_language_set_failed,
                                DrawableIds.settings_toast_err);
                    }
                } catch (Exception e) {
                    ToastUtils.showToastWithDuration(getActivity(),
                            SettingsStringResources.setting_language_set_failed,
                            DrawableIds.settings_toast_err);
                }
                // Reached on every outcome, so the dialog closes even after a rejected entry.
                dialog.dismiss();
            }
        });
        inputDialog.show();
    }

    private void toggleSafeSwitch() {
        // Flips both the switch and the stored flag; refreshItems then sets the switch from the
        // flag again, so the two stay equal.
        if (slideSwitch.getState()) {
            slideSwitch.setState(false);
            AppPrefs.getInstance().setScreenSaverEnabled(false);
        } else {
            slideSwitch.setState(true);
            AppPrefs.getInstance().setScreenSaverEnabled(true);
        }
        refreshItems();
    }

    private void refreshItems() {
        // Notify is off while clearing and adding so the list redraws once, at the explicit notify
        // below, and is turned back on afterwards.
        adapter.setNotifyOnChange(false);
        // The stored flag decides both the switch state and whether the two check rows are shown.
        boolean open = AppPrefs.getInstance().isScreenSaverEnabled();
        slideSwitch.setState(open);

        SettingItem itemLock = new SettingItem(SettingCategory.INFO,
                getString(SettingsStringResources.setting_time_lock_screen),
                SettingItemType.CLICK);
        SettingItem itemReset = new SettingItem(SettingCategory.INFO,
                getString(SettingsStringResources.setting_reset_password),
                SettingItemType.CLICK);

        // unset or invalid interval falls back to 10
        int lockTime = PreferenceStore.getInstance()
                .getInt("lock_screen_time_interval", -1);
        // Example: unset reads -1 and a stored 0 reads 0, both shown as 10; a stored 15 is shown
        // as 15.
        if (lockTime <= 0) {
            lockTime = 10;
        }

        itemLock.setValue(String.valueOf(lockTime));
        itemLock.setValue(String.valueOf(lockTime > 0 ? lockTime : 10));

        // Rows are recreated from scratch on each call; when enabled the order is screen saver,
        // exit protection, lock time, reset password, otherwise only the last two.
        adapter.clear();
        if (open) {
            SettingItem itemScreen = new SettingItem(SettingCategory.INFO,
                    getString(SettingsStringResources.settings_screen_saver),
                    SettingItemType.CHECK);

            SettingItem itemExitProt = new SettingItem(SettingCategory.INFO,
                    getString(SettingsStringResources.exit_dialog_exit_title),
                    SettingItemType.CHECK);

            // Exactly one of the two check rows is checked, chosen by the protect-exit flag.
            if (AppPrefs.getInstance().isProtectExitApp()) {
                itemExitProt.setChecked(true);
                itemScreen.setChecked(false);
            } else {
                itemExitProt.setChecked(false);
                itemScreen.setChecked(true);
            }

            adapter.addAll(itemScreen, itemExitProt, itemLock, itemReset);
        } else {
            adapter.addAll(itemLock, itemReset);
        }

        adapter.notifyDataSetChanged();
        adapter.setNotifyOnChange(true);
    }
}
