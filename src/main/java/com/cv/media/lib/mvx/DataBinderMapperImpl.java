/*
 * Supplies data-binding lookups for a module that declares no bound layouts. The tag-requirement
 * table and the name-to-id table are both empty, so each getDataBinder overload returns null and
 * getLayoutId returns 0 for every tag. BR id 0 maps to "_all". The base adapters mapper is listed
 * as the single dependency.
 */
package com.cv.media.lib.mvx;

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
    private static final SparseIntArray viewTagRequirements;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray(0);
        viewTagRequirements = sparseIntArray;
    }

    private static class IdNameHolder {
        static final SparseArray<String> idToName;

        static {
            SparseArray<String> sparseArray = new SparseArray(1);
            idToName = sparseArray;
            sparseArray.put(0, "_all");
        }
    }

    private static class NameIdHolder {
        static final HashMap<String, Integer> nameToId = new HashMap(0);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public String convertBrIdToString(int localizedId) {
        return IdNameHolder.idToName.get(localizedId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // SparseIntArray.get returns 0 for an absent key, and this table is empty, so baseId is 0
        // and the method returns null before it can reach the throw.
        int baseId = viewTagRequirements.get(layoutId);
        if (baseId <= 0 || view.getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null at once; otherwise the same empty-table lookup gives
        // 0 and also returns null.
        if (views == null || views.length == 0 || viewTagRequirements.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public int getLayoutId(String tag) {
        Integer tmpVal;
        if (tag == null) {
            tmpVal = null;
        } else {
            tmpVal = NameIdHolder.nameToId.get(tag);
        }
        if (tmpVal == null) {
            return 0;
        }
        return tmpVal.intValue();
    }
}
