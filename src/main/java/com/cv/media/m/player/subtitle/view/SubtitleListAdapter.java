/*
 * Shows the captions of a subtitle in a RecyclerView, one row per caption with a zero-padded
 * index, start and end times, and text. As in the language list, selection is kept in
 * selectedPosition, which starts at -1. The selected row is drawn blue and activated, and the
 * others white. A click reports the row to the listener, then stores it as selected and rebinds
 * all rows. getItemId returns the position, so an id follows the row's place, not the caption.
 */
package com.cv.media.m.player.subtitle.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.subtitle.caption.Caption;
import com.cv.media.player.LayoutRes;
import com.cv.media.player.PlayerIds;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SubtitleListAdapter extends RecyclerView.Adapter<SubtitleListAdapter.SubtitleItemHolder> {
    private Context context;
    private List<Caption> subtitles;
    private OnSubtitleItemClickListener itemClickListener;
    private LayoutInflater inflater;
    private int selectedPosition = -1;

    public SubtitleListAdapter(Context context, List<Caption> subtitles) {
        this.context = context;
        this.subtitles = subtitles;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public SubtitleItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View subItemView = inflater.inflate(LayoutRes.m_player_layout_sub_item_list_item, parent, false);
        SubtitleItemHolder holder = new SubtitleItemHolder(subItemView);
        holder.textView = subItemView.findViewById(PlayerIds.pure_player_sub_items_list_item);
        return holder;
    }

    @Override
    public void onBindViewHolder(SubtitleItemHolder holder, int position) {
        Caption caption = subtitles.get(position);
        // The position is shown 1-based and left-padded with zeros to four digits, so position 0
        // shows "0001" and position 12344 shows "12345" without being cut. Times are formatted by
        // each caption's own formatWith pattern.
        String text = String.format("%s [%s -> %s] : %s",
                StringUtils.leftPad(Integer.toString(position+1), 4, "0"),
                caption.start.formatWith("hh:mm:ss,ms"),
                caption.end.formatWith("hh:mm:ss,ms"),
                caption.content);
        holder.textView.setText(text);
        if (position == selectedPosition) {
            holder.textView.setTextColor(Color.BLUE);
        } else {
            holder.textView.setTextColor(Color.WHITE);
        }
        // The selected row is activated: its ground (screen_player_caption_bg) is white, on which
        // the blue reads.
        holder.textView.setActivated(position == selectedPosition);

        // Handlers are attached only while a listener is set at bind time.
        if (itemClickListener != null) {
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // The listener runs before the selection is stored and the rows are redrawn.
                   itemClickListener.onItemClick(v, position);
                   setSelectedPosition(position);
                   // A full rebind clears the old highlight and activates the new row.
                   notifyDataSetChanged();
                }
            });
        }
    }

    public void setOnItemClickListener(OnSubtitleItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return subtitles == null ? 0 : subtitles.size();
    }

    public static class SubtitleItemHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public SubtitleItemHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnSubtitleItemClickListener {
        void onItemClick(View view, int position);
    }
}
