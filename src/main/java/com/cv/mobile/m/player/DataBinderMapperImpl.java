/*
 * Maps this module's two data-binding layouts to their generated binding classes. getDataBinder
 * turns a layout resource id into a local index through layoutIds, then checks the root view's tag
 * against the expected "layout/<name>_0" string before building InterPlayBinding or
 * VodDetailBinding. getLayoutId runs the reverse path, from tag string to resource id, through
 * LayoutTagHolder. collectDependencies lists the mappers of the libraries this module builds on,
 * and convertBrIdToString names binding variable ids through ViewIdNames.
 */
package com.cv.mobile.m.player;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.platform.media.mobile.player.LayoutRes;
import app.platform.media.mobile.player.databinding.InterPlayBinding;
import app.platform.media.mobile.player.databinding.VodDetailBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps each resource id to local index 1 or 2. SparseIntArray.get returns 0 for an id not in
     * the table, and the lookups below read 0 as "not this module's layout".
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(2);

    static {
        layoutIds.put(LayoutRes.activity_inter_play, 1);
        layoutIds.put(LayoutRes.m_player_activity_vod_detail, 2);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The dependency mappers are the base adapters mapper and the mvx library mapper, so the
        // data-binding runtime can also reach the bindings they hold.
        ArrayList result = new ArrayList(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.cv.media.lib.mvx.DataBinderMapperImpl());
        return result;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for any id outside 0..2.
        return ViewIdNames.idNames.get(localId);
    }

    public static class LayoutTagHolder {
        /**
         * Keys are the tag that a layout root carries, and the "_0" suffix is part of the key, so
         * a tag must match exactly.
         */
        public static final HashMap<String, Integer> layoutTags = new HashMap<>(2);

        static {
            layoutTags.put("layout/activity_inter_play_0", Integer.valueOf(LayoutRes.activity_inter_play));
            layoutTags.put("layout/m_player_activity_vod_detail_0", Integer.valueOf(LayoutRes.m_player_activity_vod_detail));
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For example, a layout id that was never put into layoutIds yields 0, so the method
        // returns null instead of throwing.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId <= 0) {
            return null;
        }
        // The tag is checked only after the id is known to belong here, so a foreign layout
        // without a tag does not throw.
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        switch (localizedLayoutId) {
            case 1:
                if ("layout/activity_inter_play_0".equals(tag)) {
                    return new InterPlayBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_inter_play is invalid. Received: " + tag);
            case 2:
                if ("layout/m_player_activity_vod_detail_0".equals(tag)) {
                    return new VodDetailBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for m_player_activity_vod_detail is invalid. Received: " + tag);
            default:
                return null;
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // For multi-root layouts this returns null when there are no views, when the id is
        // unknown, or when the first view is tagged; it throws only when the first view of a known
        // layout has no tag.
        if (views == null || views.length == 0 || layoutIds.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public int getLayoutId(String tag) {
        Integer tmpVal;
        // A null tag and an unknown tag both give 0, the same "not found" value that layoutIds
        // uses.
        if (tag == null || (tmpVal = LayoutTagHolder.layoutTags.get(tag)) == null) {
            return 0;
        }
        return tmpVal.intValue();
    }

    public static class ViewIdNames {
        public static final SparseArray<String> idNames = new SparseArray<>(3);

        static {
            // Index 0 is named "_all", and indexes 1 and 2 name the two binding variables.
            idNames.put(0, "_all");
            idNames.put(1, "interPlay");
            idNames.put(2, "vodPlay");
        }
    }
}
