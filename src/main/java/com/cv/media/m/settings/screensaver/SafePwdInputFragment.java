/*
 * Collects the screen-saver password and reports the outcome to the host activity. loadData
 * prepares the input field and wires two submit paths into the view model's verifyPassword: the
 * keyboard Done action and the button click. It then observes the view model's result LiveData.
 * Each result status becomes an error toast, or on success a call to
 * ScreenSaverActivity.onPasswordVerified.
 */
package com.cv.media.m.settings.screensaver;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.cv.media.lib.settings.BindingVariables;
import com.cv.media.lib.settings.DrawableIds;
import com.cv.media.lib.settings.ResourceIds;
import com.cv.media.lib.settings.SettingsStringResources;
import com.cv.media.lib.settings.databinding.FragmentSafePasswordBinding;
import com.cv.media.lib.mvx.mvvm.MVVMBaseFragment;
import com.cv.media.m.settings.viewmodel.SafePwdInputViewModel;

import core.common.base.config.store.prefs.AppPrefs;
import app.net.error2.ErrorMessages;
import core.common.base.data.result.model.PasswordResult;
import core.common.base.data.result.model.ResultCode;
import app.loading.LoadingDialogManager;
import app.toast.ToastUtils;

public class SafePwdInputFragment extends
        MVVMBaseFragment<SafePwdInputViewModel, FragmentSafePasswordBinding> {

    @Override
    public int getLayoutId() {
        return ResourceIds.settings_fragment_safe_password;
    }

    @Override
    public int getVariableId() {
        return BindingVariables.viewModel;
    }

    @Override
    protected void loadData() {
        try {
            // Only on the first password entry is the hint extended with the initial-password
            // text, formatted with a fixed default value. Any exception from the prefs lookup or
            // the formatting is printed, and the rest of the setup still runs.
            if (AppPrefs.getInstance().isFirstInputPwd()) {
                binding.passwordInput
                        .setHint(getString(SettingsStringResources.settings_cloud_add_password)
                                + getString(SettingsStringResources.initial, "0000"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Focus goes to the field so a remote or keyboard can type straight away.
        binding.passwordInput.requestFocus();
        binding.passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Other IME actions fall through to return false, so the editor's default handling
                // still runs for them.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (TextUtils.isEmpty(binding.passwordInput.getText().toString())) {
                        ToastUtils.showToastWithDuration(getActivity(),
                                SettingsStringResources.settings_register_hint_pwd_empty,
                                DrawableIds.settings_toast_err);
                        // An empty entry is rejected with a toast and never reaches the view
                        // model.
                        return false;
                    }
                    // Unlike the button path, no loading dialog is opened before this submit.
                    viewModel.verifyPassword(binding.passwordInput.getText().toString());
                }
                return false;
            }
        });
        binding.toggleVisibilityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(binding.passwordInput.getText().toString())) {
                    ToastUtils.showToastWithDuration(getActivity(),
                            SettingsStringResources.settings_register_hint_pwd_empty,
                            DrawableIds.settings_toast_err);
                    return;
                }
                // The loading dialog opened here stays up until the observer below receives a
                // result and dismisses it.
                LoadingDialogManager.show(getContext());
                viewModel.verifyPassword(binding.passwordInput.getText().toString());
            }
        });

        // With the fragment as lifecycle owner, results are delivered only while it is active. A
        // status other than the four handled below only closes the loading dialog.
        viewModel.getResultLiveData().observe(this, new Observer<PasswordResult>() {
            @Override
            public void onChanged(PasswordResult result) {
                // The dismiss runs first for every status, including success, so the dialog never
                // outlives a result.
                LoadingDialogManager.dismiss(getContext());
                ResultCode status = result.status;
                if (status == ResultCode.FAIL) {
                    ToastUtils.showTextWithDuration(getActivity(),
                            getResources().getString(SettingsStringResources.cloud_remove_failed)
                                    + result.detail.toString(), DrawableIds.settings_toast_err);
                } else if (status == ResultCode.SUCCESS) {
                    // Success depends on the host being ScreenSaverActivity; under any other
                    // activity a success shows nothing.
                    if (getActivity() instanceof ScreenSaverActivity) {
                        ((ScreenSaverActivity) getActivity()).onPasswordVerified();
                    }
                } else if (status == ResultCode.WRONG) {
                    ToastUtils.showTextWithDuration(getActivity(),
                            getResources().getString(
                                    SettingsStringResources.settings_reset_password_failed),
                            DrawableIds.settings_toast_err);
                } else if (status == ResultCode.ERROR) {
                    // ERROR results are turned into a user-facing message by looking up their
                    // errorCode through ErrorMessages.
                    ToastUtils.showTextWithDuration(getActivity(),
                            ErrorMessages.getErrorMessage(result.errorCode, getActivity()),
                            DrawableIds.settings_toast_err);
                }
            }
        });

    }

}
