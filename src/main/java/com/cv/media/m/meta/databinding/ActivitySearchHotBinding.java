/*
 * Typed view handle for the activity_search_hot layout. It holds eleven public final view
 * references and a protected SearchViewModel slot, and the constructor fills all of them once.
 * Callers get an instance through bind. bind forwards to bindWithComponent with the default
 * component, which asks the ViewDataBinding base to bind the view against
 * LayoutIds.activity_search_hot and casts the result back to this type.
 */
package com.cv.media.m.meta.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cv.media.c.ui.textview.MediumTextView;
import com.cv.media.meta.LayoutIds;
import com.cv.media.m.meta.vod.search.keyboard.HotKeyBordView;
import com.cv.media.m.meta.vod.search.vm.SearchViewModel;
import com.cv.media.m.meta.vod.search.widget.MetaVerticalGridView;
import com.cv.media.m.meta.vod.view.SearchEditText;

public abstract class ActivitySearchHotBinding extends ViewDataBinding {

   public final SearchEditText editText;

   public final HotKeyBordView keyBordView;

   public final LinearLayout parentLayout;

   public final MetaVerticalGridView popularTagsData;

   public final LinearLayout popularTagsLayout;

   public final MediumTextView popularTagsTitle;

   public final MetaVerticalGridView searchResultData;

   public final TextView searchResultEmpty;

   public final LinearLayout searchResultLayout;

   public final MediumTextView searchResultTitle;

   public final MediumTextView searchResultTotal;

   /**
    * Starts out null. The subclass's setViewModel is the only code shown that assigns it.
    */
   protected SearchViewModel viewModel;

   /**
    * Each view argument is stored unchanged into its matching final field. The component, root and
    * _localFieldCount go straight to the base class.
    */
   protected ActivitySearchHotBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SearchEditText editText, HotKeyBordView keyBordView, LinearLayout parentLayout,
      MetaVerticalGridView popularTagsData, LinearLayout popularTagsLayout,
      MediumTextView popularTagsTitle, MetaVerticalGridView searchResultData,
      TextView searchResultEmpty, LinearLayout searchResultLayout,
      MediumTextView searchResultTitle, MediumTextView searchResultTotal) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editText = editText;
    this.keyBordView = keyBordView;
    this.parentLayout = parentLayout;
    this.popularTagsData = popularTagsData;
    this.popularTagsLayout = popularTagsLayout;
    this.popularTagsTitle = popularTagsTitle;
    this.searchResultData = searchResultData;
    this.searchResultEmpty = searchResultEmpty;
    this.searchResultLayout = searchResultLayout;
    this.searchResultTitle = searchResultTitle;
    this.searchResultTotal = searchResultTotal;
  }

  /**
   * Passes whatever default component DataBindingUtil currently holds, which may be null if none
   * was set.
   */
  public static ActivitySearchHotBinding bind(View view) {
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Delegates to the inherited ViewDataBinding.bind with this layout's id. The cast fails if the
   * binding built for that layout is not an ActivitySearchHotBinding.
   */
  @Deprecated
  public static ActivitySearchHotBinding bindWithComponent(View view,
      Object component) {
    return (ActivitySearchHotBinding)bind(component, view, LayoutIds.activity_search_hot);
  }
}
