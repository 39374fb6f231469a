/*
 * Routed screen that hosts the generic update page. It inflates its own crash update layout, and
 * when the base activity calls configUI it adds a new SettingGenericUpdate fragment to the
 * fragment container.
 */
package com.cv.media.m.settings.activity;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.lib.settings.ResourceIds;
import com.cv.media.lib.settings.ViewIds;
import com.cv.media.lib.mvx.base.BaseActivity;
import com.cv.media.m.settings.fragment.SettingGenericUpdate;

@Route(path= "/settings/p_crash_ota")
public class CrashGenericUpdateActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return ResourceIds.settings_activity_crash_ota;
    }

    @Override
    public void configUI(View view) {
        // The transaction uses add, so each configUI call puts another fragment instance into the
        // container.
        getSupportFragmentManager().beginTransaction()
                .add(ViewIds.fragment_container, new SettingGenericUpdate())
                .commit();
    }
}
