/*
 * Maps data-binding layouts, tags and binding ids for this module and hands other modules'
 * bindings to the three mappers returned as dependencies. Lookups here resolve nothing on their
 * own: binder requests return null, layout tags map to 0, and only binding id 0 has a name.
 */
package com.cv.media.player;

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
   * A layout triggers the tag checks below only if it maps to a positive value here, because
   * SparseIntArray.get reads a missing key as 0.
   */
  private static final SparseIntArray sparseTagFlags;

  static {
    sparseTagFlags = new SparseIntArray(0);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.cv.media.c.dao.DataBinderMapperImpl());
    result.add(new com.cv.media.lib.mvx.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localizedId) {
    // Ids other than 0 are absent from the table and come back as null.
    return IdNameLookup.names.get(localizedId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    if (sparseTagFlags.get(layoutId) > 0)  {
      if(view.getTag() == null) {
         throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
    if(view == null || view.length == 0) {
       return null;
    }
    if (sparseTagFlags.get(layoutId) > 0)  {
      if(view[0].getTag() == null) {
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
    Integer tmpVal = StringIdLookup.ids.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * The JVM initialises a nested holder class on first use, so each table is built only when its
   * lookup is first called.
   */
  private static class IdNameLookup {
    static final SparseArray<String> names = new SparseArray<String>(1);

    static {
      names.put(0, "_all");
    }
  }

  private static class StringIdLookup {
    static final HashMap<String, Integer> ids = new HashMap<String, Integer>(0);
  }
}
