/*
 * Text-input dialog: the constructor inflates the layout from getLayoutId, looks up its views,
 * wires the OK and cancel frames to onClick and sizes the window. Callers either use the
 * resource-id constructor, which fills the texts and hides an empty title, or set texts on the
 * protected views themselves. A listener set with setListener receives cancel and confirm. show
 * does nothing for a finishing activity and otherwise moves focus to the input field.
 */
package com.cv.media.m.settings.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cv.media.lib.settings.DimenIds;
import com.cv.media.lib.settings.ResourceIds;
import com.cv.media.lib.settings.StyleIds;
import com.cv.media.lib.settings.ViewIds;

/**
 * 输入文本的Dialog
 */
public class InputDialog extends Dialog implements View.OnClickListener {

  /**
   * Optional; when null, both cancel and OK simply dismiss the dialog.
   */
  private InputDialogListener listener;

  protected Context context;

  public interface InputDialogListener {

    void onCancel(Dialog dialog);

    void onConfirm(Dialog dialog, String content);
  }

  private View contentView;

  protected TextView titleView;
  protected TextView messageView;
  protected TextView confirmView;
  protected TextView cancelView;
  protected View dividerView;

  protected FrameLayout okLayout;
  protected FrameLayout cancelLayout;
  private TextView tipsView;
  EditText inputEdit;

  public InputDialog(Context context) {
    super(context, StyleIds.DialogStyle);
    this.context = context;
    // getLayoutId is called during construction, so a subclass override runs before that
    // subclass's own fields are set and must not rely on them. The layout must contain every id
    // looked up below.
    contentView = LayoutInflater.from(context).inflate(getLayoutId(), null);

    titleView = contentView.findViewById(ViewIds.tv_input_msg_titile);
    messageView = contentView.findViewById(ViewIds.tv_input_msg);
    confirmView = contentView.findViewById(ViewIds.tv_input_confirm);
    cancelView = contentView.findViewById(ViewIds.tv_input_cancle);
    okLayout = contentView.findViewById(ViewIds.lv_input_ok);
    cancelLayout = contentView.findViewById(ViewIds.lv_input_cancle);
    tipsView = contentView.findViewById(ViewIds.tv_append_tips);
    inputEdit = contentView.findViewById(ViewIds.et_input_content);
    dividerView = contentView.findViewById(ViewIds.sp_line);

    setContentView(contentView);

    okLayout.setOnClickListener(this);
    cancelLayout.setOnClickListener(this);

    applyWindowParams();
  }


  /**
   * Each id must name a string resource, because setText(int) resolves it at once.
   */
  public InputDialog(Context context, int messageId, int tipId, int confirmTextId, int cancelTextId) {
    this(context);
    titleView.setText(messageId);
    messageView.setText(tipId);
    confirmView.setText(confirmTextId);
    cancelView.setText(cancelTextId);
    hideTitleIfEmpty();
  }

  private void applyWindowParams() {
    Window window = getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    params.width =
        getContext().getResources().getDimensionPixelSize(DimenIds.c_ui_sm_500);
    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    // Half-dims whatever lies behind the dialog.
    params.dimAmount = 0.5f;
    window.setAttributes(params);
  }

  public int getLayoutId() {
    return ResourceIds.settings_dialog_input;
  }

  public void setListener(InputDialogListener listener) {
    this.listener = listener;
  }

  /**
   * 标题为空时隐藏标题部分
   */
  public void hideTitleIfEmpty() {
    if (TextUtils.isEmpty(titleView.getText())) {
      titleView.setVisibility(View.GONE);
      dividerView.setVisibility(View.GONE);

      // The cast requires the message view to sit in a LinearLayout. Its top margin is zeroed
      // because the title above it is gone.
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) messageView.getLayoutParams();
      layoutParams.setMargins(layoutParams.leftMargin, 0, layoutParams.rightMargin, layoutParams.bottomMargin);
      messageView.setLayoutParams(layoutParams);
    }
  }

  @Override
  public void onClick(View v) {
    int vId = v.getId();
    if (vId == ViewIds.lv_input_cancle) {
      if (listener != null) {
        listener.onCancel(this);
      }
      this.dismiss();
    } else if (vId == ViewIds.lv_input_ok) {
      if (listener != null) {
        listener.onConfirm(this, inputEdit.getText().toString());
      } else {
        this.dismiss();
      }
    }

  }

  @Override
  public void show() {
    // Returns early so that no dialog window is added for an activity that is going away.
    if (context instanceof Activity && ((Activity) context).isFinishing()) {
      return;
    }
    super.show();
    // Focus goes to the input only after super.show has attached the window.
    if (inputEdit != null) {
      inputEdit.requestFocus();
    }
  }
}
