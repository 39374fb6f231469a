/*
 * The left-hand settings menu, built from an XML preference resource. It tracks the selected
 * CommonLayoutPreference row by its index, highlights that row and deselects the others on each
 * click, and keeps the index across recreation through the fragment's saved state. On start, if
 * nothing is selected, it clicks the first entry. A row whose intent action matches the feedback
 * action string opens the feedback page through ARouter instead of the default handling. The
 * list's RecyclerView gets even padding, and focus is kept inside it at both ends.
 */
package com.cv.media.m.settings.preference;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cv.media.lib.settings.DimenIds;
import com.cv.media.lib.settings.DrawableIds;
import com.cv.media.lib.settings.SettingsIndexResources;
import com.cv.media.lib.settings.SettingsStringResources;

import com.alibaba.android.arouter.launcher.ARouter;

public class SettingPreference extends PreferenceFragmentCompat {

    /**
     * -1 means nothing has been chosen yet. A click sets it, and onCreatePreferences restores it
     * after recreation.
     */
    private int selectedIndex = -1;
    private final String selectedIndexKey = "key_selected_index";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(selectedIndexKey, selectedIndex);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundResource(DrawableIds.settings_bg_vodtype_left_menu);
    }

    @Override
    public void onStart() {
        super.onStart();
        // performClick runs onPreferenceTreeClick, which sets selectedIndex when the first entry
        // is a CommonLayoutPreference. After a restore the index is 0 or more, so no automatic
        // click happens.
        if(selectedIndex < 0 && getPreferenceScreen() != null
                && getPreferenceScreen().getPreferenceCount() > 0) {
            getPreferenceScreen().getPreference(0).performClick();
        }
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        // Only the clicked row is marked. For example, clicking the entry at position 2 sets
        // selectedIndex to 2 and clears every other CommonLayoutPreference. A click on another
        // preference type leaves the index unchanged but clears all the rows.
        int cnt = getPreferenceScreen().getPreferenceCount();
        for(int i =0;i<cnt;i++) {

            if(getPreferenceScreen().getPreference(i) instanceof CommonLayoutPreference) {
                if(getPreferenceScreen().getPreference(i)==preference) {
                    selectedIndex = i;
                    ((CommonLayoutPreference)getPreferenceScreen().getPreference(i)).setSelected(true);
                }
                else {
                    ((CommonLayoutPreference)getPreferenceScreen().getPreference(i)).setSelected(false);
                }
            }
        }

        // Each part is checked for null before comparing, because many preferences have no intent
        // or no action.
        if(preference.getIntent()!=null
                && preference.getIntent().getAction()!=null
                && preference.getIntent().getAction().equals(getString(SettingsStringResources.m_settings_feedback_activity_action))) {
            ARouter.getInstance().build("/feedback/p_feedback").navigation(getContext());
            // Returning true consumes the click, so the superclass does not also handle the
            // preference's intent.
            return true;
        }

        return super.onPreferenceTreeClick(preference);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        if(savedInstanceState != null) {
            // Restored before the preferences are loaded, so onStart sees the saved index. 0 is
            // used if the key is absent.
            selectedIndex = savedInstanceState.getInt(selectedIndexKey, 0);
        }

        setPreferencesFromResource(SettingsIndexResources.setting_index_generic, rootKey);
    }

    @Override
    public RecyclerView onCreateRecyclerView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        final RecyclerView recyclerView =  super.onCreateRecyclerView(inflater, parent, savedInstanceState);

        int selfPadding = getResources().getDimensionPixelSize(DimenIds.c_ui_sm_10);
        int leftPadding = recyclerView.getPaddingLeft();
        int rightPadding = recyclerView.getPaddingRight();
        int topPadding = selfPadding;
        int bottomPadding = recyclerView.getPaddingBottom();

        // All four sides get the same dimension, which replaces any padding the RecyclerView came
        // with.
        recyclerView.setPadding(selfPadding, selfPadding, selfPadding, selfPadding);

        // keep focus inside the list at its first and last rows
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Rows must be focusable for key navigation on a non-touch device.
                view.setFocusableInTouchMode(true);
                view.setFocusable(true);

                // Pointing next-focus-up at the row's own id keeps focus on the first row when up
                // is pressed.
                if(recyclerView.getChildViewHolder(view).getAdapterPosition() == 0) {
                    view.setNextFocusUpId(view.getId());
                }

                // With five items the last adapter position is 4, so that row's next-focus-down
                // points to itself and down does not leave the list.
                if(recyclerView.getAdapter().getItemCount() - 1
                        == recyclerView.getChildViewHolder(view).getAdapterPosition()) {
                    view.setNextFocusDownId(view.getId());
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

            }
        });

        return recyclerView;
    }
}
