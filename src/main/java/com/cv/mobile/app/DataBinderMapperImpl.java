/*
 * Acts as the data-binding mapper for the app module. collectDependencies hands back the mappers
 * of the data-binding library and of twelve feature and library modules, while this class maps no
 * layouts of its own. Its own tables are an empty layout lookup and a 35-entry table that turns
 * binding variable ids into names.
 */
package com.cv.mobile.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Created with no entries and never filled, so get returns 0 for every layout id.
     */
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 12 equals the number of mappers added below. A module that uses data
        // binding must appear here for its layouts to be reached.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(12);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.cv.media.lib.mvx.DataBinderMapperImpl());
        result.add(new com.cv.media.mobile.m.feedback.DataBinderMapperImpl());
        result.add(new com.cv.mobile.m.account.DataBinderMapperImpl());
        result.add(new com.cv.mobile.m.home.DataBinderMapperImpl());
        result.add(new com.cv.mobile.m.message.DataBinderMapperImpl());
        result.add(new com.cv.mobile.m.meta.DataBinderMapperImpl());
        result.add(new com.cv.mobile.m.player.DataBinderMapperImpl());
        result.add(new com.cv.mobile.m.profile.DataBinderMapperImpl());
        result.add(new com.cv.mobile.m.search.DataBinderMapperImpl());
        result.add(new com.cv.mobile.m.settings.DataBinderMapperImpl());
        result.add(new com.prinolix.droid.cloud.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
                             int layoutId) {
        // Because the lookup is empty, localizedLayoutId is always 0. The tag check is skipped and
        // the method returns null.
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
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
                             int layoutId) {
        // Null or empty input returns null before views[0] is read.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is checked, as in the single-view overload.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Null returns 0 before the map lookup. Since InnerLayoutIdLookup is empty, every other
        // tag also returns 0.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for an id not in the table. For example, 18 gives
        // "isLoading" and 35 gives null.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    public static class InnerBrLookup {
        /**
         * Ids run from 0 to 34 with no gaps, matching the capacity of 35. Id 0 maps to "_all".
         */
        public static final SparseArray<String> sKeys = new SparseArray<String>(35);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "accountHint");
            sKeys.put(2, "activityVodSubListViewModel");
            sKeys.put(3, "album");
            sKeys.put(4, "editAccountError");
            sKeys.put(5, "editAccountPassError");
            sKeys.put(6, "editPhoneError");
            sKeys.put(7, "editPhonePassError");
            sKeys.put(8, "emailPassRequestFocus");
            sKeys.put(9, "filterViewModel");
            sKeys.put(10, "forYouViewModel");
            sKeys.put(11, "genresTagsFragViewModel");
            sKeys.put(12, "genresViewModel");
            sKeys.put(13, "homeViewModel");
            sKeys.put(14, "innerBackground");
            sKeys.put(15, "innerImage");
            sKeys.put(16, "innerText");
            sKeys.put(17, "interPlay");
            sKeys.put(18, "isLoading");
            sKeys.put(19, "lastAccount");
            sKeys.put(20, "lastAccountPass");
            sKeys.put(21, "lastPhone");
            sKeys.put(22, "lastPhonePass");
            sKeys.put(23, "libAccListViewModel");
            sKeys.put(24, "phonePassRequestFocus");
            sKeys.put(25, "rechargeInfo");
            sKeys.put(26, "selectAreaPos");
            sKeys.put(27, "selectTabIndex");
            sKeys.put(28, "tabMode");
            sKeys.put(29, "tagsViewModel");
            sKeys.put(30, "title");
            sKeys.put(31, "topicViewModel");
            sKeys.put(32, "trendViewModel");
            sKeys.put(33, "viewModel");
            sKeys.put(34, "vodPlay");
        }
    }

    public static class InnerLayoutIdLookup {
        public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
    }
}
