/*
 * Shows the crash library's default error layout and passes its two button presses on to callbacks
 * that a presenter registers through notifyClickRestart and notifyClickSeeError. Until a callback
 * is registered, a press on its button does nothing. restartApp relaunches the app through
 * CustomActivityOnCrash with the config carried in the launching intent. showErrorDialog shows the
 * given details with Close and Copy buttons, and Copy puts the text on the clipboard.
 */
package com.cv.media.m.home.crash.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cv.media.lib.common_utils.callback.Callback;
import com.cv.media.lib.mvx.mvp.MVPBaseActivity;
import com.cv.media.m.home.crash.CrashView;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.R;
import cat.ereza.customactivityoncrash.config.CaocConfig;

/**
 * Error screen started by the crash handler in place of the crashed activity.
 */
public class CrashActivity extends MVPBaseActivity implements CrashView, View.OnClickListener {

    /**
     * Set in configUI from the library layout; onClick tells the two buttons apart by comparing
     * view identity against these fields.
     */
    private View restartButton;
    private View seeErrorButton;
    /**
     * Both stay null until the presenter registers them, so onClick checks for null before
     * calling.
     */
    private Callback<Object> restartCallback;
    private Callback<Object> seeErrorCallback;

    @Override
    public int getLayoutId() {
        return R.layout.customactivityoncrash_default_error_activity;
    }

    @Override
    public void configUI(View rootView) {
        restartButton = rootView.findViewById(R.id.customactivityoncrash_error_activity_restart_button);
        seeErrorButton = rootView.findViewById(R.id.customactivityoncrash_error_activity_more_info_button);
        restartButton.setOnClickListener(this);
        seeErrorButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The checks are separate, but a view can match only one of the two fields. The callbacks
        // are always called with null.
        if (v == restartButton && restartCallback != null) {
            restartCallback.call(null);
        }
        if (v == seeErrorButton && seeErrorCallback != null) {
            seeErrorCallback.call(null);
        }
    }

    @Override
    public void restartApp() {
        CaocConfig config = CustomActivityOnCrash.getConfigFromIntent(getIntent());
        // Without the crash handler's config there is nothing to restart with.
        if (config == null) {
            finish();
            return;
        }
        CustomActivityOnCrash.restartApplication(this, config);
    }

    @Override
    public void showErrorDialog(String details) {
        // Close has a null listener, so it only dismisses the dialog; Copy hands the same details
        // string to copyErrorDetails.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.customactivityoncrash_error_activity_error_details_title)
                .setMessage(details)
                .setPositiveButton(R.string.customactivityoncrash_error_activity_error_details_close, null)
                .setNeutralButton(R.string.customactivityoncrash_error_activity_error_details_copy,
                        (d, which) -> copyErrorDetails(details))
                .show();
        // The message view exists only once show() has run, so the size is set afterwards.
        // getDimension returns pixels, hence the PX unit.
        TextView messageView = dialog.findViewById(android.R.id.message);
        if (messageView != null) {
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
                    R.dimen.customactivityoncrash_error_activity_error_details_text_size));
        }
    }

    private void copyErrorDetails(String details) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // getSystemService may return null; the copy is then skipped without telling the user.
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(
                    getString(R.string.customactivityoncrash_error_activity_error_details_clipboard_label), details));
        }
    }

    @Override
    public void notifyClickRestart(Callback<Object> callback) {
        this.restartCallback = callback;
    }

    @Override
    public void notifyClickSeeError(Callback<Object> callback) {
        this.seeErrorCallback = callback;
    }
}
