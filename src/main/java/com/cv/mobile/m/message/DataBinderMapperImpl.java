/*
 * Maps the module's three data-binding layouts to their generated binding classes for the
 * data-binding runtime. A static table turns each layout resource id into a small local index.
 * getDataBinder switches on that index and checks the root view's tag before building a binding,
 * and getLayoutId maps a tag string back to a resource id. A second table names binding variable
 * ids. collectDependencies returns two further mappers, so lookups can reach layouts outside this
 * module.
 */
package com.cv.mobile.m.message;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import core.shared.mobile.module.message.R;
import core.shared.mobile.module.message.databinding.MessageActivityCenterBindingImpl;
import core.shared.mobile.module.message.databinding.MessageActivityDetailBindingImpl;
import core.shared.mobile.module.message.databinding.MessageLayoutTitleViewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_MESSAGEACTIVITYCENTER = 1;

  private static final int LAYOUT_MESSAGEACTIVITYDETAIL = 2;

  private static final int LAYOUT_MESSAGELAYOUTTITLEVIEW = 3;

  /**
   * SparseIntArray.get returns 0 for a resource id that is not in this table, so the local indexes
   * start at 1 and callers test for a value above zero.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.message_activity_center, LAYOUT_MESSAGEACTIVITYCENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.message_activity_detail, LAYOUT_MESSAGEACTIVITYDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.message_layout_title_view, LAYOUT_MESSAGELAYOUTTITLEVIEW);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A layout from another module reads back as 0 and falls through to the final null, which
    // leaves the lookup to the other mappers.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The root of a data-bound layout carries a tag such as "layout/message_activity_center_0".
      // A view inflated without data binding has no tag and fails here with a RuntimeException.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_MESSAGEACTIVITYCENTER: {
          // The tag must match exactly. A known layout whose tag has any other text, such as a
          // different "_0" suffix, throws IllegalArgumentException instead of returning null.
          if ("layout/message_activity_center_0".equals(tag)) {
            return new MessageActivityCenterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for message_activity_center is invalid. Received: " + tag);
        }
        case  LAYOUT_MESSAGEACTIVITYDETAIL: {
          if ("layout/message_activity_detail_0".equals(tag)) {
            return new MessageActivityDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for message_activity_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_MESSAGELAYOUTTITLEVIEW: {
          if ("layout/message_layout_title_view_0".equals(tag)) {
            return new MessageLayoutTitleViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for message_layout_title_view is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the lookup, so views[0] below is only read when at
    // least one view exists.
    if(views == null || views.length == 0) {
      return null;
    }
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
    // A null tag returns 0, the same value as an unknown tag, so callers cannot tell the two cases
    // apart.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id that is not in the table, for example 3.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.cv.media.lib.mvx.DataBinderMapperImpl());
    return result;
  }

  public static class InnerBrLookup {
    /**
     * Keys are binding variable ids. Ids 1 and 2 resolve to the "title" and "viewModel" variable
     * names.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "title");
      sKeys.put(2, "viewModel");
    }
  }

  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      // These keys must stay identical to the tag strings checked in getDataBinder, or the two
      // lookups disagree.
      sKeys.put("layout/message_activity_center_0", R.layout.message_activity_center);
      sKeys.put("layout/message_activity_detail_0", R.layout.message_activity_detail);
      sKeys.put("layout/message_layout_title_view_0", R.layout.message_layout_title_view);
    }
  }
}
