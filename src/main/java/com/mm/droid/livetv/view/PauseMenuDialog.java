/*
 * Builds its menu in code as a vertical column of BaseButtons, one per item, and reports a choice
 * by number through a single listener. Clicks and cancelling both go through notifyItem, which
 * does nothing until setOnItemClickListener is called. The dialog does not dismiss itself after a
 * click; that is left to the listener.
 */
package com.mm.droid.livetv.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Menu shown while live playback is paused: continue (0), exit live TV (1) or stand by (3).
 * Backing out of the menu reports item 4.
 */
public class PauseMenuDialog extends ThemedDialog {

    public static final int ITEM_RESUME = 0;
    public static final int ITEM_EXIT = 1;
    public static final int ITEM_STANDBY = 3;
    public static final int ITEM_CANCEL = 4;

    public interface OnItemClickListener {
        void onItemClick(int which);
    }

    private OnItemClickListener onItemClickListener;

    public PauseMenuDialog(Context context) {
        // Uses the platform device-default dialog theme.
        super(context, android.R.style.Theme_DeviceDefault_Dialog);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        addItem(root, "Continue", ITEM_RESUME);
        addItem(root, "Exit", ITEM_EXIT);
        addItem(root, "Standby", ITEM_STANDBY);
        setContentView(root);
        // Fires when the dialog is cancelled, for example with the back key; a plain dismiss()
        // does not report ITEM_CANCEL.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                notifyItem(ITEM_CANCEL);
            }
        });
        // Focuses Continue, so the remote's select key resumes at once.
        if (root.getChildCount() > 0) {
            root.getChildAt(0).requestFocus();
        }
    }

    private void addItem(LinearLayout root, String text, final int which) {
        BaseButton button = new BaseButton(getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // which is captured for each button, so each one reports its own item number.
                notifyItem(which);
            }
        });
        root.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private void notifyItem(int which) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(which);
        }
    }
}
