/*
 * Data binding mapper for a module with no layouts of its own: its lookup tables are empty, so
 * both getDataBinder overloads return null, getLayoutId returns 0 for any tag, and only BR id 0
 * maps to "_all". Binding for other layouts is left to the three mappers returned by
 * collectDependencies.
 */
package com.cv.media.home;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 3 matches the three mappers added below.
    ArrayList<DataBinderMapper> r = new ArrayList<DataBinderMapper>(3);
    r.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    r.add(new com.cv.media.c.dao.DataBinderMapperImpl());
    r.add(new com.cv.media.lib.mvx.DataBinderMapperImpl());
    return r;
  }

  @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, so with the empty table the tag check is
    // skipped and null is returned.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
  @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] would be read.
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
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = StringIdHolder.stringToId.get(tag);
    // A tag that is not in the map gives 0 instead of unboxing null.
    return tmpVal == null ? 0 : tmpVal;
  }
  @Override
  public String convertBrIdToString(int id) {
    // SparseArray.get returns null for any id other than 0.
    return IdStringHolder.idToString.get(id);
  }

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);
  private static class IdStringHolder {
    static final SparseArray<String> idToString = new SparseArray<String>(1);
    static {
      idToString.put(0, "_all");
    }
  }
  private static class StringIdHolder {
    static final HashMap<String, Integer> stringToId = new HashMap<String, Integer>(0);
  }
}
