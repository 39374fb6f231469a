/*
 * Base binding type for the message_activity_detail layout. It exposes the fragment container and
 * the title bar and holds the MessageDetailViewModel. The bind methods attach it to a view of that
 * layout that has already been inflated.
 */
package com.cv.media.m.message.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cv.media.c.ui.view.TvTitleBar;
import com.cv.media.message.R;
import com.cv.media.m.message.viewmodel.MessageDetailViewModel;

public abstract class ActivityMessageDetailBinding extends ViewDataBinding {
  /**
   * MessageDetailActivity adds the message fragment into this view through
   * ViewId.fragment_container.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TvTitleBar titleBar;

  @Bindable
  protected MessageDetailViewModel mViewModel;

  protected ActivityMessageDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, TvTitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.titleBar = titleBar;
  }

  public static ActivityMessageDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMessageDetailBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMessageDetailBinding) ViewDataBinding.bind(component, view, R.layout.message_activity_detail);
  }
}
