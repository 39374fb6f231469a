/*
 * BaseAdapter for a strip of dayCount (8) days in which position todayIndex (6) stands for today,
 * so positions 0 to 7 run from six days ago to tomorrow. getView computes each row's date as
 * today's midnight plus (position - todayIndex) days. It shows the weekday and either the day of
 * month or a today label, and sets the row's enabled state from selectedPosition and
 * focusedPosition. setSelected and setFocusedPosition change those positions and redraw all rows.
 */
package com.mm.droid.livetv.osd.recyclerviewadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.DateUtils;
import app.core.TypefaceUtils;
import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.ResourceIds;
import com.mm.droid.livetv.ResourceIds2;
import com.mm.droid.livetv.account2.FeatureFlags;

import java.util.Calendar;

public class DateAdapter extends BaseAdapter {
    /**
     * The row drawn as focused (enabled), or -1 for none.
     */
    private int focusedPosition = 6;
    /**
     * Position that stands for today; every other row's date is an offset from it.
     */
    private int todayIndex = 6;
    private int dayCount = 8;
    /**
     * Starts at 0 until setSelected is called.
     */
    private int selectedPosition;

    private Context context;

    public DateAdapter(Context context) {
        this.context = context;
    }

    /**
     * With 8 days this is 7, the row for tomorrow.
     */
    public int getLastPosition() {
        return dayCount - 1;
    }

    public int getTodayPosition() {
        return todayIndex;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Selects one day; when the list has focus the day is also drawn as focused.
     */
    public void setSelected(int position, boolean focused) {
        selectedPosition = position;
        // Without focus only the selection moves; focusedPosition keeps its old value.
        if (focused) {
            focusedPosition = position;
        }
        notifyDataSetChanged();
    }

    public void setFocusedPosition(int position) {
        focusedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dayCount;
    }

    @Override
    public Object getItem(int i) {
        // There are no backing objects; getView derives each date from the position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        DateViewHolder dateViewHolder;
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(LayoutIds.epg_date_item, viewGroup, false);
            dateViewHolder = new DateViewHolder(view);
            view.setTag(dateViewHolder);
        } else {
            view = convertView;
            dateViewHolder = (DateViewHolder) view.getTag();
        }
        // Position 2 gives 2 - 6 = -4, four days before today's midnight.
        Calendar calendar =
                DateUtils.addDaysMidnightCalendar(DateUtils.getTodayStartMillis(), (i - todayIndex));

        // The selected row is always drawn disabled, even when it is also the focused one. Among
        // the other rows, only focusedPosition is enabled.
        if (i == selectedPosition) {
            dateViewHolder.parentView.setEnabled(false);
            dateViewHolder.setHighlighted(true);
        } else {
            if (focusedPosition == i) {
                dateViewHolder.parentView.setEnabled(true);
            } else {
                dateViewHolder.parentView.setEnabled(false);
            }
            dateViewHolder.setHighlighted(false);
        }
        String week = DateUtils.getWeekdayName(calendar.get(Calendar.DAY_OF_WEEK));
        dateViewHolder.weekText.setText(week);
        // Today's row shows the today string only when the feature flag allows it; otherwise it
        // shows the day of month like the others.
        if (i == todayIndex && FeatureFlags.getInstance().isTodayLabelEnabled()) {
            dateViewHolder.dateText.setText(context.getString(ResourceIds2.today));
        } else {
            dateViewHolder.dateText.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        }

        return view;
    }

    /**
     * Row view cache kept as the view's tag, so fonts are applied once, when the row is inflated.
     */
    private class DateViewHolder {
        private final View parentView;
        private final View arrowView;
        private final RelativeLayout circleLayout;
        private TextView weekText;
        private final TextView dateText;
        private boolean selected;

        DateViewHolder(View view) {
            weekText = (TextView) view.findViewById(ResourceIds.tv_week);
            dateText = (TextView) view.findViewById(ResourceIds.tv_date);
            parentView = view.findViewById(ResourceIds.lly_parent);
            arrowView = view.findViewById(ResourceIds.iv_arrow);
            circleLayout = (RelativeLayout) view.findViewById(ResourceIds.rly_cir);

            if (FeatureFlags.getInstance().isLightTypeface()) {
                TypefaceUtils.applyLight(dateText);
                TypefaceUtils.applyLight(weekText);
            } else {
                TypefaceUtils.applyMedium(dateText);
                TypefaceUtils.applyLight(weekText);
            }
        }

        public void setHighlighted(boolean selected) {
            this.selected = selected;
        }
    }
}
