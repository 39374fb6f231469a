/*
 * Abstract data-binding class for the feedback fragment layout. It exposes final, non-null
 * references to seventeen views of that layout and a slot for the fragment's view model, all
 * filled through the protected constructor by a concrete subclass. FeedBackFragment reads these
 * fields through its binding, for instance the tips RecyclerView and the buttons it wires to its
 * click handler. The static bind methods attach to a view that was already inflated from the
 * fragment layout.
 */
package com.cv.media.feedback.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cv.media.feedback.FeedbackLayoutIds;
import com.cv.media.m.feedback.viewmodel.FeedBackFragmentViewModel;

public abstract class FeedBackFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final Button button1;

  @NonNull
  public final TextView submitButtonText;

  @NonNull
  public final Button showCodeButton;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final ProgressBar progressBar1;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final RecyclerView tipsList;

  @NonNull
  public final TextView textView7;

  /**
   * Not final, unlike the view fields, so it can be assigned after construction.
   */
  protected FeedBackFragmentViewModel viewModel;

  /**
   * Each view argument is stored in the field of the same name, and _bindingComponent, _root and
   * _localFieldCount go straight to ViewDataBinding.
   */
  protected FeedBackFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView textView1, TextView textView2,
      ImageView imageView1, ImageView imageView2, ImageView imageView3,
      TextView textView3, TextView textView4, TextView textView5, Button button1,
      TextView submitButtonText, Button showCodeButton, ImageView imageView4, LinearLayout linearLayout1,
      ProgressBar progressBar1, TextView textView6, RecyclerView tipsList,
      TextView textView7) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.button1 = button1;
    this.submitButtonText = submitButtonText;
    this.showCodeButton = showCodeButton;
    this.imageView4 = imageView4;
    this.linearLayout1 = linearLayout1;
    this.progressBar1 = progressBar1;
    this.textView6 = textView6;
    this.tipsList = tipsList;
    this.textView7 = textView7;
  }

  /**
   * Uses the default binding component from DataBindingUtil.
   */
  public static FeedBackFragmentBinding bind(View view) {
    return bindInternal(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FeedBackFragmentBinding bindInternal(View view,
                                                              Object bindingComponent) {
    // The layout id tells the binding mapper which binding to create, so the view must have been
    // inflated from the feedback fragment layout.
    return (FeedBackFragmentBinding) bind(bindingComponent, view,
        FeedbackLayoutIds.feedback_fragment_layout);
  }
}
