/*
 * A menu row with an icon and a title, plus a selected flag that switches the title between a
 * highlight color and the normal color. The row background is a selector drawable loaded once per
 * instance. A row keyed "admin" is hidden unless the account service, found through ARouter,
 * reports admin mode. The selected flag survives save and restore of instance state through the
 * nested SavedState parcel. setSelected triggers a rebind so the new color shows.
 */
package com.cv.media.m.settings.preference;

import androidx.core.view.ViewCompat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.cv.media.c.interfaces.service.account.IAccountSerivce;
import com.cv.media.lib.settings.ResourceIds;
import com.cv.media.lib.settings.ViewIds;
import com.cv.media.lib.settings.DrawableIds;
import com.cv.media.lib.settings.ColorIds;

import com.alibaba.android.arouter.launcher.ARouter;

public class CommonLayoutPreference extends Preference {
    /**
     * Read by onBindViewHolder to pick the title color; saved and restored with instance state.
     */
    private boolean selected = false;
    int selectedTextColor;
    int normalTextColor;
    Drawable itemBackground;

    /**
     * Every constructor calls this after super, so the layout, colors and background are in place
     * before the first bind.
     */
    private void initResources(Context ctx) {
        setLayoutResource(ResourceIds.settings_layout_preference_recycleritem);
        selectedTextColor = ctx.getResources().getColor(ColorIds.orange_hll);
        normalTextColor = ctx.getResources().getColor(ColorIds.text_normal);
        itemBackground = ctx.getResources().getDrawable(DrawableIds.c_ui_selector_item_bg_trans);
    }

    /**
     * notifyChanged makes the list rebind this row. Without it the title color would not change
     * until the next unrelated rebind.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        notifyChanged();
    }

    public CommonLayoutPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initResources(context);
    }

    public CommonLayoutPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources(context);
    }

    public CommonLayoutPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources(context);
    }

    public CommonLayoutPreference(Context context) {
        super(context);
        initResources(context);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        holder.setDividerAllowedAbove(false);
        holder.setDividerAllowedBelow(false);
        // Unlike the other preference rows, this one keeps a selector background so the row can
        // show its focused and pressed states.
        ViewCompat.setBackground(holder.itemView, this.itemBackground);

        ImageView icon = (ImageView)holder.findViewById(ViewIds.icon);
        icon.setImageDrawable(getIcon());

        TextView title = (TextView)holder.findViewById(ViewIds.title);
        title.setText(getTitle());

        // the admin entry is only shown when the account service allows it
        if("admin".equalsIgnoreCase(getKey()) &&  !ARouter.getInstance().navigation(IAccountSerivce.class).isAdminMode()) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            // Reset explicitly because a recycled row view may have been hidden by an earlier bind
            // of the admin row.
            holder.itemView.setVisibility(View.VISIBLE);
        }

        // Only the stored flag decides the color, so the color always follows the latest
        // setSelected call.
        if(this.selected) {
            title.setTextColor(selectedTextColor);
        }
        else {
            title.setTextColor(normalTextColor);
        }

        // A new listener is attached on each bind and replaces the old one. The title's selected
        // state follows the row's focus, which drives selected-state visuals in the text view.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                title.setSelected(hasFocus);
            }
        });
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State of any other class, including null, goes to the superclass untouched. The check
        // requires the exact class, not a subclass.
        if(state == null || !state.getClass().equals(SavedState.class))
        {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState s = (SavedState)state;
        super.onRestoreInstanceState(s.getSuperState());

        this.selected = s.selected;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The superclass state is wrapped, so restore must unwrap it first, as done above.
        final Parcelable superState = super.onSaveInstanceState();
        final SavedState state = new SavedState(superState);
        state.selected = this.selected;

        return state;
    }

    /**
     * Parcel layout is the superclass fields followed by one int, 1 for selected and 0 otherwise.
     */
    static class SavedState extends Preference.BaseSavedState {
        boolean selected;

        public SavedState(Parcel source) {
            super(source);

            // Read after super so the order matches writeToParcel, which writes the int last.
            this.selected = (source.readInt() == 1);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);

            dest.writeInt(selected ? 1 : 0);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * The Parcelable contract requires this field so the system can rebuild SavedState from a
         * parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }
}
