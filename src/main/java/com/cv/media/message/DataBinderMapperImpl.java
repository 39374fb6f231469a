/*
 * Turns a layout id and its root view into one of three binding objects. getDataBinder first maps
 * the id through LAYOUT_IDS to a local index from 1 to 3, then requires the view's tag to equal
 * that layout's tag string before building the binding. getLayoutId goes the other way, from tag
 * string to id. Ids and tags not listed here give null or 0, and collectDependencies hands back
 * the mappers of three other modules.
 */
package com.cv.media.message;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cv.media.m.message.databinding.ActivityMessageCenterBindingImpl;
import com.cv.media.m.message.databinding.ActivityMessageDetailBindingImpl;
import com.cv.media.m.message.databinding.MessageItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * SparseIntArray.get returns 0 for an absent key, so the indexes start at 1 and 0 means the id
   * is not one of these three layouts.
   */
  private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(3);

  static {
    // This first read of a LayoutIds message field initializes that class, because those ids are
    // set in its static block rather than copied in at compile time.
    LAYOUT_IDS.put(LayoutIds.message_activity_center, 1);
    LAYOUT_IDS.put(LayoutIds.message_activity_detail, 2);
    LAYOUT_IDS.put(LayoutIds.message_item_list, 3);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new list holding new mapper instances is built on every call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.cv.media.c.dao.DataBinderMapperImpl());
    result.add(new com.cv.media.lib.mvx.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Keys are the InnerBrLookup indexes: 1 gives "message", and a key missing from that table
    // gives null from SparseArray.get.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Example: message_item_list (0x7f0e0176) maps to 3, while an unknown id maps to 0 and falls
    // through to the final return null.
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout must carry a tag, since the switch below tells its root view from any other
      // view only by that string.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/message_activity_center_0".equals(tag)) {
            return new ActivityMessageCenterBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for message_activity_center is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/message_activity_detail_0".equals(tag)) {
            return new ActivityMessageDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for message_activity_detail is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/message_item_list_0".equals(tag)) {
            return new MessageItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for message_item_list is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids absent from LAYOUT_IDS; a listed id either returns a binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    // For a listed id only the first view's tag is checked, and no branch builds a binding, so
    // every call that passes the check returns null.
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
    // Example: "layout/message_item_list_0" gives message_item_list, while any other string, even
    // one missing the _0 suffix, gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/message_activity_center_0", LayoutIds.message_activity_center);
      sKeys.put("layout/message_activity_detail_0", LayoutIds.message_activity_detail);
      sKeys.put("layout/message_item_list_0", LayoutIds.message_item_list);
    }
  }

  /**
   * Index to variable name for convertBrIdToString; keys here are 0..2, not the BR values.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "message");
      sKeys.put(2, "viewModel");
    }
  }
}
