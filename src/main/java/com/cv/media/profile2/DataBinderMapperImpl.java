/*
 * Maps this module's Android data binding layout resources to the binding classes that wrap
 * inflated views, and resolves layout tags and binding field ids. A layout resource id is first
 * turned into a local number from 1 to 10 through resourceToLayoutId. The view's tag string must
 * then match the expected tag for that layout before the binding is built. getLayoutId runs the
 * other way, from a tag string through LayoutTags back to a resource id. collectDependencies
 * returns the mappers of other modules, so the data binding library can consult them for layouts
 * not listed here.
 */
package com.cv.media.profile2;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cv.media.m.profile.binding.HistoryBindingImpl;
import com.cv.media.m.profile.binding.HistoryItemDetailBindingImpl;
import com.cv.media.m.profile.binding.ProfileActivityBindingImpl;
import com.cv.media.m.profile.binding.ProfileFragmentAlbumBindingImpl;
import com.cv.media.m.profile.binding.ProfileFragmentCacheBindingImpl;
import com.cv.media.m.profile.binding.ProfileFragmentFavoriteBindingImpl;
import com.cv.media.m.profile.binding.ProgressBindingImpl;
import com.cv.media.m.profile.binding.UserHistoryItemBindingImpl;
import com.cv.media.m.profile.binding.UserMixItemBindingImpl;
import com.cv.media.m.profile.binding.WatchListBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys are R.layout ids and values are the case numbers used by getDataBinder's switch.
   * SparseIntArray.get returns 0 for a missing key, so 0 can never be a valid local id; the
   * numbering starts at 1.
   */
  private static final SparseIntArray resourceToLayoutId;

  static {
    resourceToLayoutId = new SparseIntArray(10);
    resourceToLayoutId.put(R.layout.profile_activity_layout, 1);
    resourceToLayoutId.put(R.layout.profile_fragment_album, 2);
    resourceToLayoutId.put(R.layout.profile_fragment_cache, 3);
    resourceToLayoutId.put(R.layout.profile_fragment_favorite, 4);
    resourceToLayoutId.put(R.layout.profile_fragment_history, 5);
    resourceToLayoutId.put(R.layout.profile_fragment_watchlist, 6);
    resourceToLayoutId.put(R.layout.profile_layout_progress, 7);
    resourceToLayoutId.put(R.layout.profile_user_cache_item, 8);
    resourceToLayoutId.put(R.layout.profile_user_history_item, 9);
    resourceToLayoutId.put(R.layout.profile_user_mix_item, 10);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 4 matches the four mappers added below; their order is the order in the
    // returned list.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.cv.media.c.dao.DataBinderMapperImpl());
    result.add(new com.cv.media.profile.DataBinderMapperImpl());
    result.add(new com.cv.media.lib.mvx.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Looks up the id in FieldNames; for example 5 gives "isLoading". An id that is not registered
    // yields null from SparseArray.get.
    return FieldNames.fieldNames.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Example: R.layout.profile_fragment_history gives 5 here, and case 5 below builds
    // HistoryBindingImpl.
    int localizedLayoutId = resourceToLayoutId.get(layoutId);
    // A layout that is not in the table gives 0, skips all checks and falls through to return
    // null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view has no tag is rejected outright rather than returning null,
      // so this failure is separate from the unknown-layout case.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the "_0" tag variant of its layout. Any other tag for a known
      // layout throws IllegalArgumentException with the received tag in the message.
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/profile_activity_layout_0".equals(tag)) {
            return new ProfileActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for profile_activity_layout is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/profile_fragment_album_0".equals(tag)) {
            return new ProfileFragmentAlbumBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for profile_fragment_album is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/profile_fragment_cache_0".equals(tag)) {
            return new ProfileFragmentCacheBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for profile_fragment_cache is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/profile_fragment_favorite_0".equals(tag)) {
            return new ProfileFragmentFavoriteBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for profile_fragment_favorite is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/profile_fragment_history_0".equals(tag)) {
            return new HistoryBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for profile_fragment_history is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/profile_fragment_watchlist_0".equals(tag)) {
            return new WatchListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for profile_fragment_watchlist is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/profile_layout_progress_0".equals(tag)) {
            return new ProgressBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for profile_layout_progress is invalid. Received: " + tag);
        }
        case  8: {
          // The cache item layout is bound by HistoryItemDetailBindingImpl, not by a class named
          // after the cache layout, so renaming either side needs care.
          if ("layout/profile_user_cache_item_0".equals(tag)) {
            return new HistoryItemDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for profile_user_cache_item is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/profile_user_history_item_0".equals(tag)) {
            return new UserHistoryItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for profile_user_history_item is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/profile_user_mix_item_0".equals(tag)) {
            return new UserMixItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for profile_user_mix_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layouts this mapper does not own, which lets callers fall back to the
    // dependency mappers.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // An empty or null array returns null before the lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    // No merge layouts here; only the tag presence is checked
    int localizedLayoutId = resourceToLayoutId.get(layoutId);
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
    // Null and unknown tags both give 0, the same value resourceToLayoutId uses to mean no layout.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutTags.layoutTags.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Holder class, so the tag map is built only on first use by getLayoutId. Each key must match
   * the literal string checked in the same layout's case in getDataBinder, or a tag that resolves
   * here would still be rejected there.
   */
  private static class LayoutTags {
    static final HashMap<String, Integer> layoutTags = new HashMap<String, Integer>(10);

    static {
      layoutTags.put("layout/profile_activity_layout_0", R.layout.profile_activity_layout);
      layoutTags.put("layout/profile_fragment_album_0", R.layout.profile_fragment_album);
      layoutTags.put("layout/profile_fragment_cache_0", R.layout.profile_fragment_cache);
      layoutTags.put("layout/profile_fragment_favorite_0", R.layout.profile_fragment_favorite);
      layoutTags.put("layout/profile_fragment_history_0", R.layout.profile_fragment_history);
      layoutTags.put("layout/profile_fragment_watchlist_0", R.layout.profile_fragment_watchlist);
      layoutTags.put("layout/profile_layout_progress_0", R.layout.profile_layout_progress);
      layoutTags.put("layout/profile_user_cache_item_0", R.layout.profile_user_cache_item);
      layoutTags.put("layout/profile_user_history_item_0", R.layout.profile_user_history_item);
      layoutTags.put("layout/profile_user_mix_item_0", R.layout.profile_user_mix_item);
    }
  }

  /**
   * Binding field ids are indexes into this table; getDataBinder and getLayoutId do not use it.
   */
  private static class FieldNames {
    static final SparseArray<String> fieldNames = new SparseArray<>(10);

    static {
      // Id 0 is bound to "_all", which is kept apart from the named fields with ids 1 to 9.
      fieldNames.put(0, "_all");
      fieldNames.put(1, "album");
      fieldNames.put(2, "cacheItem");
      fieldNames.put(3, "deleteMode");
      fieldNames.put(4, "history");
      fieldNames.put(5, "isLoading");
      fieldNames.put(6, "showDeleteIcon");
      fieldNames.put(7, "showNoData");
      fieldNames.put(8, "totalCount");
      fieldNames.put(9, "viewModel");
    }
  }
}
