/*
 * Lists subscription entries as rows showing a time range, programme name, channel text, channel
 * logo and an action label whose text depends on the entry's status. Binding formats and fills
 * these fields and installs a focus listener that enables the action label, recolours the texts
 * and reports focus to the base class's item-select listener with the data position taken at bind.
 * updateItem swaps a single entry through the base class and rebinds just that row. Item ids are
 * positions, and stable ids are switched on in the constructor.
 */
package com.mm.droid.livetv.osd.recyclerviewadapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.DateUtils;
import app.core.TypefaceUtils;

import com.mm.droid.livetv.ColorRes;
import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.ResourceIds;
import com.mm.droid.livetv.ResourceIds2;
import com.mm.droid.livetv.account2.FeatureFlags;
import com.mm.droid.livetv.epg.SubscribeEntry;
import com.mm.droid.livetv.util.GlideImageLoader;

public class SubscribeListAdapter extends BaseHeaderAdapter<SubscribeEntry> {

    private Context context;

    public SubscribeListAdapter(Context context) {
        this.context = context;
        setHasStableIds(true);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.subscribe_list_item, parent, false);
        return new SubscribeHolder(view);
    }

    /**
     * Replaces the entry through the base class, then rebinds only this row.
     */
    public void updateItem(int position, SubscribeEntry entry) {
        replaceItem(position, entry);
        notifyItemChanged(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, SubscribeEntry entry) {
        if (holder instanceof SubscribeHolder) {
            final SubscribeHolder subHolder = (SubscribeHolder) holder;
            long stop = entry.getStopTime();
            long end = entry.getEndTime();
            // Both times use the same pattern string from resources and are joined as "start -
            // end", where the start is taken from getStopTime.
            String startTime = DateUtils.formatTime(stop, context.getString(ResourceIds2.HHmm));
            String endTime = DateUtils.formatTime(end, context.getString(ResourceIds2.HHmm));
            subHolder.dateView.setText(String.format("%s - %s", startTime, endTime));
            subHolder.programView.setText(entry.getName());
            subHolder.channelView.setText(entry.getEpgId());
            // Status 0 shows the cancel label; any other status shows the resubscribe label.
            if (entry.getStatus() == 0) {
                subHolder.setButton.setText(context.getString(ResourceIds2.cancel));
            } else {
                subHolder.setButton.setText(context.getString(ResourceIds2.resubscribe));
            }
            String name = entry.getChannelName();
            // The channel name is handed to the image loader as its source; when it is empty no
            // load runs and the view keeps its current image.
            if (!TextUtils.isEmpty(name)) {
                GlideImageLoader.loadImage(context, name, subHolder.channelIconView);
            }
            holder.itemView.setFocusable(true);
            // Captured at bind time and reported on every later focus gain until the row is
            // rebound.
            final int dataPosition = getDataPosition(holder);
            holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Unfocused colours are the defaults, with the programme text in the EPG
                    // colour; on focus all three switch to the selected colour.
                    int dateColorId = ColorRes.item_normal_color;
                    int programColorId = ColorRes.epg_text_color;
                    int channelColorId = ColorRes.item_normal_color;
                    // The action label is enabled only while the row has focus; it starts disabled
                    // in the holder.
                    subHolder.setButton.setEnabled(hasFocus);
                    if (hasFocus) {
                        OnItemSelectListener listener = itemSelectListener;
                        if (listener != null) {
                            listener.onItemSelected(v, dataPosition);
                        }
                        dateColorId = ColorRes.item_selected_color;
                        programColorId = ColorRes.item_selected_color;
                        channelColorId = ColorRes.item_selected_color;
                    }
                    subHolder.dateView.setTextColor(context.getResources().getColor(dateColorId));
                    subHolder.programView.setTextColor(context.getResources().getColor(programColorId));
                    subHolder.channelView.setTextColor(context.getResources().getColor(channelColorId));
                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class SubscribeHolder extends RecyclerView.ViewHolder {

        private TextView dateView;
        private TextView programView;
        private ImageView channelIconView;
        private TextView channelView;

        private TextView setButton;

        public SubscribeHolder(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(ResourceIds.subscribe_date);
            programView = (TextView) itemView.findViewById(ResourceIds.subscribe_program);
            channelIconView = (ImageView) itemView.findViewById(ResourceIds.subscribe_channel_icon);
            channelView = (TextView) itemView.findViewById(ResourceIds.subscribe_channel);
            setButton = (TextView) itemView.findViewById(ResourceIds.tv_subscribe_set);
            setButton.setEnabled(false);
            if (FeatureFlags.getInstance().isEnabled()) {
                TypefaceUtils.applyLight(dateView);
                TypefaceUtils.applyLight(programView);
                TypefaceUtils.applyLight(channelView);
                TypefaceUtils.applyLight(setButton);
            } else {
                TypefaceUtils.applyBold(dateView);
                TypefaceUtils.applyLight(programView);
                TypefaceUtils.applyLight(channelView);
                TypefaceUtils.applyMedium(setButton);
            }
        }
    }
}
