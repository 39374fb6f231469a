/*
 * RecyclerView adapter for one list of programmes. Each row shows a title, an HH:mm start–end
 * range, a play marker on the selected row, and a marker for past or far-future programmes. It
 * uses the caller's list directly and takes stable item ids from each EpgBean. When a row gains
 * focus it recolours itself, records the position and reports the row's time, name and subtitle to
 * the ProgramFocusListener. setCurrentTime and setSelectedPosition only store values, so rows must
 * be rebound before the change shows.
 */
package com.mm.droid.livetv.osd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.TypefaceUtils;

import com.mm.droid.livetv.ColorRes;
import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.ResourceIds;
import com.mm.droid.livetv.ResourceIds2;
import com.mm.droid.livetv.account2.FeatureFlags;
import com.mm.droid.livetv.epg.EpgBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import logging.Logger;

public class ProgramListAdapter extends RecyclerView.Adapter<ProgramListAdapter.ProgramViewHolder> {
    /**
     * The caller's list itself, not a copy; it may be null, which gives zero items.
     */
    private List<EpgBean> programs;
    private Context context;
    private LayoutInflater inflater;
    private SimpleDateFormat dateFormat;
    private ProgramFocusListener listener;
    /**
     * Row that shows the play marker and keeps the focus colour after losing focus; -1 means none.
     */
    private int selectedPosition;
    /**
     * Reference time for the past and future markers; it stays 0 until setCurrentTime is called.
     */
    private long currentTimeMillis;


    private int focusedPosition = -1;

    public ProgramListAdapter(Context context, List<EpgBean> epg, ProgramFocusListener listener) {
        this.programs = epg;
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The pattern comes from a string resource and is applied in the device's default locale.
        dateFormat = new SimpleDateFormat(context.getResources().getString(ResourceIds2.HHmm));
        selectedPosition = -1;
        // Must be set before the adapter is attached, because RecyclerView refuses the change once
        // observers exist; getItemId supplies the ids from EpgBean.getId.
        setHasStableIds(true);
        this.listener = listener;
    }

    /**
     * Passes the texts already shown on the row, not newly formatted values. If the position has
     * no programme, getProgram returns null, the resulting exception is logged and the listener is
     * not called.
     */
    public void onProgramFocused(ProgramViewHolder vh, int position) {
        try {
            listener.onProgramSelected(vh.timeView.getText().toString(),
                    vh.nameView.getText().toString(),
                    getProgram(position).getSubtitle());
        } catch (Exception e) {
            Logger.e(e, "focus changed error");
        }
    }

    public EpgBean getProgram(int position) {
        // An out-of-range position or a missing list gives null instead of throwing.
        if (position < 0 || programs == null || position >= programs.size()) {
            return null;
        }
        return programs.get(position);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void onBindViewHolder(final ProgramViewHolder vh, int position) {
        EpgBean epgItem = programs.get(position);
        vh.nameView.setText(epgItem.getTitle());

        // getDate is the start and getStartTime the end, the same convention as EpgAdapter.
        long programStartTime = epgItem.getDate();
        long programEndTime = epgItem.getStartTime();

        vh.timeView.setText(String.format("%s - %s",
                dateFormat.format(new Date(programStartTime)),
                dateFormat.format(new Date(programEndTime))));

        if (selectedPosition == position) {
            vh.playView.setVisibility(View.VISIBLE);
        } else {
            vh.playView.setVisibility(View.GONE);
        }

        // Kept so that onFocusChange can give a selected row the focus colour when focus leaves
        // it.
        vh.selected = selectedPosition == position;

        // old program
        if (programStartTime < currentTimeMillis) {
            vh.previousLeftView.setVisibility(View.VISIBLE);
            vh.previousRightView.setVisibility(View.GONE);
        } else {
            // new program
            if (programEndTime > currentTimeMillis + TimeUnit.DAYS.toMillis(1)) {
                vh.previousRightView.setVisibility(View.VISIBLE);
                vh.previousLeftView.setVisibility(View.GONE);
            } else {
                vh.previousLeftView.setVisibility(View.GONE);
                vh.previousRightView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public ProgramViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(LayoutIds.epg_item_child, parent, false);
        ProgramViewHolder vh = new ProgramViewHolder(view);
        return vh;
    }

    public void setCurrentTime(long currentTimeMillis) {
        this.currentTimeMillis = currentTimeMillis;
    }

    /**
     * Does not notify; rows already bound keep their old play marker until rebound.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        if (programs == null) {
            return 0;
        }
        return programs.size();
    }

    @Override
    public long getItemId(int position) {
        // Past the end of the list, the default id from the superclass is used, which is
        // RecyclerView.NO_ID.
        if (programs != null && position < programs.size())
            return programs.get(position).getId();
        return super.getItemId(position);
    }

    public class ProgramViewHolder extends RecyclerView.ViewHolder implements View.OnFocusChangeListener {
        public TextView nameView;
        public TextView timeView;
        private final TextView previousLeftView;
        private final TextView previousRightView;
        private final View playView;
        private boolean selected;


        public ProgramViewHolder(View v) {
            super(v);
            nameView = v.findViewById(ResourceIds.tv_name);
            timeView = v.findViewById(ResourceIds.tv_time);
            previousLeftView = v.findViewById(ResourceIds.tv_previous_left);
            previousRightView = v.findViewById(ResourceIds.tv_previous_right);
            playView = v.findViewById(ResourceIds.v_play);

            if (FeatureFlags.getInstance().useLightTypeface()) {
                TypefaceUtils.applyLight(timeView);
                TypefaceUtils.applyLight(nameView);
            } else {
                TypefaceUtils.applyMedium(timeView);
                TypefaceUtils.applyLight(nameView);
            }

            // Rows must be focusable for D-pad navigation to reach them and fire onFocusChange.
            v.setFocusable(true);
            v.setFocusableInTouchMode(true);
            v.setOnFocusChangeListener(this);
        }


        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Colours start as normal. Gaining focus switches both to the selected colour, and on
            // focus loss the selected row keeps the focus colour.
            int textColor = ColorRes.item_normal_color;
            int nameColor = ColorRes.epg_text_color;

            if (hasFocus) {
                textColor = ColorRes.item_selected_color;
                nameColor = textColor;
                itemView.setSelected(true);
                // A holder with no adapter position returns here, before the position is reported
                // and before any text colour is set.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                focusedPosition = getAdapterPosition();
                onProgramFocused(this, focusedPosition);
            } else {
                if (selected) {
                    textColor = ColorRes.item_focus_color;
                    nameColor = textColor;
                }
                itemView.setSelected(false);
            }
            previousRightView.setTextColor(context.getResources().getColor(textColor));
            previousLeftView.setTextColor(context.getResources().getColor(textColor));
            timeView.setTextColor(context.getResources().getColor(textColor));
            nameView.setTextColor(context.getResources().getColor(nameColor));
        }
    }

}
