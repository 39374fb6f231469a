/*
 * Provides this module's data-binding mapper, and both getDataBinder overloads return null
 * whatever layout id they get. Before returning, each overload throws when the layout id is marked
 * in tagRequiredIds and the view carries no tag. getLayoutId looks tags up in NameToId,
 * convertBrIdToString looks ids up in IdToName, and collectDependencies points lookups to the base
 * adapters mapper.
 */
package com.cv.mobile.c.profile;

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
   * Created empty; SparseIntArray.get returns 0 for a missing key, so the "> 0" tag checks fire
   * only for layout ids given a positive value here.
   */
  public static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

  public DataBinderMapperImpl() {
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view,
      int layoutId) {
    // check if layoutId corresponds to a layout with tag (from IDs) and throw an error if View does not have tag
    if (tagRequiredIds.get(layoutId) > 0) {
      if (view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] views,
      int layoutId) {
    // Null or empty arrays return before views[0] is read, which would otherwise throw.
    if(views == null || views.length == 0) {
      return null;
    }
    // check if children of layoutId need tag or not
    if (tagRequiredIds.get(layoutId) > 0) {
      // Only the first view's tag is checked, even when several root views are passed.
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0.
    if(tag == null) {
      return 0;
    }
    Integer tmpVal = NameToId.nameToIdMap.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id not in IdToName; as filled here only id 0 maps, to "_all".
    String tmpVal = IdToName.idToNameMap.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The base adapters mapper is the single dependency listed.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  public static class IdToName {
    public static final SparseArray<String> idToNameMap = new SparseArray<String>(1);
    static {
      idToNameMap.put(0, "_all");
    }
  }

  public static class NameToId {
    public static final HashMap<String,Integer> nameToIdMap = new HashMap<String, Integer>(0);
  }
}
