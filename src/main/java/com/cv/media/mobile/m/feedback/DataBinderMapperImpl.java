/*
 * Resolves data-binding objects for the feedback module's two layouts. A layout resource id is
 * first turned into a local constant through INTERNAL_LAYOUT_ID_LOOKUP, and then the root view's
 * tag string is checked before the matching binding class is built. LayoutIdMap works in the
 * reverse direction, from tag to resource id. VariableNames maps binding variable ids to names,
 * and collectDependencies lists two further mappers that cover layouts and variables this one does
 * not know.
 */
package com.cv.media.mobile.m.feedback;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import shared.media.app.modules.impl.feedback.R;
import shared.media.app.modules.impl.feedback.databinding.FeedbackActivityLayoutBindingImpl;
import shared.media.app.modules.impl.feedback.databinding.FeedbackLayoutTitleViewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means the
     * layout is not one of these two.
     */
    private static final int LAYOUT_FEEDBACKACTIVITYLAYOUT = 1;
    private static final int LAYOUT_FEEDBACKLAYOUTTITLEVIEW = 2;
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);
    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.feedback_activity_layout, LAYOUT_FEEDBACKACTIVITYLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.feedback_layout_title_view, LAYOUT_FEEDBACKLAYOUTTITLEVIEW);
    }
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // For a layout id not in the lookup this is 0, the check below fails and the method
        // returns null, leaving the layout to another mapper.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // A known layout whose root view has no tag is treated as an error instead of being
            // skipped.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_FEEDBACKACTIVITYLAYOUT: {
                    // Only this exact tag is accepted; any other tag for this layout throws
                    // instead of returning null.
                    if("layout/feedback_activity_layout_0".equals(tag)) {
                        return new FeedbackActivityLayoutBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for feedback_activity_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_FEEDBACKLAYOUTTITLEVIEW: {
                    if("layout/feedback_layout_title_view_0".equals(tag)) {
                        return new FeedbackLayoutTitleViewBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for feedback_layout_title_view is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // No case is listed here, so after the tag check a known layout id still reaches the
            // null return below.
            switch(localizedLayoutId) {
            }
        }
        return null;
    }
    @Override
    public int getLayoutId(String tag) {
        // Null and unknown tags both give 0, the same "not found" value the layout lookup uses.
        if (tag == null) {
            return 0;
        }
        Integer layoutId = LayoutIdMap.LAYOUT_IDS.get(tag);
        return layoutId == null ? 0 : layoutId;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get yields null for any id outside 0 to 2.
        String tmpVal = VariableNames.NAMES.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Layouts and variables not handled here are looked up in these mappers: the base adapters
        // one and the mvx library one.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.cv.media.lib.mvx.DataBinderMapperImpl());
        return result;
    }

    public static class VariableNames {
        public static final SparseArray<String> NAMES = new SparseArray<>(3);
        static {
            NAMES.put(0, "_all");
            NAMES.put(1, "title");
            NAMES.put(2, "viewModel");
        }
    }

    public static class LayoutIdMap {
        public static final HashMap<String, Integer> LAYOUT_IDS = new HashMap<String, Integer>(2);

        static {
            LAYOUT_IDS.put("layout/feedback_activity_layout_0", R.layout.feedback_activity_layout);
            LAYOUT_IDS.put("layout/feedback_layout_title_view_0", R.layout.feedback_layout_title_view);
        }
    }
}
