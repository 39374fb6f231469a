/*
 * Maps inflated layout roots to their generated binding classes for this module's four layouts. A
 * layout resource id is first turned into a small local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag is then compared with the one tag string that
 * layout expects, and only an exact match builds the binding. getLayoutId goes the other way, from
 * tag string to resource id. collectDependencies hands back the base-adapters and mvx mappers, so
 * bindings from those libraries are resolved alongside these.
 */
package com.cv.mobile.m.home;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import e.d.b.c.b.R;
import e.d.b.c.b.v.ActivityHomeBinding;
import e.d.b.c.b.v.ActivitySplashBinding;
import e.d.b.c.b.v.CrashFragmentBinding;
import e.d.b.c.b.v.HomeAdBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can
     * only mean "layout not from this module".
     */
    private static final int LAYOUT_HOMEACTIVITYHOME = 1;

    private static final int LAYOUT_HOMEACTIVITYSPLASH = 2;

    private static final int LAYOUT_HOMEVAD = 3;

    private static final int LAYOUT_HOMEVCRASH = 4;

    /**
     * Keyed by layout resource id, valued by the local constants above; it holds exactly the four
     * layouts put in the static block.
     */
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_activity_home, LAYOUT_HOMEACTIVITYHOME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_activity_splash, LAYOUT_HOMEACTIVITYSPLASH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_v_ad, LAYOUT_HOMEVAD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_v_crash, LAYOUT_HOMEVCRASH);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Example: R.layout.home_v_ad gives 3, and the tag must then be "layout/home_v_ad_0" to
        // get a HomeAdBinding; an unknown id gives 0 and falls through to return null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // A known layout whose root carries no tag is treated as an error rather than passed
            // on to other mappers.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // A layout id that is known but paired with any other tag throws
            // IllegalArgumentException instead of returning null.
            switch(localizedLayoutId) {
                case  LAYOUT_HOMEACTIVITYHOME: {
                    if ("layout/home_activity_home_0".equals(tag)) {
                        return new ActivityHomeBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for home_activity_home is invalid. Received: " + tag);
                }
                case  LAYOUT_HOMEACTIVITYSPLASH: {
                    if ("layout/home_activity_splash_0".equals(tag)) {
                        return new ActivitySplashBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for home_activity_splash is invalid. Received: " + tag);
                }
                case  LAYOUT_HOMEVAD: {
                    if ("layout/home_v_ad_0".equals(tag)) {
                        return new HomeAdBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for home_v_ad is invalid. Received: " + tag);
                }
                // This mapper builds CrashFragmentBinding for home_v_crash, while CrashActivity
                // binds the same layout through CrashActivityBinding.bind.
                case  LAYOUT_HOMEVCRASH: {
                    if ("layout/home_v_crash_0".equals(tag)) {
                        return new CrashFragmentBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for home_v_crash is invalid. Received: " + tag);
                }
            }
        }
        // Null lets the caller move on to the dependency mappers for layouts this module does not
        // own.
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
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // Reverse lookup from tag to resource id; an unknown or null tag gives 0.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only BR id 0 is registered, as "_all"; any other id gets null from SparseArray.get.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 2 matches the two dependency mappers added below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.cv.media.lib.mvx.DataBinderMapperImpl());
        return result;
    }

    /**
     * BR id to name table with the single entry 0.
     */
    public static class InnerBrLookup {
        public static final SparseArray<String> sKeys = new SparseArray<String>(1);

        static {
            sKeys.put(0, "_all");
        }
    }

    /**
     * Tag to layout id table; its keys are the same tag strings that getDataBinder compares
     * against.
     */
    public static class InnerLayoutIdLookup {
        public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

        static {
            sKeys.put("layout/home_activity_home_0", R.layout.home_activity_home);
            sKeys.put("layout/home_activity_splash_0", R.layout.home_activity_splash);
            sKeys.put("layout/home_v_ad_0", R.layout.home_v_ad);
            sKeys.put("layout/home_v_crash_0", R.layout.home_v_crash);
        }
    }
}
