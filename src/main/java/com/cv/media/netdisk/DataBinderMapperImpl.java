/*
 * Answers the data-binding mapper's lookups for this module and names three other mappers as
 * dependencies through collectDependencies. Its own tables hold nothing but id 0 named "_all". As
 * a result, both getDataBinder overloads return null and getLayoutId returns 0 for every input.
 */
package com.cv.media.netdisk;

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
  /**
   * Left empty, and SparseIntArray.get returns 0 for an absent key, so the tag checks below never
   * throw while it stays empty.
   */
  private static final SparseIntArray viewTagRequirements = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity matches the three mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.cv.media.c.dao.DataBinderMapperImpl());
    result.add(new com.cv.media.lib.mvx.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int layoutId) {
    // Only id 0 has a name; SparseArray.get returns null for every other id.
    return IdNameHolder.names.get(layoutId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    if (viewTagRequirements.get(layoutId) > 0) {
      if (view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Guards the views[0] access below against a null or empty array.
    if(views == null || views.length == 0) {
      return null;
    }
     if (viewTagRequirements.get(layoutId) > 0) {
      if (views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 directly instead of looking it up in the map.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = StringIdHolder.idMap.get(tag);
    // The null check avoids a NullPointerException when an absent key's null would be unboxed to
    // int.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * The nested holder's table is built on first access, when the class is initialised.
   */
  private static class IdNameHolder {
    final static SparseArray<String> names;
    static {
      names = new SparseArray<String>(1);
      names.put(0, "_all");
    }
  }

  private static class StringIdHolder {
    final static HashMap<String, Integer> idMap;
    static {
      idMap = new HashMap<String, Integer>(0);
    }
  }
}
