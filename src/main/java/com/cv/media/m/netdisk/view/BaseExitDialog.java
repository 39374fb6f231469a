/*
 * Base dialog for confirm/cancel prompts: the constructor inflates the layout named by
 * getLayoutId, looks up the title, message, buttons, tips and divider views, routes both button
 * containers to onClick, and sizes the window. getLayoutId and onClick are meant for subclasses:
 * the base getLayoutId throws and the base onClick does nothing. The second constructor fills the
 * texts from string resources and collapses the title area when the title is empty. show refuses
 * to open once the owning Activity is finishing.
 */
package com.cv.media.m.netdisk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cv.media.lib.common_utils.ui.DensityUtils;
import com.cv.media.netdisk.NetdiskDimens;
import com.cv.media.netdisk.NetdiskStyles;
import com.cv.media.netdisk.ResIds;

class BaseExitDialog extends Dialog implements View.OnClickListener {
    protected TextView titleView;
    protected TextView messageView;

    protected TextView confirmView;
    protected FrameLayout okLayout;
    protected TextView cancelView;
    protected FrameLayout cancelLayout;

    private View contentView;
    protected View dividerView;
    protected Context context;
    private TextView appendTipsView;


    public BaseExitDialog(Context context) {
        super(context, NetdiskStyles.CUIAlertDialogStyle);
        this.context = context;
        // getLayoutId is called from inside the constructor, before any subclass field
        // initializers run, so an override must return a constant and not read subclass instance
        // state.
        contentView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        titleView = contentView.findViewById(ResIds.tv_exit_msg_title);
        messageView = contentView.findViewById(ResIds.tv_exit_msg);
        confirmView = contentView.findViewById(ResIds.tv_exit_confirm);
        cancelView = contentView.findViewById(ResIds.tv_exit_cancle);
        okLayout = contentView.findViewById(ResIds.lv_exit_ok);
        cancelLayout = contentView.findViewById(ResIds.lv_exit_cancle);
        appendTipsView = contentView.findViewById(ResIds.tv_append_tips);
        dividerView = contentView.findViewById(ResIds.sp_line);

        setContentView(contentView);
        // Both containers share one listener; subclasses tell them apart by the clicked view's id
        // in onClick.
        okLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        configureWindow();
        DensityUtils.setTypeface(context, "Roboto-Regular.ttf", titleView, messageView, confirmView, cancelView);
    }

    public BaseExitDialog(Context context, int title, int message, int ok, int cancel) {
        this(context);

        titleView.setText(title);
        messageView.setText(message);
        confirmView.setText(ok);
        cancelView.setText(cancel);
        hideTitleIfEmpty();
    }

    @Override
    public void onClick(View v) {
    }


    private void configureWindow() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // Width is a fixed dimension resource, height wraps the content, and the area behind the
        // dialog is dimmed by half.
        params.width = getContext().getResources().getDimensionPixelSize(NetdiskDimens.c_ui_sm_500);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.dimAmount = 0.5f;
        dialogWindow.setAttributes(params);
    }

    /**
     * Throws so that a subclass that forgets to supply a layout fails at construction.
     */
    public int getLayoutId() {
        throw new NullPointerException();
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * When the title text is empty the title and divider are hidden and the message's top margin
     * is set to zero; the cast requires the message view to sit in a LinearLayout.
     */
    public void hideTitleIfEmpty() {
        if (TextUtils.isEmpty(titleView.getText())) {
            titleView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) messageView.getLayoutParams();
            lp.setMargins(lp.leftMargin, 0, lp.rightMargin, lp.bottomMargin);
            messageView.setLayoutParams(lp);
        }
    }

    @Override
    public void show() {
        // 前置检查，当 Activity 已经退出或正在退出时，不允许成显示出弹框
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;

        Window dialogWindow = getWindow();
        // A touch outside the dialog cancels it.
        setCanceledOnTouchOutside(true);
        super.show();
    }
}
