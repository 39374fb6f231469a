/*
 * Shows the details of one cloud account and runs the removal flow for it, acting as the view half
 * of an MVP pair. The presenter registers callbacks through the notify* methods. The remove button
 * runs one callback directly. The stored remove callback runs only when the user confirms the
 * dialog from showRemoveConfirm. Progress for a removal task goes through a shared taskId:
 * removeAccount sets it and opens the dialog, saveAccount updates the dialog only for that id, and
 * updateAccount closes it. Closing the dialog by any route resets taskId to -1.
 */
package com.cv.media.m.netdisk.ui.acc;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.cv.media.lib.common_utils.callback.Callback;
import com.cv.media.lib.common_utils.ui.DensityUtils;
import com.cv.media.lib.mvx.mvp.MVPBaseActivity;
import com.cv.media.netdisk.NetdiskLayouts;
import com.cv.media.netdisk.StringResources;
import com.cv.media.m.netdisk.contract.AccountView;
import com.cv.media.m.netdisk.databinding.CloudDetailBinding;
import com.cv.media.m.netdisk.model.CloudAccountDetail;
import com.cv.media.ui.dialog.BaseAlertDialog;

public class NetDiskAccActivity extends MVPBaseActivity implements AccountView {

    private static final String TAG = NetDiskAccActivity.class.getSimpleName();

    /**
     * Id of the task the progress dialog currently follows; -1 means none, so progress or end
     * events for any other id are dropped.
     */
    private long taskId = -1;
    private CloudDetailBinding binding;
    /**
     * Created lazily by removeAccount or saveAccount and then reused for later tasks rather than
     * rebuilt.
     */
    ProgressDialog progressDialog;
    Callback<Object> removeCallback;

    @Override
    public int getLayoutId() {
        return NetdiskLayouts.netdisk_acc;
    }

    /**
     * 设置正在刷新布局
     */
    @Override
    public void setRefreshing(boolean isRefresh) {
        // A height of 0 hides the refresh text while keeping it in the layout; WRAP_CONTENT gives
        // it back its natural size.
        binding.refreshText.getLayoutParams().height = isRefresh ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        // requestLayout is needed because changing the LayoutParams in place does not by itself
        // remeasure the view.
        binding.refreshText.requestLayout();
    }

    @Override
    public void configUI(View rootView) {
        // Every other method that touches binding depends on this having run first, or it would
        // hit a null binding.
        binding = CloudDetailBinding.bind(rootView);
    }


    /**
     * 显示任务进度框
     *
     * @param taskId 任务id
     */
    @Override
    public void removeAccount(long taskId) {
        // The id is recorded first so that saveAccount and updateAccount ignore events still
        // arriving from any earlier task.
        this.taskId = taskId;
        if (progressDialog == null) {
            progressDialog = DensityUtils.createProgressDialog(NetDiskAccActivity.this);
        }
        // Progress and message are reset because the dialog is reused and would otherwise show
        // what the previous task left on it.
        progressDialog.setProgress(0);
        progressDialog.setMessage("");
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        //进度框关闭监听
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            // Any dismissal, including the one in updateAccount, resets taskId to -1, so late
            // progress for a finished task cannot reopen the dialog.
            @Override
            public void onDismiss(DialogInterface dialog) {
                //任务id 置空
                NetDiskAccActivity.this.taskId = -1;
            }
        });
    }

    /**
     * 任务结束时关闭进度框
     */
    @Override
    public void updateAccount(long taskId) {
        //不是当前任务，不处理
        if (taskId != this.taskId) {
            // Example: with taskId 7 stored, updateAccount(5) returns here and the dialog stays
            // open.
            return;
        }
        //弹框显示中，消失
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 显示删除确认对话框
     */
    @Override
    public void showRemoveConfirm() {
        // Confirming runs the callback stored by notifyClickRemove.
        BaseAlertDialog dialog =
                new BaseAlertDialog(
                        NetDiskAccActivity.this,
                        getString(StringResources.cloud_dialog_common_important),
                        getString(StringResources.cloud_delete_tip),
                        getString(StringResources.cloud_popup_confirmation_dialog_Positive),
                        getString(StringResources.cloud_popup_confirmation_dialog_Negative),
                        null);
        dialog.setButtonListener(
                new BaseAlertDialog.ButtonListener() {
                    @Override
                    public void onConfirm() {
                        // Stays null until notifyClickRemove is called; confirming before that
                        // does nothing.
                        if (removeCallback != null) {
                            removeCallback.onCallback(null);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
        dialog.show();

    }

    /**
     * 更新任务进度
     */
    @Override
    public void saveAccount(int progress, String message, long accTaskId) {
        // Events for any task other than the one removeAccount started are dropped, and so is
        // every event while taskId is -1.
        if (accTaskId != taskId) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = DensityUtils.createProgressDialog(NetDiskAccActivity.this);
        }
        progressDialog.setProgress(progress);
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        } else {
            // When the dialog is already visible, its decor view is invalidated so the new
            // progress and message are redrawn.
            progressDialog.getWindow().getDecorView().invalidate();
        }
    }

    /**
     * 展示账户信息
     */
    @Override
    public void showAccountInfo(CloudAccountDetail cloudAccount) {
        // Each widget shows the getter paired with it here; the icon takes getType() as a drawable
        // resource id.
        binding.accountText.setText(cloudAccount.getUsername());
        binding.iconImage.setImageResource(cloudAccount.getType());
        binding.aliasText.setText(cloudAccount.getToken());
        binding.statusText.setText(cloudAccount.getEmail());
        binding.updateTimeText.setText(cloudAccount.getNickname());
        binding.modifiedTimeText.setText(cloudAccount.getRootPath());
        binding.videoCountText.setText(cloudAccount.getAvatarUrl());
    }

    @Override
    public void notifyClickRemove(Callback<Object> callback) {
        // Only stored here; it runs when the user confirms the dialog from showRemoveConfirm.
        removeCallback = callback;
    }

    /**
     * 设置更新按钮点击回调
     */
    @Override
    public void notifyClickUpdate(Callback<Object> callback) {
        // Each call replaces the previous click listener; with a null callback the button stays
        // clickable but does nothing.
        binding.updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onCallback(null);
                }
            }
        });
    }

    /**
     * 设置删除按钮点击回调
     */
    @Override
    public void notifyConfirmRemove(Callback<Object> callback) {
        // The remove button runs this callback directly, with no confirmation step of its own.
        binding.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onCallback(null);
                }
            }
        });
    }
}
