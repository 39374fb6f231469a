/*
 * A full-screen, non-cancelable prompt that drives an app update. showUpdate fills in the message
 * and sets either optional or forced buttons. OK then starts a manual install, hands control to
 * the listener (and the dialog switches to a progress panel fed by setDownloadProgress), or, after
 * showRemoveOld, uninstalls a fixed package. A package-removed broadcast receiver is registered in
 * the constructor; when that package goes away, the listener is told to cancel and the dialog
 * closes. The receiver is unregistered through dismiss() when a listener is set, or through the
 * exit confirmation on Back.
 */
package com.mm.droid.livetv.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.ResourceIds;
import com.cv.media.live.StringIds;
import com.mm.droid.livetv.StyleIds;
import com.mm.droid.livetv.model.AppUpdateInfo;
import com.mm.droid.livetv.popup.ActionListener;
import com.mm.droid.livetv.util.ThreadUtils;
import com.mm.droid.livetv.util.UpgradeMetricReporter;
import com.mm.droid.livetv.view.ExitDialog;

import java.io.File;

public class UpgradeDialog implements View.OnKeyListener
{

    private Dialog dialog;

    private Context context;

    private View contentView;

    private View installView;

    private TextView upgradeText;

    private Button okButton;

    private Button cancelButton;

    private View parentsButtons;

    private View parentsProgress;

    private TextView progressText;

    private ProgressBar progressBar;

    private TextView updateSelectTip;

    private final UpgradeListener listener;

    private String apkPath;

    /**
     * Set by showUpdate or startManualUpdate; it decides what the OK button does.
     */
    private boolean manualUpdate;

    private AppUpdateInfo updateInfo;

    /**
     * Once set by showRemoveOld it never resets, and it takes priority over the update paths in
     * onOkClick.
     */
    private boolean removeOldApp = false;

    /**
     * The package whose removal the receiver watches for and that uninstallExpress asks to delete.
     */
    private final String expressPackage = "com.mm.droid.livetv.express";

    /**
     * Guards against registering twice, and against unregistering a receiver that is not
     * registered, which would throw IllegalArgumentException.
     */
    private boolean receiverRegistered = false;

    public UpgradeDialog(Context context, String apkPath, UpgradeListener listener)
    {
        this.context = context;
        this.apkPath = apkPath;
        this.listener = listener;
        dialog = new Dialog(context, StyleIds.EPGDialog);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Top gravity with match-parent size makes the dialog cover the whole window, and zero
        // decor padding removes the default inset.
        lp.gravity = Gravity.TOP | Gravity.FILL_HORIZONTAL;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(lp);
        // Back cannot close the dialog; instead the key reaches onKey on the focused button, which
        // asks for exit confirmation.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        initViews();
        registerReceiver();
    }

    private void initViews()
    {
        contentView = LayoutInflater.from(context).inflate(LayoutIds.layout_upgrade_prompt, null);
        dialog.setContentView(contentView);
        installView = contentView.findViewById(ResourceIds.install_view);
        upgradeText = (TextView) contentView.findViewById(ResourceIds.upgrade_text);
        okButton = (Button) contentView.findViewById(ResourceIds.btn_ok);
        progressBar = (ProgressBar) contentView.findViewById(ResourceIds.pb_downloading);
        parentsButtons = contentView.findViewById(ResourceIds.btn_parents);
        parentsProgress = contentView.findViewById(ResourceIds.pb_parents);
        progressText = (TextView) contentView.findViewById(ResourceIds.tv_progress);
        updateSelectTip = (TextView) contentView.findViewById(ResourceIds.tv_update_select);
        // Initial focus for D-pad navigation.
        okButton.requestFocus();

        cancelButton = (Button) contentView.findViewById(ResourceIds.btn_cancel);
        okButton.setOnKeyListener(this);
        cancelButton.setOnKeyListener(this);
        okButton.setOnClickListener(v -> onOkClick(v));
        cancelButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    listener.onCancel();
                }

                // Dismiss after notifying the listener, so onCancel runs before onDismiss.
                dismiss();
                UpgradeMetricReporter.getInstance().finishUpgrade(0, "user cancel"); // 监控埋点
            }
        });
    }

    private void registerReceiver()
    {
        if (!receiverRegistered)
        {
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
            // Package broadcasts carry a "package:" data URI, so the filter matches nothing
            // without this scheme.
            intentFilter.addDataScheme("package");
            context.registerReceiver(packageReceiver, intentFilter);
            receiverRegistered = true;
        }
    }

    private void onOkClick(View view)
    {
        if (removeOldApp)
        {
            uninstallExpress();
            return;
        }

        if (manualUpdate)
        {
            startManualUpdate();
        }
        else
        {
            if (listener != null)
            {
                listener.onUpdateStart();
                // The panel switches to progress only when a listener exists to start the
                // download.
                parentsProgress.setVisibility(View.VISIBLE);
                parentsButtons.setVisibility(View.GONE);
            }
        }
    }

    private void showRemoveOldRemind()
    {
        upgradeText.setText(Html.fromHtml(context.getString(StringIds.remove_old_remind)));
        cancelButton.setVisibility(View.GONE);
        // In this mode only the uninstall button remains.
        okButton.setText(StringIds.uninstall);
        updateSelectTip.setText("");

        okButton.requestFocus();

        dialog.show();
        parentsButtons.setVisibility(View.VISIBLE);
        parentsProgress.setVisibility(View.GONE);
    }

    private void unregisterReceiver()
    {
        if (receiverRegistered)
        {
            context.unregisterReceiver(packageReceiver);
        }
        // Cleared in both cases, so a repeat call does nothing.
        receiverRegistered = false;
    }

    public void dismiss()
    {
        // A second call while hidden does nothing, and neither the receiver nor onDismiss is
        // touched again.
        if (dialog.isShowing())
        {
            dialog.dismiss();
            if (listener != null)
            {
                unregisterReceiver();
                listener.onDismiss();
            }

        }
    }

    /**
     * 安装apk
     */
    public void installApk()
    {
        File saveFile = new File(apkPath);
        Intent intent = new Intent();
        // The read grant lets the installer open the content URI built below.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The authority is the app package plus ".live.provider"; getUriForFile throws if no
        // FileProvider with that authority covers the APK's directory.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".live.provider", saveFile);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.setAction(Intent.ACTION_VIEW);
        context.startActivity(intent);
    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        // Acts only on key release, so one press opens one exit dialog.
        if (event.getAction() == KeyEvent.ACTION_UP)
        {
            switch (keyCode)
            {
            case KeyEvent.KEYCODE_BACK:
            {
                ExitDialog exitDialog = new ExitDialog(context);
                exitDialog.setListener(new ActionListener()
                {
                    @Override
                    public void onAction()
                    {
                        unregisterReceiver();
                        listener.onExit();
                    }
                });
                exitDialog.show();
                break;
            }
            default:
                break;
            }
        }
        // Returns false even for Back, so the key is never consumed here.
        return false;
    }

    public boolean isShowing()
    {
        return dialog.isShowing();
    }

    public void setDownloadProgress(int progress)
    {
        progressBar.setProgress(progress);
        // The percentage is formatted into the string resource. For example, 45 becomes "45%".
        progressText.setText(String.format(context.getString(StringIds.downloading), progress + "%"));
    }

    public void showUpdate(AppUpdateInfo info, boolean manual)
    {
        manualUpdate = manual;
        updateInfo = info;
        ThreadUtils.runOnMainOrBackground(new Runnable()
        {
            @Override
            public void run()
            {
                // A null message becomes empty, so Html.fromHtml never receives null.
                String message = info.getErrMsg();
                if (message == null)
                {
                    message = "";
                }
                upgradeText.setText(Html.fromHtml(message));
                updateSelectTip.setText(context.getString(StringIds.update_select));
                // Type "0" means an optional update with a cancel button; any other value,
                // including null, shows a single "update now" button.
                if (!"0".equals(info.getType()))
                {
                    cancelButton.setVisibility(View.GONE);
                    updateSelectTip.setVisibility(View.GONE);
                    okButton.setText(context.getString(StringIds.update_now));
                }
                else
                {
                    updateSelectTip.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.VISIBLE);
                    okButton.setText(context.getString(StringIds.yes_now));
                }

                okButton.requestFocus();

                dialog.show();
                // Always returns to the button panel, even if a download progress panel was
                // showing.
                parentsButtons.setVisibility(View.VISIBLE);
                parentsProgress.setVisibility(View.GONE);
            }
        });

    }

    public void showRemoveOld()
    {
        removeOldApp = true;
        // The flag is set before the UI task, so an OK press after this always uninstalls.
        ThreadUtils.runOnMainOrBackground(() -> showRemoveOldRemind());
    }

    public void startManualUpdate()
    {
        manualUpdate = true;
        ThreadUtils.runOnMainOrBackground(new Runnable()
        {
            @Override
            public void run()
            {
                // Puts the buttons back so the user can retry the install after leaving the
                // installer.
                parentsProgress.setVisibility(View.GONE);
                parentsButtons.setVisibility(View.VISIBLE);
            }
        });
        ThreadUtils.runOnNewThread(new Runnable()
        {
            @Override
            public void run()
            {
                UpgradeMetricReporter.getInstance().finishUpgrade(3, "manual update"); // 监控埋点
                // From API 26 the app must be allowed to install unknown apps. Without that
                // permission it opens the settings screen with request code 100, and this cast
                // requires the context to be an Activity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                {
                    //先判断是否有安装未知来源应用的权限
                    if (!context.getPackageManager().canRequestPackageInstalls())
                    {
                        Uri packageURI = Uri.parse("package:" + context.getPackageName());
                        //注意这个是8.0新API
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                        ((Activity) context).startActivityForResult(intent, 100);
                    }
                    else
                    {
                        installApk();
                    }
                }
                else
                {
                    // From API 24, file URIs given to other apps throw FileUriExposedException, so
                    // installApk uses a FileProvider content URI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    {
                        //适配android 7-7.1.*
                        installApk();
                    }
                    else
                    {
                        //小于android 7.0的 直接弹出安装页面
                        File saveFile = new File(apkPath);
                        Intent intent = new Intent();
                        // Before API 24 a plain file URI is accepted by the installer.
                        intent.setDataAndType(Uri.fromFile(saveFile), "application/vnd.android.package-archive");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Intent.ACTION_VIEW);
                        context.startActivity(intent);
                    }
                }
            }
        });
    }

    private BroadcastReceiver packageReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context1, Intent intent)
        {
            if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()))
            {
                // The data string has the form "package:<name>", so it is compared against the
                // same prefix built from expressPackage.
                if (TextUtils.equals(intent.getDataString(), "package:" + expressPackage))
                {
                    // uninstall success
                    if (listener != null)
                    {
                        listener.onCancel();
                    }
                    dismiss();
                }
            }
        }
    };

    public void uninstallExpress()
    {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DELETE);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // ACTION_DELETE with a package URI opens the system uninstall prompt; the removal result
        // comes back only through packageReceiver.
        intent.setData(Uri.parse("package:" + expressPackage));
        context.startActivity(intent);
    }

    public interface UpgradeListener
    {
        void onUpdateStart();

        void onDismiss();

        void onCancel();

        void onExit();
    }

}
