/*
 * Abstract data-binding class for the feedback activity layout. It holds the root FrameLayout and
 * a FeedBackViewModel variable, and the concrete subclass does the binding work. The static bind
 * methods attach a binding to a view that was already inflated.
 */
package com.cv.media.feedback.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cv.media.feedback.FeedbackLayoutIds;
import com.cv.media.m.feedback.viewmodel.FeedBackViewModel;

public abstract class FeedBackActivityBinding extends ViewDataBinding {
  protected FeedBackViewModel viewModel;

  public final FrameLayout rootLayout;

  protected FeedBackActivityBinding(Object _bindingComponent,
                                             View _root, int _localFieldCount,
                                             FrameLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }

  public static FeedBackActivityBinding bind(View view) {
    return bindInternal(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FeedBackActivityBinding bindInternal(View view,
                                                              Object bindingComponent) {
    // The layout id tells data binding which binding to create, so the view must come from the
    // feedback activity layout for the cast to hold.
    return (FeedBackActivityBinding) bind(bindingComponent, view,
        FeedbackLayoutIds.feedback_activity_layout);
  }
}
