/*
 * Turns a settings fragment layout and its inflated root view into the matching generated binding
 * class. getDataBinder maps the layout resource id to a local index from 1 to 4, then checks the
 * root view's tag against the expected layout string before constructing the binding. getLayoutId
 * runs the other way, from tag to resource id. collectDependencies reports the mappers of two
 * other modules.
 */
package com.cv.media.lib.settings;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cv.media.lib.settings.databinding.FragmentContactUsBindingImpl;
import com.cv.media.lib.settings.databinding.FragmentGenericUpdateBindingImpl;
import com.cv.media.lib.settings.databinding.FragmentSafePasswordBindingImpl;
import com.cv.media.lib.settings.databinding.FragmentTestSpeedBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps each R.layout id handled here to a local index from 1 to 4, filled in the static block
     * at the end. SparseIntArray.get yields 0 for any other id, which callers read as not handled.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

    private static class InnerBrLookup {
        /**
         * Maps binding variable ids to names: 0 is _all and 1 is viewModel. SparseArray.get gives
         * null for any other id.
         */
        static final SparseArray<String> sKeys = new SparseArray<>(2);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "viewModel");
        }
    }

    private static class InnerLayoutIdLookup {
        /**
         * Maps tag strings to R.layout ids, the inverse of the check in getDataBinder. Each tag is
         * the layout name with a layout/ prefix and an _0 suffix, and it must equal the strings
         * compared there exactly.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<>(4);

        static {
            sKeys.put("layout/settings_fragment_contact_us_0", Integer.valueOf(R.layout.settings_fragment_contact_us));
            sKeys.put("layout/settings_fragment_generic_update_0", Integer.valueOf(R.layout.settings_fragment_generic_update));
            sKeys.put("layout/settings_fragment_safe_password_0", Integer.valueOf(R.layout.settings_fragment_safe_password));
            sKeys.put("layout/settings_fragment_test_speed_0", Integer.valueOf(R.layout.settings_fragment_test_speed));
        }
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList arrayList = new ArrayList(2);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new com.cv.media.lib.mvx.DataBinderMapperImpl());
        return arrayList;
    }

    @Override
    public String convertBrIdToString(int id) {
        return InnerBrLookup.sKeys.get(id);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int layoutId) {
        // For example, R.layout.settings_fragment_safe_password gives 3 and requires the tag
        // layout/settings_fragment_safe_password_0. A layout that is not in the table gives 0, and
        // the method returns null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId <= 0) {
            return null;
        }
        Object tag = view.getTag();
        // A known layout whose root view has no tag is an error rather than a null result. A tag
        // naming a different layout throws IllegalArgumentException from the branch for that
        // index.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        } else if (localizedLayoutId != 1) {
            if (localizedLayoutId != 2) {
                if (localizedLayoutId != 3) {
                    if (localizedLayoutId == 4) {
                        if ("layout/settings_fragment_test_speed_0".equals(tag)) {
                            return new FragmentTestSpeedBindingImpl(dataBindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for settings_fragment_test_speed is invalid. Received: " + tag);
                    }
                } else if ("layout/settings_fragment_safe_password_0".equals(tag)) {
                    return new FragmentSafePasswordBindingImpl(dataBindingComponent, view);
                } else {
                    throw new IllegalArgumentException("The tag for settings_fragment_safe_password is invalid. Received: " + tag);
                }
            } else if ("layout/settings_fragment_generic_update_0".equals(tag)) {
                return new FragmentGenericUpdateBindingImpl(dataBindingComponent, view);
            } else {
                throw new IllegalArgumentException("The tag for settings_fragment_generic_update is invalid. Received: " + tag);
            }
        } else if ("layout/settings_fragment_contact_us_0".equals(tag)) {
            return new FragmentContactUsBindingImpl(dataBindingComponent, view);
        } else {
            throw new IllegalArgumentException("The tag for settings_fragment_contact_us is invalid. Received: " + tag);
        }
        // Reached only for an index outside 1 to 4, which the static block never stores.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] views, int layoutId) {
        // None of these layouts is bound from several root views. Null comes back for a null or
        // empty array, an unknown layout or a tagged first view; only a known layout whose first
        // view has no tag throws.
        if (views == null || views.length == 0 || INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public int getLayoutId(String tag) {
        Integer num;
        if (tag == null || (num = InnerLayoutIdLookup.sKeys.get(tag)) == null) {
            return 0;
        }
        return num.intValue();
    }

    static {
        // These indices must match the branches in getDataBinder. Adding a layout needs an entry
        // here, a tag in InnerLayoutIdLookup and a new branch.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_fragment_contact_us, 1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_fragment_generic_update, 2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_fragment_safe_password, 3);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_fragment_test_speed, 4);
    }
}
