/*
 * Wraps a themed Dialog that shows a loading animation with optional text, configured through
 * chainable setters and built lazily. The Context is held only weakly, so create() and show()
 * throw RuntimeException once it has been collected. Setters affect only dialogs made by a later
 * create(): show() reuses an existing dialog as it is, and cancel() or dismiss() drop it so the
 * next show() builds a fresh one.
 */
package com.mm.droid.livetv.view.sloading.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.ResourceIds;
import com.mm.droid.livetv.StyleIds;
import com.mm.droid.livetv.view.ThemedDialog;
import com.mm.droid.livetv.view.sloading.SLoadingView;
import com.mm.droid.livetv.view.sloading.LoadingStyle;
import com.mm.droid.livetv.view.sloading.anim.SLoadingTextView;

import java.lang.ref.WeakReference;

public class LoadingDialog {
    private final WeakReference<Context> contextRef;
    private final int style;
    private Dialog dialog;
    private String text;
    /**
     * -1 means unset; create() uses the custom text view only for a size above 0.
     */
    private float textSize = -1;
    private LoadingStyle builder;
    /**
     * A textColor of -1 makes the text fall back to color; color itself defaults to 0.
     */
    private int color,textColor=-1;
    private boolean cancelable = true,canceledOnTouchOutside=true;
    public LoadingDialog(Context context) {
        this(context, StyleIds.alert_dialog);
    }

    public LoadingDialog(Context context, int style) {
        this.contextRef = new WeakReference<>(context);
        this.style = style;
    }

    /**
     * create view
     *
     * @return default view
     */
    private View createView() {
        if (isContextNull()) {
            throw new RuntimeException("Context is null...");
        }
        return View.inflate(contextRef.get(), LayoutIds.s_loading_dialog,null);
    }


    private boolean isContextNull() {
        return contextRef.get() == null;
    }

    public void cancel(){
        if(dialog!=null){
            dialog.cancel();
        }
        dialog=null;
    }

    /**
     * Calling create() again cancels the previous dialog first, so at most one dialog is held.
     */
    public Dialog create() {
        if (isContextNull()) {
            throw new RuntimeException("Context is null...");
        }
        if(dialog!=null){
            cancel();
        }
        dialog = new ThemedDialog(contextRef.get(),style);
        View view = createView();
        SLoadingView loadingView = view.findViewById(ResourceIds.s_loading_view);
        SLoadingTextView textView = view.findViewById(ResourceIds.s_text_view);
        TextView customTextView = view.findViewById(ResourceIds.s_custom_text_view);
        // A size above 0 with non-empty text uses the plain TextView at that size, and non-empty
        // text alone uses the SLoadingTextView; empty or null text leaves both views as the layout
        // inflated them. For example, setText("Loading").setTextSize(14) picks the custom view.
        if (textSize > 0 && !TextUtils.isEmpty(text)) {
            customTextView.setVisibility(View.VISIBLE);
            customTextView.setText(text);
            customTextView.setTextSize(textSize);
            customTextView.setTextColor(textColor==-1?color:textColor);
        } else if (!TextUtils.isEmpty(text)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
            textView.setColorFilter(textColor==-1?color:textColor);
        }
        loadingView.setLoadingBuilder(builder);
        loadingView.setColorFilter(color);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }

    /**
     * Unlike cancel(), this does not fire the dialog's cancel listener; both methods clear the
     * reference.
     */
    public void dismiss(){
        if(dialog!=null) {
            dialog.dismiss();
        }
        dialog=null;
    }

    /**
     * <p>
     * set loading text
     *
     * @param text loading text
     */
    public LoadingDialog setText(String text) {
        this.text = text;
        return this;
    }

    /**
     * <p>
     * set loading text size
     *
     * @param textSize text size unit is sp
     */
    public LoadingDialog setTextSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    /**
     * <p>
     * set loading style
     *
     * @param loadingStyle loading style
     */
    public LoadingDialog setLoadingBuilder(LoadingStyle loadingStyle) {
        this.builder = loadingStyle;
        return this;
    }

    /**
     * <p>
     * set loading color
     *
     * @param color loading color
     */
    public LoadingDialog setColor(int color) {
        this.color = color;
        return this;
    }

    /**
     * Only the first show() after construction, cancel() or dismiss() builds a dialog; later calls
     * show the same instance again without applying changed settings.
     */
    public void show() {
        if(dialog!=null){
            dialog.show();
        } else {
            create().show();
        }
    }


}
