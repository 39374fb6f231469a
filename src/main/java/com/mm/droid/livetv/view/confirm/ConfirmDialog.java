/*
 * A two-button confirmation dialog with a message, usable in two ways. setContent fills texts,
 * visibility and click handlers on an existing dialog and shows it at once; each button dismisses
 * the dialog before running its Runnable. Builder.build creates the dialog with DialogInterface
 * listeners but does not show it, leaving that to the caller. After showing, both paths focus
 * either the OK or the cancel button, as chosen by focus.
 */
package com.mm.droid.livetv.view.confirm;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.ResourceIds;
import com.mm.droid.livetv.StyleIds;
import com.mm.droid.livetv.view.BaseButton;

import app.core.TypefaceUtils;

public class ConfirmDialog extends Dialog {
    /**
     * These public, non-final values are also passed as the which argument to the Builder's
     * listeners.
     */
    public static int FOCUS_OK = 0;
    public static int FOCUS_CANCEL = 1;
    private Context context;
    private BaseButton okButton;
    private Button cancelButton;
    private View leftButtonView;
    private TextView messageView;
    /**
     * Selects which button takes focus on show; within this class only Builder.build changes it,
     * so a dialog made by the constructor always focuses OK.
     */
    private int focus = FOCUS_OK;

    public ConfirmDialog(Context context) {
        super(context, StyleIds.ConfirmDialog);
        initView(context);
    }

    /**
     * Must run before setContent or build touch the views; any of the four ids missing from the
     * layout leaves its field null.
     */
    private void initView(Context context) {
        this.context = context;
        setContentView(LayoutIds.dialog_confirm);
        messageView = findViewById(ResourceIds.message);
        leftButtonView = findViewById(ResourceIds.view_btn_left);
        okButton = findViewById(ResourceIds.btn_ok);
        cancelButton = findViewById(ResourceIds.btn_cancel);

        TypefaceUtils.setTextTypeface(messageView);
        TypefaceUtils.setButtonTypeface(okButton);
        TypefaceUtils.setButtonTypeface(cancelButton);
    }

    public void setContent(String message,
                           String okText,
                           String cancelText,
                           final Runnable okListener,
                           final Runnable cancelListener,
                           boolean showOk,
                           boolean showCancel,
                           boolean cancelable) {
        // cancelable decides whether Back closes the dialog without running either Runnable.
        setCancelable(cancelable);

        messageView.setText(message);

        okButton.setText(okText);
        cancelButton.setText(cancelText);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() runs before the listener, so a listener that opens another dialog does
                // so while this one is already closing.
                dismiss();
                if (okListener != null) {
                    okListener.run();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (cancelListener != null) {
                    cancelListener.run();
                }
            }
        });

        // If either button is hidden, view_btn_left is made visible; nothing here hides it again,
        // so a later call with both buttons shown leaves it visible.
        if (!showOk || !showCancel) {
            leftButtonView.setVisibility(View.VISIBLE);
        }

        if (showOk) {
            okButton.setVisibility(View.VISIBLE);
        } else {
            okButton.setVisibility(View.GONE);
        }

        if (showCancel) {
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }

        show();

        if (focus == FOCUS_OK) {
            okButton.requestFocus();
        } else {
            cancelButton.requestFocus();
        }
    }

    @Override
    public void show() {
        super.show();
        if (focus == FOCUS_OK) {
            okButton.requestFocus();
        } else {
            cancelButton.requestFocus();
        }
    }

    /**
     * Defaults: both buttons shown, dialog cancelable and OK focused, while strings and listeners
     * start as null.
     */
    public static class Builder {
        private Context context;

        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        private boolean showPositive = true;

        private boolean showNegative = true;

        private boolean cancelable = true;

        private int defaultFocus = FOCUS_OK;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Unlike setContent, these click handlers do not call dismiss(); the listener receives the
         * dialog, with FOCUS_OK or FOCUS_CANCEL as which, and can dismiss it through that
         * reference.
         */
        public ConfirmDialog build() {
            final ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.messageView.setText(message);
            if (showPositive) {
                dialog.okButton.setText(positiveText);
                dialog.okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (positiveListener != null) {
                            positiveListener.onClick(dialog, FOCUS_OK);
                        }
                    }
                });
            } else {
                // The hidden button is GONE, so it takes no layout space, and its text and
                // listener stay unset.
                dialog.okButton.setVisibility(View.GONE);
            }

            if (showNegative) {
                dialog.cancelButton.setText(negativeText);
                dialog.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (negativeListener != null) {
                            negativeListener.onClick(dialog, FOCUS_CANCEL);
                        }
                    }
                });
            } else {
                dialog.cancelButton.setVisibility(View.GONE);
            }
            dialog.focus = this.defaultFocus;
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
