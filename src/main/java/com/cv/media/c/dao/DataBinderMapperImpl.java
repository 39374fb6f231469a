/*
 * Holds the data-binding lookup tables for this module, and every table but one is empty, so
 * getLayoutId returns 0 for every tag and both getDataBinder overloads return null.
 * collectDependencies gives the framework the base-adapters mapper to consult as well. The BR-id
 * table has a single entry, id 0 named "_all".
 */
package com.cv.media.c.dao;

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
     * Created with size 0 and not filled in this class, so get returns the default 0 for any
     * layout id.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> localIds = new ArrayList<DataBinderMapper>(1);
        localIds.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return localIds;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return NameByIdLookup.nameById.get(localId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // SparseIntArray.get returns 0 for an absent key, so only a layout id stored with a value
        // above 0 takes this branch.
        if(layoutIds.get(layoutId) > 0) {
            if(view.getTag() == null) {
                throw new RuntimeException("view must have a tag");
            } else {
                return null;
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before views[0] is read, which avoids an index error.
        if(views == null || views.length == 0) {
            return null;
        } else if(layoutIds.get(layoutId) > 0) {
            if(views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            } else {
                return null;
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        Integer tmpVal = null;
        // A null tag returns 0, the same result as a tag that is not in the map.
        if (tag == null) {
            return 0;
        }
        tmpVal = IdByNameLookup.idByName.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Holder class: the JVM creates the map only when getLayoutId first reads it.
     */
    private static class IdByNameLookup {
        final static HashMap<String, Integer> idByName = new HashMap<String, Integer>(0);
    }

    private static class NameByIdLookup {
        final static SparseArray<String> nameById = new SparseArray<String>(1);
        static {
            // Only id 0 has a name; SparseArray.get returns null for any other id.
            nameById.put(0, "_all");
        }
    }


}
