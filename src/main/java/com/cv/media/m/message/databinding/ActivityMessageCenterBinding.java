/*
 * Base binding type for the message_activity_center layout. It exposes the recycler view and the
 * empty-state text view and holds the MessageCenterViewModel bound into that layout. The bind
 * methods attach it to a view of that layout that has already been inflated.
 */
package com.cv.media.m.message.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cv.media.c.ui.textview.RegularTextView;
import com.cv.media.lib.ui.recyclerview.RecyclerViewTV;
import com.cv.media.message.R;
import com.cv.media.m.message.viewmodel.MessageCenterViewModel;

public abstract class ActivityMessageCenterBinding extends ViewDataBinding {
  /**
   * Holds the message rows; MessageActivity gives it the layout manager and the adapter.
   */
  @NonNull
  public final RecyclerViewTV recyclerView;

  @NonNull
  public final RegularTextView emptyView;

  /**
   * Set through setViewModel in the implementation, which MessageActivity reaches with
   * BR.VIEW_MODEL.
   */
  @Bindable
  protected MessageCenterViewModel mViewModel;

  protected ActivityMessageCenterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerViewTV recyclerView, RegularTextView emptyView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.emptyView = emptyView;
  }

  public static ActivityMessageCenterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMessageCenterBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMessageCenterBinding) ViewDataBinding.bind(component, view, R.layout.message_activity_center);
  }
}
