/*
 * A message dialog with optional OK and Cancel buttons whose callbacks decide whether it closes.
 * showWithCallbacks stores the texts, visibility flags and callbacks in fields and then shows the
 * dialog. onCreateView inflates or reuses the root view and wires the buttons. onResume copies the
 * stored values onto the views each time the dialog resumes. showOkDialog is a shortcut that shows
 * only an OK button under a fixed tag.
 */
package com.cv.media.m.player.play.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cv.media.player.LayoutRes;
import com.cv.media.player.PlayerIds;
import com.cv.media.player.StringResIds;

import app.common.settings.callback.ResultCallable;

public class PlayErrorDialog extends DialogFragment {
    private View rootView;

    private Button okButton;
    private Button cancelButton;
    private TextView titleText;
    private TextView messageText;

    /**
     * A button closes the dialog only when its callback is set and returns true. With a null
     * callback, the button has no effect.
     */
    private ResultCallable<Boolean> okCallback = null;
    private ResultCallable<Boolean> cancelCallback = null;
    private String okText;
    private String cancelText;
    private String title;
    private String message;
    private boolean showOkButton;
    private boolean showCancelButton;

    public PlayErrorDialog() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        getArguments();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Empty or null texts leave the layout's default button labels and title in place. The
        // message is always set, and a null message shows empty text.
        if (!TextUtils.isEmpty(okText)) {
            okButton.setText(okText);
        }

        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }

        if (!TextUtils.isEmpty(title)){
            titleText.setText(title);
        }

        // GONE removes a hidden button from the layout, so the visible button takes its space.
        okButton.setVisibility(showOkButton ? View.VISIBLE : View.GONE);
        cancelButton.setVisibility(showCancelButton ? View.VISIBLE : View.GONE);
        messageText.setText(message);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is kept across view re-creation. If it is still attached to an old parent,
        // it is detached first, because a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(LayoutRes.m_player_layout_play_error_dialog, container, false);
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        okButton = (Button) rootView.findViewById(PlayerIds.btn_ok);
        cancelButton = (Button) rootView.findViewById(PlayerIds.btn_cancel);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okCallback != null &&
                        okCallback.call()) {
                    dismiss();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelCallback != null &&
                        cancelCallback.call()) {
                    dismiss();
                }
            }
        });

        titleText = (TextView) rootView.findViewById(PlayerIds.title_tv);
        messageText = (TextView) rootView.findViewById(PlayerIds.message_tv);

        return rootView;
    }

    /**
     * The fields must be set before show, because onResume reads them when the dialog first
     * appears.
     */
    public void showWithCallbacks(FragmentTransaction transaction,
                                  String tag,
                                  String title,
                                  String message,
                                  boolean showOk,
                                  boolean showCancel,
                                  String okText,
                                  String cancelText,
                                  ResultCallable<Boolean> okCallback,
                                  ResultCallable<Boolean> cancelCallback) {

        this.okCallback = okCallback;
        this.cancelCallback = cancelCallback;

        this.title = title;
        this.message = message;

        this.showOkButton = showOk;
        this.showCancelButton = showCancel;

        this.okText = okText;
        this.cancelText = cancelText;

        show(transaction, tag);
    }

    /**
     * Any earlier dialog under the fixed tag is removed in the same transaction.
     * addToBackStack(null) lets BACK pop this transaction. Only OK is shown, labelled from a
     * string resource, and the title stays the layout default.
     */
    public void showOkDialog(FragmentActivity activity, String message, ResultCallable<Boolean> okCallback) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        String tag = "Pure_PlayErrorDialog";
        FragmentTransaction fragmentTransaction =
                fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag(tag);
        if (prev != null) {
            fragmentTransaction.remove(prev);
        }
        fragmentTransaction.addToBackStack(null);

        showWithCallbacks(
                fragmentTransaction, tag, null, message,
                true, false,
                activity.getString(StringResIds.ok), null,
                okCallback, null);
    }

    /**
     * False before the dialog is created and after it is destroyed.
     */
    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }
}
