/*
 * Adds a new cloud storage account through a short guided form. Each onResume opens a site picker
 * dialog and stamps startTime; cancelling the picker closes the screen. The save button is enabled
 * only while the terms check box is ticked. The terms text is loaded off the main thread from
 * ConfigManager and shown in a dialog whose buttons set that box. submitAccount checks the inputs
 * and builds a CloudAccount. registerAccount then streams progress from
 * CloudAccountManager.addCloudAccount into a horizontal dialog. The success and error handlers
 * both release the CloudManager refresh lock, dismiss that dialog, show a toast and log the time
 * since startTime to CloudTracker.
 */
package com.cv.media.m.netdisk.ui.add;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.cv.media.lib.common_utils.ui.DensityUtils;
import com.cv.media.lib.mvx.base.BaseActivity;
import com.cv.media.netdisk.ColorRes;
import com.cv.media.netdisk.NetdiskArrays;
import com.cv.media.netdisk.NetdiskDrawableIds;
import com.cv.media.netdisk.NetdiskLayouts;
import com.cv.media.netdisk.ResIds;
import com.cv.media.netdisk.StringResources;
import com.cv.media.m.netdisk.adapter.CloudSiteAdapter;
import com.cv.media.m.netdisk.adapter.TextContentAdapter;
import com.cv.media.m.netdisk.cloud.CloudAccountManager;
import com.cv.media.m.netdisk.cloud.CloudManager;
import com.cv.media.m.netdisk.databinding.CloudAddBinding;
import com.cv.media.m.netdisk.model.CloudAccount;
import com.cv.media.m.netdisk.model.CloudAccountStatus;
import com.cv.media.m.netdisk.model.CloudProvider;
import com.cv.media.m.netdisk.model.CloudSite;
import com.cv.media.m.netdisk.model.CloudUpdateEvent;
import com.cv.media.m.netdisk.model.FileHashMode;
import com.cv.media.m.netdisk.request.DataRequest;
import com.cv.media.lib.common_utils.bus.LiveDataBus;
import com.cv.media.m.netdisk.util2.CloudTracker;
import com.cv.media.m.netdisk.util2.CloudUtils;
import com.cv.media.m.netdisk.view.ServiceTermsDialog;

import app.analytics.HotTrackerEvents;
import app.config2.ConfigManager;
import app.loading.LoadingDialogManager;
import app.log.Logger;
import app.toast.ToastUtils;

import io.reactivex.Observable;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AddCloudAccountActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {


    /**
     * The chosen provider. It starts as MEGA, and selectSite replaces it by using the picker
     * position as an index into CloudProvider.values().
     */
    private CloudProvider site = CloudProvider.MEGA;

    //上下文
    private Context context;

    private static final String TAG = AddCloudAccountActivity.class.getSimpleName();
    //添加账号 binding绑定
    private CloudAddBinding binding;

    /**
     * Holds the last terms text shown; it is set only when loading succeeded with a non-null
     * value.
     */
    private Spanned termsText;

    /**
     * 添加的账号实体类
     */
    private CloudAccount account;
    /**
     * Elapsed-realtime stamp taken in onResume; both outcome handlers subtract it to report how
     * long the add took.
     */
    private long startTime;

    @Override
    public int getLayoutId() {
        return NetdiskLayouts.activity_cloud_account_new;
    }

    @Override
    public void configUI(View rootView) {
        //上下文
        context = this;

        //绑定视图
        binding = CloudAddBinding.bind(rootView);
        initListeners();
    }

    /**
     * 初始化监听器
     */
    protected void initListeners() {
        // From here on, the save button's enabled state and text colour follow the terms check box
        // listener below.
        binding.saveButton.requestFocus();
        //查找 选择站点的 监听
        binding.changeText.setOnClickListener(
                v -> {
                    // The picker dialog opens on top, and focus moves to the account field on the
                    // screen behind it.
                    showSiteDialog();
                    binding.accountInput.requestFocus();
                });

        binding.changeText.setOnFocusChangeListener(this);

        //阅读条款监听
        binding.termsReadText.setOnClickListener(
                v -> {
                    //打开加载对话框
                    LoadingDialogManager.show(context);
                    //加载服务条款
                    loadServiceTerms()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())

                            //设置终端条款,关闭加载对话框
                            .subscribe(
                                    s -> {
                                        // Both branches dismiss the loading dialog first, so it
                                        // never stays up once the request has ended.
                                        LoadingDialogManager.dismiss(context);
                                        showServiceTerms(s);
                                    },

                                    e -> {
                                        LoadingDialogManager.dismiss(context);
                                        Logger.error(
                                                TAG,
                                                "fail to download service terms from app assets:" + e);
                                        //显示警告信息
                                        ToastUtils.showTextWithDuration(
                                                context,
                                                getString(
                                                        StringResources
                                                                .cloud_add_service_terms_loading_failed),
                                                NetdiskDrawableIds.toast_err);
                                    });
                });
        binding.termsReadText.setOnFocusChangeListener(this);

        //条款接收 选择监听
        binding.termsCheckBox.setOnCheckedChangeListener(
                (buttonView, isChecked) -> {
                    // Save is enabled only while the terms are accepted; unchecking disables it
                    // and switches its text to the dark colour.
                    if (isChecked) {
                        //保存键可用及样式改变
                        binding.saveButton.setEnabled(true);
                        binding.saveButton.setTextColor(
                                getResources().getColor(ColorRes.white));
                    } else {
                        binding.saveButton.setEnabled(false);
                        binding.saveButton.setTextColor(getResources().getColor(ColorRes.dark));
                    }
                });
        //保存键监听
        binding.saveButton.setOnClickListener(v -> submitAccount());
        binding.saveButton.setOnFocusChangeListener(this);

        //账号输入框焦点监听
        binding.accountInput.setOnFocusChangeListener(this);
        //密码输入框焦点监听
        binding.passwordInput.setOnFocusChangeListener(this);
    }

    /**
     * 加载服务条款
     */
    private Observable<Spanned> loadServiceTerms() {
        // The thread is chosen by the caller through subscribeOn and observeOn; the terms click
        // handler uses io and delivers results on the main thread.
        return ConfigManager.getInstance().fetchTermsHtml();
    }


    /**
     * 建立站点列表
     *
     * @return 站点列表
     */
    private List<CloudSite> buildSiteList() {
        List<CloudSite> list = new ArrayList<>();
        //获取云盘网络列表
        String[] siteTitleArray = getResources().getStringArray(NetdiskArrays.cloud_site_list);

        // Row i takes its icon from getSiteIconRes(i), and selectSite indexes
        // CloudProvider.values() with the same position, so the string array, the icons and the
        // enum must stay in the same order.
        for (int i = 0; i < siteTitleArray.length; ++i) {
            String site = siteTitleArray[i];
            int siteIconRes = CloudUtils.getSiteIconRes(i);
            CloudSite CloudSiteNew = new CloudSite();
            CloudSiteNew.setIconRes(siteIconRes);
            CloudSiteNew.setTitle(site);

            list.add(CloudSiteNew);
        }
        return list;
    }


    @Override
    public void onBackPressed() {
        // Result code 100 is set before the default back handling finishes the activity.
        setResult(100);
        super.onBackPressed();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // Only gaining focus is handled; losing focus is ignored.
            DensityUtils.handleFocus(this, view);
        }
    }

    /**
     * 注册错误
     */
    private void onRegisterError(ProgressDialog progressDialog, Throwable e) {
        //云刷新锁 尝试刷新
        CloudManager.getInstance().unlockRefresh();
        // The refresh lock is released before anything else, so the next registration attempt is
        // not blocked by this failed one.
        progressDialog.dismiss();

        Logger.error(TAG, "Error in process cloud account : " + e);

        String reportErrorReason;

        // The exception message picks the toast and the reported reason. For example,
        // "RemoteSynchronizationTimeout" shows the timeout toast and reports that same string,
        // while a null, empty or unrecognised message reports "UnknownError".
        String errMsg = e.getMessage();
        boolean isErrMsgEmpty = TextUtils.isEmpty(errMsg);
        if (!isErrMsgEmpty) {
            if (errMsg.equals("CloudLoginFailed")) {
                ToastUtils.showTextWithDuration(
                        context,
                        getString(StringResources.cloud_regist_failed_login),
                        NetdiskDrawableIds.toast_err);
                reportErrorReason = "CloudLoginFailed";
            } else if (errMsg.equals("RemoteSynchronizationTimeout")) {
                ToastUtils.showTextWithDuration(
                        context,
                        getString(StringResources.cloud_regist_timeout),
                        NetdiskDrawableIds.toast_err);
                reportErrorReason = "RemoteSynchronizationTimeout";
            } else {
                ToastUtils.showTextWithDuration(
                        context,
                        getString(StringResources.cloud_regist_failed_unknown),
                        NetdiskDrawableIds.toast_err);
                reportErrorReason = "UnknownError";
            }
        } else {
            ToastUtils.showTextWithDuration(
                    context,
                    getString(StringResources.cloud_regist_failed_unknown),
                    NetdiskDrawableIds.toast_err);
            reportErrorReason = "UnknownError";
        }

        // Failure is logged with the time elapsed since the last onResume, not since save was
        // pressed.
        CloudTracker.logCloudOperation(
                HotTrackerEvents.AccountAction.newAcc,
                SystemClock.elapsedRealtime() - startTime,
                false,
                reportErrorReason);
    }

    /**
     * 注册成功
     *
     * @param account         账户
     * @param progressDialog 进程对话框
     */
    private void onRegisterSuccess(
            CloudAccount account, ProgressDialog progressDialog) {
        // The lock is released on success just as in onRegisterError, so another registration can
        // start.
        CloudManager.getInstance().unlockRefresh();

        // 更新 bus ,通知刷新
        LiveDataBus.get()
                .postValue(
                        "data_bus_cloud_account_changed",
                        new DataRequest<CloudAccount>(
                                CloudUpdateEvent.SINGLE_UPDATE_COMPLETED, account), true);

        progressDialog.dismiss();
        ToastUtils.showTextWithDuration(
                context,
                getString(StringResources.cloud_refresh_completed),
                NetdiskDrawableIds.toast_smile);
        // Closes the screen after the success toast; the tracking call below still runs because
        // finish does not stop this method.
        finishWithResult();

        CloudTracker.logCloudOperation(
                HotTrackerEvents.AccountAction.newAcc, SystemClock.elapsedRealtime() - startTime, true, "");
    }

    /**
     * 校验输入并提交账号
     */
    private void submitAccount() {
        // 判断是否支持该站点
        if (!CloudUtils.isSiteSupported(site)) {
            // Checked again here because selectSite still accepts an unsupported site and only
            // shows a toast.
            ToastUtils.showTextWithDuration(
                    this,
                    getString(StringResources.cloud_site_not_supported),
                    NetdiskDrawableIds.toast_smile);
            return;
        }
        //获取账号，判断是否为空
        String username = binding.accountInput.getText().toString();
        // trimToNull treats input made only of whitespace as empty, so "   " fails this check just
        // as "" does.
        if (StringUtils.trimToNull(username) == null) {
            ToastUtils.showTextWithDuration(
                    this,
                    getString(StringResources.cloud_need_account),
                    NetdiskDrawableIds.toast_smile);
            binding.accountInput.requestFocus();
            return;
        }

        //获取密码，判断是否为空
        String password = binding.passwordInput.getText().toString();
        if (StringUtils.trimToNull(password) == null) {
            ToastUtils.showTextWithDuration(
                    this,
                    getString(StringResources.cloud_need_password),
                    NetdiskDrawableIds.toast_smile);
            binding.passwordInput.requestFocus();
            return;
        }
        //获取别名，判断是否为空
        String alias = binding.aliasInput.getText().toString();
        if (StringUtils.trimToNull(alias) == null) {
            ToastUtils.showTextWithDuration(
                    this,
                    getString(StringResources.cloud_need_alias),
                    NetdiskDrawableIds.toast_smile);
            binding.aliasInput.requestFocus();
            return;
        }
        //添加到实体类
        String siteStr = site.toString();
        // The fields are filled as mapped here: the site name into username, the typed account
        // into access token, the alias into refresh token and the password into display name.
        account = new CloudAccount();
        account.setUsername(siteStr);
        account.setAccessToken(username);
        account.setRefreshToken(alias);
        //哈希 模式 无变种，原版
        account.setHashMode(FileHashMode.ORIGINAL);

        account.setDisplayName(password);
        Date present = new Date();
        //创建时间
        account.setCreateTime(present);
        account.setLastUpdateTime(present);
        //状态检查待定
        account.setStatus(CloudAccountStatus.CHECK_PENDING);
        //状态描述为新建
        account.setNickname(context.getString(StringResources.cloud_status_new));
        account.setQuota(-1L);

        // Validation is complete at this point; every failed check above returned with a toast and
        // put focus on the field that failed.
        registerAccount(account);
    }

    /**
     * 清除输入框
     */
    private void clearInputs() {
        binding.accountInput.setText("");
        binding.passwordInput.setText("");
        binding.aliasInput.setText("");
        binding.accountInput.requestFocus();
    }


    /**
     * 选择站点
     *
     * @param position 位置
     */
    private void selectSite(int position) {
        // The position indexes CloudProvider.values() directly; a position past its length would
        // throw ArrayIndexOutOfBoundsException.
        site = CloudProvider.values()[position];
        binding.iconImage.setImageResource(CloudUtils.getSiteIconRes(position));
        // Inputs are cleared on every site change, so values typed for the previous site are never
        // submitted.
        clearInputs();
        // An unsupported site still becomes the selection; only a toast is shown here, and
        // submitAccount blocks saving.
        if (!CloudUtils.isSiteSupported(site)) {
            ToastUtils.showTextWithDuration(
                    this,
                    getString(StringResources.cloud_site_not_supported),
                    NetdiskDrawableIds.toast_smile);
        }
    }

    /**
     * 注册帐号
     *
     * @param cloudAccount 帐号
     */
    private void registerAccount(CloudAccount cloudAccount) {
        ProgressDialog progressDialog =
                new ProgressDialog(AddCloudAccountActivity.this);
        // Horizontal style with a maximum of 100, so getCode() values from 0 to 100 fill the bar
        // below.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setMessage(getString(StringResources.cloud_verifying_account));

        // Registration goes ahead only when isRefreshLocked() returns true; otherwise an error is
        // logged, a toast is shown and the dialog is never displayed.
        if (!CloudManager.getInstance().isRefreshLocked()) {
            Logger.error(
                    TAG,
                    "Cloud Refresh: can't refresh now,"
                            + "maybe some refresh is in progress in add activity");
            ToastUtils.showTextWithDuration(
                    this,
                    getString(StringResources.cloud_can_not_refresh),
                    NetdiskDrawableIds.toast_err);
        } else {
            progressDialog.show();
            // adjustDialog is called after show.
            DensityUtils.adjustDialog(progressDialog);

            CloudAccountManager.getInstance()
            .addCloudAccount(cloudAccount)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                        notifyProgress -> {
                            // Each progress item's code and message drive the bar. The error and
                            // completion paths both go to handlers that unlock the refresh and
                            // dismiss this dialog.
                            progressDialog.setProgress(notifyProgress.getCode());
                            progressDialog.setMessage(notifyProgress.getMessage());
                        },
                        e -> onRegisterError(progressDialog, e),
                        () -> onRegisterSuccess(cloudAccount, progressDialog));
        }
    }

    /**
     * 显示站点选择对话框
     */
    private void showSiteDialog() {
        // A new dialog and list are built on each call, so every resume gets a fresh picker.
        final Dialog siteDialog = new Dialog(this);
        siteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(this).inflate(NetdiskLayouts.layout_site_change, null);
        ListView listView = (ListView) dialogView.findViewById(ResIds.lv_cloud_site_list);
        listView.setAdapter(new CloudSiteAdapter(this, buildSiteList()));
        listView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The picker is dismissed before the choice is applied.
                        siteDialog.dismiss();

                        selectSite(position);
                    }
                });
        siteDialog.setContentView(dialogView);
        siteDialog.setOnCancelListener(
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling the picker closes the whole screen, so a site must be chosen
                        // to go on.
                        finish();
                    }
                });
        siteDialog.show();
    }

    /**
     * 显示服务条款的对话框
     *
     * @param s 要显示的文字内容
     */
    private void showServiceTerms(Spanned s) {
        // A null result leaves the check box and termsText unchanged.
        if (s == null) {
            return;
        }
        termsText = s;
        ServiceTermsDialog dialog =
                new ServiceTermsDialog(
                        context, new TextContentAdapter(context, termsText));

        //设置 取消键默认选择为为否
        dialog.setNegativeListener(
                (view) -> {
                    // Unchecking here also disables save through the check box listener; the
                    // positive button below enables it the same way.
                    binding.termsCheckBox.setChecked(false);
                    dialog.dismiss();
                });
        //设置确定键为true
        dialog.setPositiveListener(
                (view) -> {
                    binding.termsCheckBox.setChecked(true);
                    dialog.dismiss();
                });
        dialog.show();
    }

    /**
     * 关闭页面
     */
    private void finishWithResult() {
        Bundle extra = new Bundle();
        extra.putInt("TYPE", StringResources.cloud_my_cloud);
        // The Bundle above is not passed anywhere; the activity ends with no result data.
        finish();
    }

    /**
     * 开始时的时间
     */
    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so coming back from another screen shows the picker again and
        // resets startTime.
        showSiteDialog();
        startTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onClick(View v) {

    }
}
