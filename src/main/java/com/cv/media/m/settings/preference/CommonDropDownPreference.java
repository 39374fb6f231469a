/*
 * A DropDownPreference drawn with its own row layout and its own dropdown item layout. Every
 * constructor chains to the four-argument one, which calls initLayout after the superclass is
 * built. Each bind writes the title and the label of the current entry into the layout's own text
 * views, removes dividers and background, and stamps the row view with an id generated once per
 * instance.
 */
package com.cv.media.m.settings.preference;

import androidx.core.view.ViewCompat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.preference.DropDownPreference;
import androidx.preference.PreferenceViewHolder;

import com.cv.media.lib.settings.ResourceIds;
import com.cv.media.lib.settings.ViewIds;

public class CommonDropDownPreference extends DropDownPreference {

    /**
     * -1 means no id has been generated yet. initLayout replaces it the first time it runs.
     */
    private int generatedViewId = -1;
    @Override
    protected ArrayAdapter createAdapter() {
        // DropDownPreference asks for this adapter to back its spinner; the superclass fills it
        // with the entries.
        return new ArrayAdapter(getContext(), ResourceIds.layout_item_dropdown);
    }

    public CommonDropDownPreference(Context context) {
        this(context, null);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // Set on every bind because the list reuses row views across preferences, so each bind
        // must restore this preference's own id.
        holder.itemView.setId(generatedViewId);
        holder.setDividerAllowedAbove(false);
        holder.setDividerAllowedBelow(false);
        ViewCompat.setBackground(holder.itemView, null);

        TextView title = (TextView)holder.findViewById(ViewIds.tvTitle);
        title.setText(getTitle());
        TextView summary = (TextView)holder.findViewById(ViewIds.tvValue);
        // getEntry is the display label that matches the current value, or null when the value
        // matches no entry.
        summary.setText(getEntry());
    }

    void initLayout() {
        setLayoutResource(ResourceIds.layout_pref_dropdown);

        // Guards against replacing an id that was already generated, so the row keeps one stable
        // id.
        if(this.generatedViewId == -1) {
            this.generatedViewId = View.generateViewId();
        }
    }

    public CommonDropDownPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonDropDownPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CommonDropDownPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initLayout();
    }
}
