/*
 * Base binding type for one message row, the message_item_list layout. It exposes the unread icon
 * and the title, time and digest texts, and holds the MessageEntity bound to the row. The bind
 * methods attach it to a row view that has already been inflated.
 */
package com.cv.media.m.message.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cv.media.core.dao.module.message.MessageEntity;
import com.cv.media.c.ui.textview.MediumTextView;
import com.cv.media.message.R;

public abstract class MessageItemBinding extends ViewDataBinding {
  /**
   * Shown while the message is unread and made invisible once it is read, by the implementation's
   * bindings.
   */
  @NonNull
  public final ImageView iconView;

  @NonNull
  public final MediumTextView digestView;

  @NonNull
  public final MediumTextView timeView;

  @NonNull
  public final MediumTextView titleView;

  /**
   * MessageActivity builds the adapter with BR.MESSAGE as the variable id that sets this field.
   */
  @Bindable
  protected MessageEntity mMessage;

  protected MessageItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconView, MediumTextView digestView, MediumTextView timeView,
      MediumTextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.digestView = digestView;
    this.timeView = timeView;
    this.titleView = titleView;
  }

  public static MessageItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MessageItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (MessageItemBinding) ViewDataBinding.bind(component, view, R.layout.message_item_list);
  }
}
