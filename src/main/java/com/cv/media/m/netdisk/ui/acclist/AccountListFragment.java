/*
 * Lists cloud accounts in a RecyclerView and passes user actions back to a presenter as callbacks.
 * configUI builds an adapter whose row info, remove and update clicks send the row position to the
 * callbacks registered through the notifyClick* methods. showAccounts installs a new list and
 * applies a DiffResult computed outside this class. Deletion goes through a confirm dialog that
 * runs confirmRemoveCallback. Task progress uses a taskId that removeAccount sets, saveAccount
 * checks and dismissal clears.
 */
package com.cv.media.m.netdisk.ui.acclist;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.cv.media.lib.common_utils.callback.Callback;
import com.cv.media.lib.common_utils.ui.DensityUtils;
import com.cv.media.lib.mvx.mvp.MVPBaseFragment;
import com.cv.media.netdisk.NetdiskLayouts;
import com.cv.media.netdisk.StringResources;
import com.cv.media.m.netdisk.adapter.AccountListAdapter;
import com.cv.media.m.netdisk.contract.AccountListView;
import com.cv.media.m.netdisk.databinding.ItemListBinding;
import com.cv.media.m.netdisk.model.CloudAccountDetail;
import com.cv.media.m.netdisk.ui.acc.NetDiskAccActivity;
import com.cv.media.m.netdisk.view.CloudLinearLayoutManager;
import com.cv.media.ui.dialog.BaseAlertDialog;

import java.util.List;

public class AccountListFragment extends MVPBaseFragment implements AccountListView {
    /**
     * 日志标志
     */
    private static final String TAG = AccountListFragment.class.getSimpleName();

    /**
     * Created in configUI with no items; showAccounts supplies the list later.
     */
    private AccountListAdapter adapter;
    private ItemListBinding binding;
    ProgressDialog progressDialog;
    /**
     * This callback and the three below are set only by the notifyClick* methods. Each stays null
     * until it is registered, and every caller checks for null before running it.
     */
    private Callback<Object> confirmRemoveCallback;
    private Callback<Integer> accountInfoCallback;
    private Callback<Integer> removeCallback;
    private Callback<Integer> updateCallback;

    // 标注任务id
    private long taskId = -1;

    @Override
    public int getLayoutId() {
        return NetdiskLayouts.netdisk_acclist;
    }

    @Override
    public void configUI(View rootView) {
        //储存 列表视图绑定类
        binding = ItemListBinding.bind(rootView);
        //设置 视图数据为空 显示
        binding.itemList.setEmptyView(binding.noResultLayout);
        // RecyclerView 的线性布局管理器
        binding.itemList.setLayoutManager(new CloudLinearLayoutManager(getContext()));
        // Row clicks are passed on as adapter positions; mapping a position to an account is left
        // to whoever registered the callback.
        adapter = new AccountListAdapter(null) {
            @Override
            public void onInfoClick(int position) {
                //回调云盘详细信息
                if (accountInfoCallback != null) {
                    accountInfoCallback.onCallback(position);
                }
            }

            @Override
            public void onRemoveClick(int position) {
                if (removeCallback != null) {
                    removeCallback.onCallback(position);
                }
            }

            @Override
            public void onUpdateClick(int position) {
                if (updateCallback != null) {
                    updateCallback.onCallback(position);
                }
            }
        };

        //recyclerView item 分割线
        binding.itemList.addItemDecoration(
                new DividerItemDecoration(
                        getContext(),
                        DividerItemDecoration.VERTICAL
                )
        );

        binding.itemList.setAdapter(adapter);
    }

    /**
     * 显示云盘账号加载结果
     */
    @Override
    public void showAccounts(List<CloudAccountDetail> list, DiffUtil.DiffResult loadResult) {
        //容错
        if (adapter.getItems() == null && list.isEmpty()) {
            // When the adapter had no items and the new list is empty, one full refresh is forced,
            // so the list and its empty view are redrawn even if the diff carries no changes.
            adapter.notifyDataSetChanged();
        }
        //展示列表 刷新
        adapter.setItems(list);
        // The DiffResult must describe the change from the adapter's previous items to this same
        // list, and it is dispatched after setItems so that the notified positions match the new
        // data.
        loadResult.dispatchUpdatesTo(adapter);
    }

    @Override
    public void openAccountDetail() {
        // The detail screen is started with no extras, so the Intent carries nothing about which
        // account was clicked.
        startActivity(new Intent(getActivity(), NetDiskAccActivity.class));
    }

    /**
     * 显示删除确认对话框
     */
    @Override
    public void showRemoveConfirm() {
        // Confirming runs the callback registered by notifyClickConfirmRemove.
        BaseAlertDialog dialog =
                new BaseAlertDialog(
                        getActivity(),
                        getString(StringResources.cloud_dialog_common_important),
                        getString(StringResources.cloud_delete_tip),
                        getString(StringResources.cloud_popup_confirmation_dialog_Positive),
                        getString(StringResources.cloud_popup_confirmation_dialog_Negative),
                        null);
        dialog.setButtonListener(
                new BaseAlertDialog.ButtonListener() {
                    @Override
                    public void onConfirm() {

                        // Null until notifyClickConfirmRemove is called; confirming before that
                        // does nothing.
                        if (confirmRemoveCallback != null) {
                            confirmRemoveCallback.onCallback(null);
                        }

                    }

                    @Override
                    public void onCancel() {

                    }
                });
        dialog.show();
    }

    /**
     * 展示任务进度框
     *
     * @param taskId 任务id
     */
    @Override
    public void removeAccount(long taskId) {
        // 设置任务taskId
        this.taskId = taskId;

        // 是否创建 progressDialog
        if (progressDialog == null) {
            // Created lazily against the host activity and reused across tasks.
            progressDialog = DensityUtils.createProgressDialog(getActivity());
        }
        // Resetting progress and message clears anything a previous task left on the reused
        // dialog.
        progressDialog.setProgress(0);
        progressDialog.setMessage("");

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        progressDialog.setOnDismissListener(
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Any dismissal clears the tracked id, so progress arriving for the
                        // finished task is ignored afterwards.
                        AccountListFragment.this.taskId = -1;
                    }
                });
    }

    /**
     * 任务结束时关闭进度框
     *
     * @param taskId 任务id
     */
    @Override
    public void updateAccount(long taskId) {
        // Only the task started by removeAccount can close the dialog; for example, with taskId 3
        // stored, an end event for task 4 is ignored.
        if (taskId != this.taskId) {
            return;
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    /**
     * 更新任务进度
     */
    @Override
    public void saveAccount(int progress, String message, long taskId) {
        // Progress for any other task is dropped, and so is every event while taskId is -1 after a
        // dismissal.
        if (taskId != this.taskId) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = DensityUtils.createProgressDialog(getActivity());
        }

        progressDialog.setProgress(progress);
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        } else {
            // An already visible dialog is invalidated so the new progress and message are
            // redrawn.
            progressDialog.getWindow().getDecorView().invalidate();
        }
    }

    @Override
    public void notifyClickAccountInfo(Callback<Integer> callback) {
        // Each registration replaces the earlier one; only the latest callback runs.
        this.accountInfoCallback = callback;
    }

    @Override
    public void notifyClickAccountRemove(Callback<Integer> callback) {
        removeCallback = callback;
    }

    @Override
    public void notifyClickAccountUpdate(Callback<Integer> callback) {
        this.updateCallback = callback;
    }

    @Override
    public void notifyClickConfirmRemove(Callback<Object> callback) {
        confirmRemoveCallback = callback;
    }


}
