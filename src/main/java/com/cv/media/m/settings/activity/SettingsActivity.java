/*
 * Hosts the settings screen. onCreate places a SettingPreference menu in the menu container. When
 * a preference that names a fragment class is chosen, onPreferenceStartFragment builds that
 * fragment, swaps it into the body container and updates the title bar breadcrumb. An attached
 * FocusHighlightView draws the focus frame, with a rounded box while focus is in the menu and a
 * square box elsewhere. The activity also holds its own Hilt activity component through
 * generatedComponent.
 */
package com.cv.media.m.settings.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.c.ui.view.TvTitleBar;
import com.cv.media.lib.settings.DrawableIds;
import com.cv.media.lib.settings.ResourceIds;
import com.cv.media.lib.settings.SettingsStringResources;
import com.cv.media.lib.settings.ViewIds;
import com.cv.media.lib.mvx.base.BaseActivity;
import com.cv.media.lib.ui.focus.FocusHighlightView;
import com.cv.media.m.settings.preference.SettingPreference;

import app.log.Logger;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

@Route(path = "/settings/p_setting")
public class SettingsActivity extends BaseActivity
        implements  PreferenceFragmentCompat.OnPreferenceStartFragmentCallback, GeneratedComponentManager<Object> {
    private static final String TAG = SettingsActivity.class.getSimpleName();
    /**
     * Tags under which the menu and the current body page are committed; each replace removes
     * whatever its container held before.
     */
    private final String TAG_MENU = "TAG_MENU";
    private final String TAG_BODY = "TAG_BODY";

    /**
     * Menu container; whether it holds focus decides the highlight shape in resolveFocusTarget.
     */
    View menuView;

    TvTitleBar titleBar;

    /**
     * Created in onCreate; the list selection listener and both overridden callbacks draw through
     * it.
     */
    private FocusHighlightView focusHelper;

    // The generated activity component, which the injected pages (ContactFragment) build theirs on
    private ActivityComponentManager componentManager;

    @Override
    public final Object generatedComponent() {
        // Built on the first request and then reused, so every caller gets the component from the
        // same manager.
        if (componentManager == null) {
            componentManager = new ActivityComponentManager(this);
        }
        return componentManager.generatedComponent();
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.settings_activity_setting_v2;

    }

    /**
     * Makes the highlight follow row selection inside a list. It only moves when the list itself
     * has focus, so selection changes made while focus is elsewhere leave the highlight where it
     * is.
     */
    public void setupListFocus(ListView menuListView) {

        menuListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (parent.hasFocus()) {
                    focusHelper.requestFocusHighlight(view);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Looked up before the focus helper is created, because its callbacks read menuView and
        // onPreferenceStartFragment later writes titleBar.
        menuView = findViewById(ViewIds.fragment_menu);
        titleBar = findViewById(ViewIds.vStatusBar);

        // replace rather than add, so a menu fragment restored from saved state is swapped for the
        // new one instead of stacked under it.
        getSupportFragmentManager().beginTransaction()
                .replace(ViewIds.fragment_menu,
                        new SettingPreference(), TAG_MENU)
                .commit();

        focusHelper = new FocusHighlightView(this) {
            @Override
            public void onFocusSettled(View focusedView) {
                Logger.debug(TAG, "");

                // Buttons get the transparent square box once focus has settled on them.
                if (focusedView instanceof Button) {
                    focusHelper.setBackgroundResource(DrawableIds.settings_bg_square_box_sel_transparent);
                }
            }

            @Override
            public View resolveFocusTarget(View prevFocusView, View newFocusView) {
                Logger.debug(TAG, "");

                // hasFocus is true when any descendant has focus, so every row inside the menu
                // gets the rounded box.
                if (menuView.hasFocus()) {
                    focusHelper.setBackgroundResource(DrawableIds.settings_bg_rounded_box_sel);
                } else {
                    focusHelper.setBackgroundResource(DrawableIds.settings_bg_square_box_sel);
                }

                // A focused list highlights its selected row instead of the whole list
                if (newFocusView instanceof ListView) {
                    ListView lv = (ListView) newFocusView;
                    return lv.getSelectedView();
                }

                return newFocusView;
            }
        };
        // Attached only after both callbacks exist, so the first focus change already uses them.
        focusHelper.attachToActivity(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void configUI(View decorView) {


    }

    @Override
    public boolean onPreferenceStartFragment(PreferenceFragmentCompat caller, Preference pref) {//通过被点击的Fragment跳转。
        // The preference library only calls this for preferences that carry a fragment class name,
        // which the fragment factory instantiates through the activity's class loader.
        final Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                .instantiate(getClassLoader(),
                        pref.getFragment() );
        // the page is shown at once: pages that load lazily (ContactFragment) wait for this hint
        fragment.setUserVisibleHint(true);

        // One body page at a time: the tag is reused, and no back stack entry is recorded.
        getSupportFragmentManager().beginTransaction()
                .replace(ViewIds.fragment_body, fragment, TAG_BODY)
                .commit();

        // For example, if the settings label resolves to "Settings" and the chosen preference is
        // titled "About", the bar reads "Settings > About".
        titleBar.setTitle(
                getString(SettingsStringResources.m_settings_settings) + " > " + pref.getTitle()
        );
        // Returning true tells the preference library that the click has been handled here.
        return true;
    }
}
