/*
 * Typed handle for the m_meta_detail_introduce_layout layout, exposing two RegularTextView fields
 * that the constructor sets once. bind supplies the default component, and bindWithComponent has
 * the ViewDataBinding base bind the view against that layout id, then casts the result to this
 * type.
 */
package com.cv.media.m.meta.databinding;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cv.media.c.ui.textview.RegularTextView;
import com.cv.media.meta.LayoutIds;

public abstract class MetaDetailIntroduceLayoutBinding extends ViewDataBinding {

   public final RegularTextView introduceMoreView;

   public final RegularTextView introduceTextView;

   /**
    * Both text views are stored as given, and the remaining arguments go to the base.
    */
   protected MetaDetailIntroduceLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RegularTextView introduceMoreView, RegularTextView introduceTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.introduceMoreView = introduceMoreView;
    this.introduceTextView = introduceTextView;
  }

  public static MetaDetailIntroduceLayoutBinding bind(View view) {
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MetaDetailIntroduceLayoutBinding bindWithComponent(View view,
      Object component) {
    return (MetaDetailIntroduceLayoutBinding)bind(component, view, LayoutIds.m_meta_detail_introduce_layout);
  }

}
