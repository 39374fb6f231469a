/*
 * Tells the data binding library which binding class to create for each of five layouts. A layout
 * id is first mapped to a small local number. The view's tag string is then checked against the
 * expected one before the matching BindingImpl is built. getLayoutId does the reverse lookup from
 * tag to layout id, and convertBrIdToString names binding variables. collectDependencies lists the
 * mappers of other modules, so lookups not handled here can be served by them.
 */
package com.cv.media.meta;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cv.media.m.meta.databinding.ActivitySearchHotBindingImpl;
import com.cv.media.m.meta.databinding.MetaDetailIntroduceLayoutBindingImpl;
import com.cv.media.m.meta.databinding.MvVideoDetailsChooseSeriesBindingImpl;
import com.cv.media.m.meta.databinding.MvVideoDetailsChooseSeriesCacheBindingImpl;
import com.cv.media.m.meta.databinding.MvVideoDetailsChooseSeriesTipBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * These local numbers are compile-time constants, unlike the LayoutIds fields assigned in a
   * static block, so they can serve as switch case labels.
   */
  private static final int LAYOUT_ACTIVITYSEARCHHOT = 1;

  private static final int LAYOUT_MMETADETAILINTRODUCELAYOUT = 2;

  private static final int LAYOUT_MVVIDEODETAILSCHOOSESERIES = 3;

  private static final int LAYOUT_MVVIDEODETAILSCHOOSESERIESCACHE = 4;

  private static final int LAYOUT_MVVIDEODETAILSCHOOSESERIESTIP = 5;

  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder reads 0 as "not one of these layouts".
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.activity_search_hot, LAYOUT_ACTIVITYSEARCHHOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.m_meta_detail_introduce_layout, LAYOUT_MMETADETAILINTRODUCELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.mv_video_details_choose_series, LAYOUT_MVVIDEODETAILSCHOOSESERIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.mv_video_details_choose_series_cache, LAYOUT_MVVIDEODETAILSCHOOSESERIESCACHE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.mv_video_details_choose_series_tip, LAYOUT_MVVIDEODETAILSCHOOSESERIESTIP);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The initial capacity matches the three mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.cv.media.c.dao.DataBinderMapperImpl());
    result.add(new com.cv.media.lib.mvx.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id not registered in VariableKeys.
    return VariableKeys.keys.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // For example, a layoutId equal to LayoutIds.mv_video_details_choose_series yields 3 and takes
    // the third case. Any id not in the table yields 0 and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The layout id is known to be one of these five at this point, so a missing tag is thrown
      // as an error instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYSEARCHHOT: {
          // The tag must match this exact string; any other tag value for this layout is rejected
          // with IllegalArgumentException.
          if("layout/activity_search_hot_0".equals(tag)) {
            return new ActivitySearchHotBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_search_hot is invalid. Received: " + tag);
        }
        case  LAYOUT_MMETADETAILINTRODUCELAYOUT: {
          if("layout/m_meta_detail_introduce_layout_0".equals(tag)) {
            return new MetaDetailIntroduceLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for m_meta_detail_introduce_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MVVIDEODETAILSCHOOSESERIES: {
          if("layout/mv_video_details_choose_series_0".equals(tag)) {
            return new MvVideoDetailsChooseSeriesBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mv_video_details_choose_series is invalid. Received: " + tag);
        }
        case  LAYOUT_MVVIDEODETAILSCHOOSESERIESCACHE: {
          if("layout/mv_video_details_choose_series_cache_0".equals(tag)) {
            return new MvVideoDetailsChooseSeriesCacheBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mv_video_details_choose_series_cache is invalid. Received: " + tag);
        }
        case  LAYOUT_MVVIDEODETAILSCHOOSESERIESTIP: {
          if("layout/mv_video_details_choose_series_tip_0".equals(tag)) {
            return new MvVideoDetailsChooseSeriesTipBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mv_video_details_choose_series_tip is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // This multi-view overload builds no binding. After the null, empty and tag checks it returns
    // null for every input, and a null tag still throws.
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
    // A tag that is unknown or null gives 0, the same "no layout" value that getDataBinder uses.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  private static class InnerLayoutIdLookup {
    /**
     * The keys are the same tag strings that getDataBinder compares against, so adding a layout
     * means updating both places.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/activity_search_hot_0", LayoutIds.activity_search_hot);
      sKeys.put("layout/m_meta_detail_introduce_layout_0", LayoutIds.m_meta_detail_introduce_layout);
      sKeys.put("layout/mv_video_details_choose_series_0", LayoutIds.mv_video_details_choose_series);
      sKeys.put("layout/mv_video_details_choose_series_cache_0", LayoutIds.mv_video_details_choose_series_cache);
      sKeys.put("layout/mv_video_details_choose_series_tip_0", LayoutIds.mv_video_details_choose_series_tip);
    }
  }

  private static class VariableKeys {
    /**
     * Index 0 maps to "_all"; the only other binding variable known here is searchModel, at 1.
     */
    static final SparseArray<String> keys = new SparseArray<String>(2);

    static {
      keys.put(0, "_all");
      keys.put(1, "searchModel");
    }
  }
}
