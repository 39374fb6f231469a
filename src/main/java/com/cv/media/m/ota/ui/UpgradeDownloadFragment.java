/*
 * Shows the upgrade dialog for one OTA task and lets the user download or install the new version,
 * or sends them to an app store on some channels. loadOtaTask reads the task event from the
 * arguments, looks the task up by uuid and fills the version, description and button text. While
 * the dialog is resumed, its own listener replaces the task's listener, and the previous one is
 * given back on pause, so events for the matching uuid drive the progress bar and the button. One
 * button both starts the download and, once the task reports the downloaded state, dismisses the
 * dialog and installs the file. A FORCE update hides the exit button and is tagged Force in the
 * popup and click reports.
 */
package com.cv.media.m.ota.ui;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.contract.interfaces.service.ota.OtaEvent;
import com.cv.media.c.interfaces.service.ota.OtaListener;
import com.cv.media.lib.common_utils.util.AppInfo;
import com.cv.media.lib.common_utils.util.ClickGuard;

import app.log.Logger;
import app.toast.ToastUtils;
import app.analytics.HotTrackerEvents;
import app.media.core.module.ota.ChannelData;
import app.media.core.module.ota.GroupCache;
import app.ota.LayoutIds;
import app.ota.OtaConstants;
import app.media.core.module.ota.OtaDimens;
import app.ota.OtaManager;
import app.ota.OtaTask;
import app.ota.model.ChannelConfig;
import app.track.report.TrackReporter;
import app.ota.parse.ApkInstaller;
import app.ota.parse.SystemHelper;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.File;

/**
 * Modal upgrade dialog opened through its router path; the task event must be passed as the
 * serializable argument "KEY_OTA_TASK_EVENT".
 */
@Route(path = "/ota/root")
public class UpgradeDownloadFragment extends DialogFragment {

    // 弹窗的标题
    TextView hintText;
    // 新版本的更新内容
    TextView upgradeContentText;
    // 当前版本
    TextView currentVersionText;
    // 最新版本
    TextView latestVersionText;
    // 下载进度条
    ProgressBar progressBar;
    // 下载进度
    TextView percentText;
    // 立即更新按钮
    Button backgroundButton;
    // 退出按钮
    Button exitButton;

    // 页面根布局
    private View rootView;

    // 本次OTA任务的事件数据
    private OtaEvent otaEvent;
    // OTA任务数据
    private OtaTask otaTask;
    // 是否强制更新
    private boolean forceUpdate = false;
    // 最新版
    private String latestVersion;
    // the task's own listener, given back to it while the dialog is paused
    private OtaListener taskListener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the views it writes to already exist; any exception,
        // including a missing bundle, an empty uuid or a null event, dismisses the dialog.
        try {
            loadOtaTask();
        } catch (Exception e) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless style with the channel's alert dialog theme; the width is set later in
        // onStart.
        setStyle(DialogFragment.STYLE_NO_FRAME, ChannelData.CUIAlertDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because DialogFragment adds the returned view to the dialog
        // itself.
        rootView = inflater.inflate(LayoutIds.m_ota_fragment_upgrade_download, container, false);

        // Must run before bindClickListeners and loadOtaTask, since both use these view fields.
        findViews();

        bindClickListeners();

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hands the task back the listener it had before onResume, so events that arrive while
        // paused go there instead of to this dialog.
        if (otaTask!= null) {
            otaTask.setListener(taskListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (otaTask!= null) {
            // Saves the current listener first so onPause can restore it.
            taskListener = otaTask.getListener();
            otaTask.setListener(otaListener);
        }
    }

    OtaListener otaListener = new OtaListener() {
        @Override
        public void onEvent(OtaEvent event) {
            // Events from other tasks are ignored; otaEvent must already be set by loadOtaTask.
            if (event.getTaskUuid().equals(otaEvent.getTaskUuid())) {
                switch (event.getEvent()) {
                    case OTA_EVENT_DOWNLOAD_NEW_VERSION_PROGRESS:
                        percentText.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.VISIBLE);
                        updateProgress(event.getReceived(), event.getTotal());
                        break;
                    case OTA_EVENT_DOWNLOAD_NEW_VERSION_COMPLETE:
                        // Completion shows 100 % whatever the last progress event reported.
                        updateProgress(100L, 100L);
                        backgroundButton.setText(getString(OtaConstants.m_ota_install_now));
                        // Keeps the completion event so installApk reads its download file first.
                        otaEvent = event;
                        // Runs the same handler as a user tap, including the fast-click check and
                        // the store redirect; in the downloaded state it dismisses the dialog and
                        // installs.
                        backgroundButton.callOnClick();
                        percentText.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        // After the simulated click, the label is set again from the task's real
                        // state.
                        if (otaTask.getState() == OtaTask.State.OTA_STATE_DOWNLOADING_NEW_VERSION_DONE) {
                            backgroundButton.setText(getString(OtaConstants.m_ota_install_now));
                        } else {
                            backgroundButton.setText(getString(OtaConstants.m_ota_upgrade_continue));
                        }
                        break;
                    case OTA_EVENT_DOWNLOAD_NEW_VERSION_FAILED:
                        // A failed download hides the progress views; the button keeps its label,
                        // so tapping it again calls download.
                        percentText.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        ToastUtils.showText(getActivity(), otaEvent.getExtra());
                        break;
                }
            }
        }
    };

    @Override
    public void onStart() {
        try {
            super.onStart();
            // Sets a fixed width from the dimension resource with wrap-content height; if the
            // resource is missing, the exception is only printed and the default size stays.
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = getResources().getDimensionPixelSize(OtaDimens.m_ota_upgrade_dialog_width);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must be called before content is added to the window, which is why it is
        // done here.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // 点击Dialog以外的区域，不取消显示
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Returning true for BACK consumes both key down and key up, so back never closes the
        // dialog; other keys are not consumed.
        dialog.setOnKeyListener((di, i, event) -> i == KeyEvent.KEYCODE_BACK);
        return dialog;
    }

    private void bindClickListeners() {
        // 退出操作
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 后台下载/安装操作
        backgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops taps that ClickGuard reports as too fast, so a double tap cannot start two
                // downloads or installs.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // The store redirect applies only when the update info is not an ignored channel;
                // Google is checked before Amazon, and both dismiss and return before any
                // download.
                if (!SystemHelper.isIgnoredChannel(otaTask.getUpdateInfo())) {

                    if (SystemHelper.isGoogleChannel(AppInfo.getAppKey())) {
                        // An empty package name is passed when the fragment is no longer attached
                        // to an activity.
                        SystemHelper.openGooglePlay(getActivity(), getActivity() != null ? getActivity().getPackageName() : "");
                        dismiss();
                        return;
                    } else {
                        if (SystemHelper.isAmazonChannel(AppInfo.getAppKey())) {
                            SystemHelper.openAmazonStore(getActivity(), getActivity() != null ? getActivity().getPackageName() : "");
                            dismiss();
                            return;
                        }
                    }
                }

                // 状态不为下载完毕，则进行下载操作
                if (otaTask.getState() != OtaTask.State.OTA_STATE_DOWNLOADING_NEW_VERSION_DONE) {
                    percentText.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    // Progress is shown before the call so that progress events can update visible
                    // views.
                    otaTask.download();
                } else {
                    // 进行安装操作
                    dismiss();
                    // installApk still works after dismiss because it reads only fields set
                    // earlier and the activity for the installer.
                    installApk();
                }
            }
        });
    }

    private void findViews() {
        // All view ids come from GroupCache; a missing id leaves the field null and fails later at
        // first use.
        hintText = rootView.findViewById(GroupCache.upgrade_download_hint);
        latestVersionText = rootView.findViewById(GroupCache.latest_version);
        currentVersionText = rootView.findViewById(GroupCache.current_version);
        upgradeContentText = rootView.findViewById(GroupCache.upgrade_content);
        percentText = rootView.findViewById(GroupCache.download_percent);
        progressBar = rootView.findViewById(GroupCache.download_progress);
        backgroundButton = rootView.findViewById(GroupCache.btn_download_background);
        exitButton = rootView.findViewById(GroupCache.btn_exit);
    }

    private void loadOtaTask() throws Exception {
        // Needs findViews to have run; the exceptions thrown here are caught by onActivityCreated.
        Bundle bundle = getArguments();
        if (bundle == null) {
            throw new Exception("ota info is null");
        }
        // 获取事件数据
        otaEvent = (OtaEvent) bundle.getSerializable("KEY_OTA_TASK_EVENT");
        // 判断是否存在任务
        if (TextUtils.isEmpty(otaEvent.getTaskUuid())) {
            throw new Exception("upgrade info is null");
        }

        // 通过uuid获取任务
        otaTask = OtaManager.getInstance().getTask(otaEvent.getTaskUuid());
        // With no task or no update info, nothing throws and the layout's default texts stay.
        if (otaTask != null && otaTask.getUpdateInfo() != null) {
            ChannelConfig channelConfig = otaTask.getUpdateInfo();
            // The update method is compared without case, so "force" and "Force" also hide the
            // exit button.
            if ("FORCE".equalsIgnoreCase(channelConfig.getUpdateMethod())) {
                exitButton.setVisibility(View.GONE);
                hintText.setText(OtaConstants.m_ota_force_upgrade_hint);
                forceUpdate = true;
            }
            currentVersionText.setText(getString(OtaConstants.m_ota_current_version) + ": " + AppInfo.formatVersion(AppInfo.getVersionCode()));
            latestVersionText.setText(getString(OtaConstants.m_ota_last_version) + ": " + AppInfo.formatVersion(channelConfig.getUpdateVersion()));
            latestVersion = AppInfo.formatVersion(channelConfig.getUpdateVersion());

            // Only the first description entry is shown; an empty list keeps the layout's text.
            if (!channelConfig.getDescription().isEmpty()) {
                String description = channelConfig.getDescription().get(0).getDescription();
                upgradeContentText.setText(description);
            }

            // 根据当前任务状态特别显示
            if (otaTask.getState() == OtaTask.State.OTA_STATE_DOWNLOADING_NEW_VERSION_DONE) {
                // An already downloaded task opens straight into the install label at 100 %.
                backgroundButton.setText(getString(OtaConstants.m_ota_install_now));
                updateProgress(100L, 100L);
            } else {
                backgroundButton.setText(getString(OtaConstants.m_ota_upgrade_continue));
                // Any other state starts at 0 % with the continue label.
                updateProgress(0L, 100L);
            }

            //  取升级弹窗是否展示上报（每次打开展示均上报）
            if (forceUpdate) {
                // Reported each time the dialog loads a task, tagged by the force flag set above.
                TrackReporter.reportPopup(HotTrackerEvents.UpdateMethod.Force,
                        latestVersion);
            } else {
                TrackReporter.reportPopup(HotTrackerEvents.UpdateMethod.Option,
                        latestVersion);
            }
        }
    }


    private void installApk() {
        // Prefers the file in the completion event and falls back to the task's file; with
        // neither, it logs, dismisses and skips the click report.
        File downloadFile = otaEvent.getDownloadFile();
        if (downloadFile == null) {
            downloadFile = otaTask.getDownloadFile();
        }
        if (downloadFile == null) {
            Logger.error("UpgradeDownloadFragment", "ota DownloadFile is null");
            dismiss();
            return;
        }

        //  取升级弹窗是否点击安装上报
        if (forceUpdate) {
            TrackReporter.reportClick(HotTrackerEvents.UpdateMethod.Force,
                    latestVersion);
        } else {
            TrackReporter.reportClick(HotTrackerEvents.UpdateMethod.Option,
                    latestVersion);
        }
        // on the main thread: the installer shows a dialog and starts the package installer
        Observable.just(downloadFile)
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        // Observable.just has no scheduler, so this runs at once on the calling
                        // thread; an exception from the installer reaches the error consumer,
                        // which logs it and shows "Install Failed".
                        ApkInstaller.installApk(getActivity(), file.getPath(), true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger.error("UpgradeDownloadFragment", throwable.getMessage());
                        ToastUtils.showText(getContext(), "Install Failed");
                    }
                });
    }

    /**
     * 更新视图
     */
    private void updateProgress(long received, long total) {
        // total > 0 prevents division by zero and negative counts are skipped; for example 512 of
        // 2048 gives 51200 / 2048 = 25, shown as "25 %".
        if (received >= 0 && total > 0) {
            int percent = (int) ((received * 100) / total);
            // Null checks allow a call before onCreateView has set the views.
            if (percentText != null) {
                percentText.setText(percent + " %");
            }
            if (progressBar != null) {
                progressBar.setProgress(percent);
            }
        }
    }

}
