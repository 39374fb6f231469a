/*
 * Crash screen that binds home_v_crash through CrashActivityBinding and routes four button clicks
 * through itself to callbacks the presenter installed via the notify methods. It also shows a
 * dialog with error details and navigates to the feedback route. It runs an OTA update check
 * behind a loading indicator and shows an exit confirmation dialog.
 */
package com.cv.mobile.m.home.crash.ui;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;


import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.c.interfaces.service.ota.IOtaService;
import com.cv.media.contract.interfaces.service.ota.OtaEvent;
import com.cv.media.lib.mvx.mvp.MVPBaseActivity;
import com.cv.mobile.m.home.crash.CrashView;

import e.d.a.c.b.e.ClickCallback;
import e.d.a.b.d.b.c.OtaEventCallback;
import e.d.a.b.d.b.c.OtaRequest;
import e.d.a.c.d.b.AppInfo;
import e.d.b.b.l.k.ExitDialog;
import e.d.b.c.b.R;
import e.d.b.c.b.u.b.CopyErrorDetailListener;
import e.d.b.c.b.v.CrashActivityBinding;
import androidx.appcompat.app.AlertDialog;

public class CrashActivity extends MVPBaseActivity
        implements CrashView, View.OnClickListener {

    public CrashActivityBinding binding;

    /**
     * These stay null until the presenter registers them. onClick calls them directly, so
     * registration has to happen before the first click.
     */
    public ClickCallback<Object> copyErrorDetailCallback;
    public ClickCallback<Object> restartCallback;
    public ClickCallback<Object> feedBackCallback;
    public ClickCallback<Object> updateCallback;
    public ClickCallback<Object> seeErrorCallback;

    @Override
    public int getLayoutId() {
        return R.layout.home_v_crash;
    }

    @Override
    public void configUI(View rootView) {
        // Uses the root view that the base class inflates from getLayoutId; all four buttons share
        // this activity as their listener.
        binding = CrashActivityBinding.bind(rootView);
        binding.feedbackButton.setOnClickListener(this);
        binding.updateButton.setOnClickListener(this);
        binding.restartButton.setOnClickListener(this);
        binding.seeErrorButton.setOnClickListener(this);
    }

    @Override
    public void openFeedback() {
        // Navigation is by route path only, with no extras attached.
        ARouter.getInstance().build("/feedback/p_feedback").navigation();
    }

    @Override
    public void showErrorDialog(String error) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // title, message and the close and copy buttons are set on the builder
        int titleId = R.string.customactivityoncrash_error_activity_error_details_title;
        builder.setTitle(titleId);
        builder.setMessage(error);

        // A null listener means Close only dismisses the dialog.
        builder.setPositiveButton(R.string.customactivityoncrash_error_activity_error_details_close, null);
        int copyId = R.string.customactivityoncrash_error_activity_error_details_copy;
        CopyErrorDetailListener copyListener = new CopyErrorDetailListener(this);
        builder.setNeutralButton(copyId, copyListener);

        // The message TextView exists only once the dialog is shown, so the lookup has to follow
        // show(). COMPLEX_UNIT_PX is used because getDimension already returns pixels.
        TextView messageView = (TextView) builder.show().findViewById(android.R.id.message);
        if (messageView != null) {
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.customactivityoncrash_error_activity_error_details_text_size));
        }
    }

    @Override
    public void checkForUpdate() {
        OtaRequest request = new OtaRequest(AppInfo.getInstance().getContext(), OtaRequest.RequestType.APP_UPDATE);

        // Loading is shown before the request is sent and hidden in the callback.
        showLoading();
        ARouter.getInstance().navigation(IOtaService.class).checkUpdate(
                request,
                new OtaEventCallback() {
                    @Override
                    public void onOtaEvent(OtaEvent event) {
                        // Hidden for every event, including the ones the default branch ignores.
                        hideLoading();
                        // 5: update found, 6: already up to date, 7: check failed
                        switch (event.getEvent().ordinal()) {

                            case 7:
                                b.w.a_2.J0(getBaseContext(), getString(R.string.update_check_error), -1);
                                break;

                            case 5:
                                // The whole event is passed as a serializable extra, and
                                // CrashActivity.this serves as the navigation context.
                                ARouter.getInstance().build("/ota/root")
                                        .withSerializable("KEY_OTA_TASK_EVENT", event)
                                        .navigation(CrashActivity.this);
                                break;

                            case 6:
                                b.w.a_2.J0(getBaseContext(), getString(R.string.update_up_to_date), -1);
                                break;

                            default:
                                break;
                        }
                    }
                }
        );
    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs, but a given view equals at most one button, so only one
        // callback runs per click.
        if (v == binding.feedbackButton) {
            feedBackCallback.call(null);
        }
        if (v == binding.seeErrorButton) {
            seeErrorCallback.call(null);
        }
        if (v == binding.restartButton) {
            restartCallback.call(null);
        }
        if (v == binding.updateButton) {
            updateCallback.call(null);
        }
    }

    @Override
    public void notifyClickCopyErrorDetail(ClickCallback<Object> callback) {
        this.copyErrorDetailCallback = callback;
    }

    @Override
    public void notifyClickFeedBack(ClickCallback<Object> callback) {
        this.feedBackCallback = callback;
    }

    @Override
    public void notifyClickRestart(ClickCallback<Object> callback) {
        this.restartCallback = callback;
    }

    @Override
    public void notifyClickSeeError(ClickCallback<Object> callback) {
        this.seeErrorCallback = callback;
    }

    @Override
    public void notifyClickUpdate(ClickCallback<Object> callback) {
        this.updateCallback = callback;
    }

    @Override
    public void showExitDialog() {
        // The title is empty. Confirm calls exitApp, and Cancel only lets the dialog close.
        new ExitDialog(this, "", getResources().getString(R.string.c_ui_exit_dialog_exit_hint),
                getResources().getString(R.string.c_ui_exit_dialog_confirm_exit),
                getResources().getString(R.string.cancel),
                new ExitDialog.ExitDialogListener() {
                    @Override
                    public void onConfirm() {
                        exitApp();
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show();
    }
}
