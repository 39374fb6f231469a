/*
 * Maps this module's layout resource ids to the generated binding classes for the profile screens,
 * and maps each layout's root tag back to its resource id. layoutIds turns a resource id into a
 * local index from 1 to 8. getDataBinder switches on that index and checks the root view's tag
 * string before it builds the binding. getLayoutId goes the other way, from a tag to a resource
 * id, through LayoutTagLookup, and convertBrIdToString names binding variable ids through
 * BrIdNameLookup. layoutIds, the tag checks and LayoutTagLookup must stay in step: each of the
 * eight layouts appears once in each, with the same "layout/<name>_0" tag.
 */
package com.cv.mobile.m.profile;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cv.mobile.m.profile.databinding.ProfileActivityLayoutBindingImpl;
import com.cv.mobile.m.profile.databinding.ProfileComplexEmptyViewBindingImpl;
import com.cv.mobile.m.profile.databinding.ProfileFragmentCacheBindingImpl;
import com.cv.mobile.m.profile.databinding.ProfileFragmentFavoriteBindingImpl;
import com.cv.mobile.m.profile.databinding.ProfileFragmentHistoryBindingImpl;
import com.cv.mobile.m.profile.databinding.ProfileLayoutProgressBindingImpl;
import com.cv.mobile.m.profile.databinding.ProfileLayoutTitleViewBindingImpl;
import com.cv.mobile.m.profile.databinding.ProfileUserTypeDetailsItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Class DataBinderMapperImpl which extends {@link DataBinderMapper}
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * SparseIntArray.get returns 0 for an id that was never put, so the indexes start at 1 and 0 can
   * mean "not a layout of this module".
   */
  public static final SparseIntArray layoutIds ;
  static {
    layoutIds = new SparseIntArray(8);
    layoutIds.put(R.layout.profile_activity_layout, 1);
    layoutIds.put(R.layout.profile_complex_empty_view, 2);
    layoutIds.put(R.layout.profile_fragment_cache, 3);
    layoutIds.put(R.layout.profile_fragment_favorite, 4);
    layoutIds.put(R.layout.profile_fragment_history, 5);
    layoutIds.put(R.layout.profile_layout_progress, 6);
    layoutIds.put(R.layout.profile_layout_title_view, 7);
    layoutIds.put(R.layout.profile_user_type_details_item, 8);
  }

  /**
   * Builds three new mapper instances on each call: the base adapters library mapper and the
   * mappers of two other modules.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.cv.media.lib.mvx.DataBinderMapperImpl());
    result.add(new com.cv.mobile.c.profile.DataBinderMapperImpl());
    return result;
  }

  /**
   * For a layout outside layoutIds this returns null. For a known layout, a view without a tag
   * throws RuntimeException, and a tag other than the expected string throws
   * IllegalArgumentException. For example, profile_fragment_cache maps to index 3, and its root
   * must carry the tag "layout/profile_fragment_cache_0".
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the "_0" tag of its layout, because no other variant tag is listed
      // for any of them.
      switch(localizedLayoutId) {
        case  1: {
          if("layout/profile_activity_layout_0".equals(tag)) {
            return new ProfileActivityLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for profile_activity_layout is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/profile_complex_empty_view_0".equals(tag)) {
            return new ProfileComplexEmptyViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for profile_complex_empty_view is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/profile_fragment_cache_0".equals(tag)) {
            return new ProfileFragmentCacheBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for profile_fragment_cache is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/profile_fragment_favorite_0".equals(tag)) {
            return new ProfileFragmentFavoriteBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for profile_fragment_favorite is invalid. Received: " + tag);
        }
        case  5: {
          if("layout/profile_fragment_history_0".equals(tag)) {
            return new ProfileFragmentHistoryBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for profile_fragment_history is invalid. Received: " + tag);
        }
        case  6: {
          if("layout/profile_layout_progress_0".equals(tag)) {
            return new ProfileLayoutProgressBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for profile_layout_progress is invalid. Received: " + tag);
        }
        case  7: {
          if("layout/profile_layout_title_view_0".equals(tag)) {
            return new ProfileLayoutTitleViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for profile_layout_title_view is invalid. Received: " + tag);
        }
        case  8: {
          if("layout/profile_user_type_details_item_0".equals(tag)) {
            return new ProfileUserTypeDetailsItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for profile_user_type_details_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * No case here builds a binding from several root views, so every path returns null or throws. A
   * null or empty array and an unknown layout return null, and a known layout whose first view has
   * no tag still throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * A null tag or a tag missing from the table gives 0, the same "unknown" value that layoutIds
   * uses.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutTagLookup.layoutTagToId.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * SparseArray.get gives null for an id outside 0 to 4.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return BrIdNameLookup.idToName.get(localId);
  }

  /**
   * Binding variable ids 0 to 4 mapped to their names, with 0 reserved for "_all".
   */
  public static class BrIdNameLookup {
    public static final SparseArray<String> idToName ;
    static {
      idToName = new SparseArray<String>(5);
      idToName.put(0, "_all");
      idToName.put(1, "album");
      idToName.put(2, "isLoading");
      idToName.put(3, "title");
      idToName.put(4, "viewModel");
    }
  }

  /**
   * The inverse of the tag checks in getDataBinder: each "layout/<name>_0" tag maps to that
   * layout's resource id.
   */
  public static class LayoutTagLookup {
    public static final HashMap<String, Integer> layoutTagToId ;
    static {
      layoutTagToId = new HashMap<String, Integer>(8);
      layoutTagToId.put("layout/profile_activity_layout_0", R.layout.profile_activity_layout);
      layoutTagToId.put("layout/profile_complex_empty_view_0", R.layout.profile_complex_empty_view);
      layoutTagToId.put("layout/profile_fragment_cache_0", R.layout.profile_fragment_cache);
      layoutTagToId.put("layout/profile_fragment_favorite_0", R.layout.profile_fragment_favorite);
      layoutTagToId.put("layout/profile_fragment_history_0", R.layout.profile_fragment_history);
      layoutTagToId.put("layout/profile_layout_progress_0", R.layout.profile_layout_progress);
      layoutTagToId.put("layout/profile_layout_title_view_0", R.layout.profile_layout_title_view);
      layoutTagToId.put("layout/profile_user_type_details_item_0", R.layout.profile_user_type_details_item);
    }
  }
}
