/*
 * Maps data-binding property ids to names and layout keys to layout ids for this module, and lists
 * the mappers of other modules that hold the actual bindings. Its own tables hold no layouts: the
 * tag table and the key table are empty, so getLayoutId yields 0 and both getDataBinder methods
 * yield null for any input, unless the view tag check throws. The 25 property names with ids 0 to
 * 24 are the only data it owns.
 */
package com.cv.media.app;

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
     * Empty, so get() returns the SparseIntArray default of 0 for every layout id.
     */
    private static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

    @Override
    public String convertBrIdToString(int localId) {
        // Ids 0 to 24 return their names, e.g. 24 gives "viewModel"; any other id gives null.
        return PropertyLookup.idToName.get(localId);
    }

    @Override
    public int getLayoutId(String key) {
        // A null key and an unknown key both map to 0.
        if (key == null) {
            return 0;
        }
        Integer tmpVal = KeyLookup.typeKeys.get(key);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // With the empty tag table this test is false for any layoutId, so the else branch returns
        // null.
        if (tagRequiredIds.get(layoutId) > 0) {
            if (view.getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        } else {
            return null;
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns before views[0] is read.
        if(views == null || views.length == 0) {
            return null;
        }
        if (tagRequiredIds.get(layoutId) > 0) {
            if (views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        } else {
            return null;
        }
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 13 matches the 13 mappers added below, and the list keeps them in this order.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(13);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.cv.media.c.dao.DataBinderMapperImpl());
        result.add(new com.cv.media.profile.DataBinderMapperImpl());
        result.add(new com.cv.media.lib.settings.DataBinderMapperImpl());
        result.add(new com.cv.media.lib.mvx.DataBinderMapperImpl());
        result.add(new com.cv.media.m.account.DataBinderMapperImpl());
        result.add(new com.cv.media.m.feedback.DataBinderMapperImpl());
        result.add(new com.cv.media.home.DataBinderMapperImpl());
        result.add(new com.cv.media.message.DataBinderMapperImpl());
        result.add(new com.cv.media.meta.DataBinderMapperImpl());
        result.add(new com.cv.media.netdisk.DataBinderMapperImpl());
        result.add(new com.cv.media.player.DataBinderMapperImpl());
        result.add(new com.cv.media.profile2.DataBinderMapperImpl());
        return result;
    }

    private static class PropertyLookup {
        /**
         * Ids run without gaps from 0 to 24, filling the initial capacity of 25.
         */
        static final SparseArray<String> idToName = new SparseArray<String>(25);
        static {
            idToName.put(0, "_all");
            idToName.put(1, "accountHint");
            idToName.put(2, "album");
            idToName.put(3, "cacheItem");
            idToName.put(4, "deleteMode");
            idToName.put(5, "editAccountError");
            idToName.put(6, "editAccountPassError");
            idToName.put(7, "editPhoneError");
            idToName.put(8, "editPhonePassError");
            idToName.put(9, "emailPassRequestFocus");
            idToName.put(10, "history");
            idToName.put(11, "isLoading");
            idToName.put(12, "lastAccount");
            idToName.put(13, "lastAccountPass");
            idToName.put(14, "lastPhone");
            idToName.put(15, "lastPhonePass");
            idToName.put(16, "message");
            idToName.put(17, "phonePassRequestFocus");
            idToName.put(18, "searchModel");
            idToName.put(19, "selectAreaPos");
            idToName.put(20, "selectTabIndex");
            idToName.put(21, "showDeleteIcon");
            idToName.put(22, "showNoData");
            idToName.put(23, "totalCount");
            idToName.put(24, "viewModel");
        }
    }

    private static class KeyLookup {
        /**
         * Empty, so no layout key resolves within this module.
         */
        static final HashMap<String, Integer> typeKeys = new HashMap<String, Integer>(0);
    }
}
