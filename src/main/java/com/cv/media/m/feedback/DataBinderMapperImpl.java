/*
 * Maps the two feedback layouts to their binding classes. INTERNAL_LAYOUT_ID_LOOKUP turns a layout
 * id into local index 1 or 2, and the matching switch case requires the root tag "layout/<name>_0"
 * before it constructs the binding. getLayoutId maps a tag back to its id, and convertBrIdToString
 * knows only "_all" and "viewModel". Unknown layouts and tags give null or 0 instead of an
 * exception.
 */
package com.cv.media.m.feedback;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cv.media.feedback.FeedbackLayoutIds;
import com.cv.media.feedback.databinding.FeedBackActivityBindingImpl;
import com.cv.media.feedback.databinding.FeedBackFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Resolves the feedback layouts to their bindings by layout id and by the "layout/<name>_0" tag of
 * the root view; layouts of other modules are reached through the mappers of collectDependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * get returns 0 for a layout that is not listed, so the indices start at 1.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(FeedbackLayoutIds.feedback_activity_layout, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(FeedbackLayoutIds.feedback_fragment_layout, 2);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: FeedbackLayoutIds.feedback_fragment_layout gives 2, and a matching tag yields a
    // FeedBackFragmentBindingImpl. Any other layout id gives 0 and returns null without reading
    // the tag.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // An exact string match is required. A tag from the other feedback layout throws
          // IllegalArgumentException.
          if ("layout/feedback_activity_layout_0".equals(tag)) {
            return new FeedBackActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for feedback_activity_layout is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/feedback_fragment_layout_0".equals(tag)) {
            return new FeedBackFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for feedback_fragment_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Never returns a binding. For a feedback layout, only a null tag on the first view has an
    // effect, and it throws.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for every id except 0 and 24.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new list on each call, with the same three mappers in the same order as the account
    // mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.cv.media.c.dao.DataBinderMapperImpl());
    result.add(new com.cv.media.lib.mvx.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(24, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/feedback_activity_layout_0", FeedbackLayoutIds.feedback_activity_layout);
      sKeys.put("layout/feedback_fragment_layout_0", FeedbackLayoutIds.feedback_fragment_layout);
    }
  }
}
