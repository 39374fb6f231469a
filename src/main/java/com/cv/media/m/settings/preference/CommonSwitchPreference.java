/*
 * A SwitchPreference drawn with its own layout, where a SlideSwitch replaces the standard toggle.
 * Each constructor calls initLayout after super. Each bind removes dividers and background, sets
 * the title and pushes the checked state into the SlideSwitch.
 */
package com.cv.media.m.settings.preference;

import androidx.core.view.ViewCompat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;
import androidx.preference.SwitchPreference;

import com.cv.media.lib.settings.ResourceIds;
import com.cv.media.lib.settings.ViewIds;
import com.cv.media.m.settings.view.SlideSwitch;

public class CommonSwitchPreference extends SwitchPreference {
    public CommonSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initLayout(context);
    }

    /**
     * Sets the layout before the first bind, which is why each constructor calls it.
     */
    private void initLayout(Context ctx) {
        setLayoutResource(ResourceIds.layout_preference_switch);
    }

    public CommonSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initLayout(context);
    }

    public CommonSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        initLayout(context);
    }

    public CommonSwitchPreference(Context context) {
        super(context);

        initLayout(context);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        holder.setDividerAllowedAbove(false);
        holder.setDividerAllowedBelow(false);

        // A null background leaves the row without a background drawable of its own.
        ViewCompat.setBackground(holder.itemView, null);

        TextView title = (TextView)holder.findViewById(ViewIds.title);
        title.setText(getTitle());
        SlideSwitch __switch = (SlideSwitch)holder.findViewById(ViewIds.__switch);
        // Pushed on every bind, so the SlideSwitch matches the stored value whenever the row is
        // rebound, for example after setChecked.
        __switch.setState(isChecked());
    }
}
