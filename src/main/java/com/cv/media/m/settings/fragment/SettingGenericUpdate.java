/*
 * Shows the app's current version, a check-update button and download progress for an over-the-air
 * update. loadData wires the button to the view model's checkUpdate and observes its OTA event
 * stream. Each event either toggles a loading dialog, shows a toast or updates the progress views.
 * Once a download completes, it opens the dialog fragment routed at /ota/root with the event
 * attached. The check button and the progress views are shown in turn, so a failed or finished
 * download brings the button back.
 */
package com.cv.media.m.settings.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.contract.interfaces.service.ota.OtaEvent;
import com.cv.media.lib.common_utils.info.AppInfo;
import com.cv.media.message.BR;
import com.cv.media.lib.settings.DrawableIds;
import com.cv.media.lib.settings.ResourceIds;
import com.cv.media.lib.settings.SettingsStringResources;
import com.cv.media.lib.settings.databinding.FragmentGenericUpdateBinding;
import com.cv.media.lib.mvx.mvvm.MVVMBaseFragment;
import com.cv.media.m.settings.viewmodel.GenericUpdateViewModel;

import app.loading.LoadingDialogManager;
import app.toast.ToastUtils;

public class SettingGenericUpdate extends MVVMBaseFragment<GenericUpdateViewModel, FragmentGenericUpdateBinding> {
    /**
     * Resets the views to the idle state, then resolves the /ota/root route through ARouter and
     * shows the result as a dialog fragment on the parent fragment manager, passing the completed
     * event under KEY_OTA_TASK_EVENT; the route must yield a DialogFragment for the cast to hold.
     */
    private void navigateToOtaRoot(OtaEvent otaEvent) {
        binding.checkButton.setVisibility(View.VISIBLE);
        binding.latestVersion.setVisibility(View.GONE);
        binding.progressContainer.setVisibility(View.GONE);
        ((DialogFragment) ARouter.getInstance()
              .build("/ota/root")
              .withSerializable("KEY_OTA_TASK_EVENT", otaEvent)
              .navigation(this.getActivity())).show(getParentFragmentManager(), "/ota/root");
    }

    /**
     * Restores the same idle view state as a completed download, then tells the user through a
     * toast; the event itself is not read.
     */
    private void showDownloadError(OtaEvent otaEvent) {
        binding.checkButton.setVisibility(View.VISIBLE);
        binding.latestVersion.setVisibility(View.GONE);
        binding.progressContainer.setVisibility(View.GONE);
        ToastUtils.showToastWithDuration(this.getActivity(), SettingsStringResources.system_update_download_error, DrawableIds.settings_toast_smile);
    }

    private void onCheckUpdateClick(View v) {
        viewModel.checkUpdate();
    }

    private void observeOtaEvents() {
        this.binding.checkButton.setOnClickListener(v -> {
                onCheckUpdateClick(v);
        });
        // With this fragment as lifecycle owner, LiveData delivers events only while the fragment
        // is at least started.
        this.viewModel.getOtaLiveData().observe(this, new Observer<OtaEvent>() {
            public void onChanged(OtaEvent otaEvent) {
                // Events that arrive once the fragment has no activity are dropped, since every
                // branch below needs it for dialogs, toasts or strings.
                if (getActivity() == null) {
                    return;
                }
                try {
                    // Each check outcome (none, found, failed) and a task stop close the loading
                    // dialog opened by the check-start event, while download events drive the
                    // progress views instead; an exception from any branch is caught and ignored.
                    switch (otaEvent.getEvent()) {
                        case OTA_EVENT_TASK_STOP:
                            LoadingDialogManager.dismiss(getActivity());
                            return;
                        case OTA_EVENT_CHECK_NEW_VERSION_START:
                            LoadingDialogManager.show(getActivity(), SettingsStringResources.system_update_tip_checking);
                            return;
                        case OTA_EVENT_CHECK_NEW_VERSION_NULL:
                            LoadingDialogManager.dismiss(getActivity());
                            ToastUtils.showToastWithDuration(getActivity(), SettingsStringResources.system_update_up_to_date, DrawableIds.settings_toast_smile);
                            return;
                        case OTA_EVENT_CHECK_NEW_VERSION_HAVE:
                            LoadingDialogManager.dismiss(getActivity());
                            // The new version name is formatted into the released-version string
                            // before it is shown.
                            ToastUtils.showTextWithDuration(getActivity(), getActivity().getString(SettingsStringResources.upgrade_new_version_released, otaEvent.getUpdateVersionName()), DrawableIds.settings_toast_smile);
                            return;
                        case OTA_EVENT_CHECK_NEW_VERSION_FAILED:
                            LoadingDialogManager.dismiss(getActivity());
                            ToastUtils.showTextWithDuration(getActivity(), getActivity().getString(SettingsStringResources.system_update_check_error), DrawableIds.settings_toast_smile);
                            return;
                        case OTA_EVENT_DOWNLOAD_NEW_VERSION_PROGRESS:
                            showDownloadProgress(otaEvent);
                            return;
                        case OTA_EVENT_DOWNLOAD_NEW_VERSION_FAILED:
                            showDownloadError(otaEvent);
                            return;
                        case OTA_EVENT_DOWNLOAD_NEW_VERSION_COMPLETE:
                            navigateToOtaRoot(otaEvent);
                            return;
                        default:
                            return;
                    }
                } catch (Exception exception) {

                }
            }
        });
    }

    /**
     * Hides the check button and shows the target version and the share of bytes received; the
     * speed text is set but kept hidden.
     */
    public void showDownloadProgress(OtaEvent otaEvent) {
        try {
            binding.checkButton.setVisibility(View.GONE);
            binding.latestVersion.setText(getString(SettingsStringResources.system_update_last_version) + ": " + otaEvent.getUpdateVersionName());

            binding.latestVersion.setVisibility(View.VISIBLE);
            binding.progressContainer.setVisibility(View.VISIBLE);
            // The percentage is truncated, not rounded: received 999 of total 1000 gives 99.9f,
            // which is cast to 99 and shown as "99 %".
            binding.downloadPercent.setText(((int) ((((float) otaEvent.getReceived()) * 100.0f) / ((float) otaEvent.getTotal()))) + " %");
            binding.downloadSpeed.setVisibility(View.GONE);
            binding.downloadSpeed.setText("0 KB/S");
        }catch(Exception exception){}
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.settings_fragment_generic_update;
    }

    // Binding variable id that receives the view model.
    @Override
    public int getVariableId() {
        return BR.viewModel;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Refreshed on every resume so the label shows AppInfo's version name; errors while
            // setting it are ignored.
            binding.currentVersion.setText(getString(SettingsStringResources.system_update_current_version) + ": " + AppInfo.getVersionName());
        }catch(Exception exception){

        }
    }

    /**
     * Only hooks up the button and the event observer; no check runs until the user taps the
     * button.
     */
    @Override
    protected void loadData() {
        observeOtaEvents();
    }
}
