/*
 * Preference item drawn with a custom text layout; its title view also carries the item's selected
 * flag.
 */
package com.cv.media.m.netdisk.ui.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.cv.media.netdisk.NetdiskLayouts;
import com.cv.media.netdisk.ResIds;

/**
 * 自定义Item，设置Item的选中状态
 */
public class MenuPreference extends Preference {

    private boolean selected = false;

    public MenuPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTitle(context);
    }

    private void initTitle(Context context) {
        // Set in the constructor, so the custom layout is in place before any bind.
        setLayoutResource(NetdiskLayouts.m_cloud_browse_text);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        TextView textView = (TextView) holder.findViewById(ResIds.m_cloud_browse_name);
        textView.setText(getTitle());
        // Reapplied on every bind, because a recycled row view may still carry another item's
        // selected state.
        textView.setSelected(selected);
    }
}
