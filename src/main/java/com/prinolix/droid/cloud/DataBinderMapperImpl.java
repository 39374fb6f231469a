/*
 * Maps the data-binding layout ids and view tags of five cloud screens to their binding classes.
 * getLayoutId turns a tag string into a layout id. getDataBinder turns that id into a local index
 * from 1 to 5 through LAYOUT_IDS, checks the view's tag against the one expected tag and builds
 * the binding. collectDependencies adds the mappers of two other modules so their layouts can
 * resolve as well. convertBrIdToString looks variable ids up in ConverterKeys.
 */
package com.prinolix.droid.cloud;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import media.vod.cloud.module.LayoutIds;
import media.vod.cloud.module.databinding.ActivityCloudAddBindingImpl;
import media.vod.cloud.module.databinding.ActivityCloudDetailBindingImpl;
import media.vod.cloud.module.databinding.ActivityCloudImportBindingImpl;
import media.vod.cloud.module.databinding.ActivityCloudListBindingImpl;
import media.vod.cloud.module.databinding.ActivitySearchCloudBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local indices start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder reads 0 as a layout that is not in this table.
   */
  public static final SparseIntArray LAYOUT_IDS = new SparseIntArray(5);

  static {
    LAYOUT_IDS.put(LayoutIds.activity_cloud_add, 1);
    LAYOUT_IDS.put(LayoutIds.activity_cloud_detail, 2);
    LAYOUT_IDS.put(LayoutIds.activity_cloud_import, 3);
    LAYOUT_IDS.put(LayoutIds.activity_cloud_list, 4);
    LAYOUT_IDS.put(LayoutIds.activity_search_cloud, 5);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.cv.media.lib.mvx.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return ConverterKeys.KEYS_BY_ID.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // A layout id missing from the table gives 0 here, so the method skips the switch and returns
    // null.
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view has no tag raises an exception instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // Each case accepts only the tag ending in "_0". Any other tag for a known layout throws
          // an IllegalArgumentException that names the layout and the tag it received.
          if ("layout/activity_cloud_add_0".equals(tag)) {
            return new ActivityCloudAddBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cloud_add is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_cloud_detail_0".equals(tag)) {
            return new ActivityCloudDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cloud_detail is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_cloud_import_0".equals(tag)) {
            return new ActivityCloudImportBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cloud_import is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/activity_cloud_list_0".equals(tag)) {
            return new ActivityCloudListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cloud_list is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/activity_search_cloud_0".equals(tag)) {
            return new ActivitySearchCloudBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_search_cloud is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // With no views there is no tag to read, so null is returned at once. For a known layout the
    // first view must carry a tag, or a RuntimeException is thrown. No binding is built from a
    // view array here.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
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
    // A null tag and an unknown tag both give 0. For example, "layout/activity_cloud_list_0" gives
    // LayoutIds.activity_cloud_list.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdByTag.LAYOUT_ID_BY_TAG.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  public static class LayoutIdByTag {

    /**
     * The keys are exactly the tag strings that the switch in getDataBinder compares against, one
     * per layout.
     */
    public static final HashMap<String, Integer> LAYOUT_ID_BY_TAG = new HashMap<String, Integer>(5);

    static {
      LAYOUT_ID_BY_TAG.put("layout/activity_cloud_add_0", LayoutIds.activity_cloud_add);
      LAYOUT_ID_BY_TAG.put("layout/activity_cloud_detail_0", LayoutIds.activity_cloud_detail);
      LAYOUT_ID_BY_TAG.put("layout/activity_cloud_import_0", LayoutIds.activity_cloud_import);
      LAYOUT_ID_BY_TAG.put("layout/activity_cloud_list_0", LayoutIds.activity_cloud_list);
      LAYOUT_ID_BY_TAG.put("layout/activity_search_cloud_0", LayoutIds.activity_search_cloud);
    }
  }

  public static class ConverterKeys {
    public static final SparseArray<String> KEYS_BY_ID = new SparseArray<String>(1);

    static {
      // Only id 0 is known, named "_all". Any other id gets null from SparseArray.get.
      KEYS_BY_ID.put(0, "_all");
    }
  }
}
