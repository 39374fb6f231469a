/*
 * RecyclerView adapter for a single-choice list of titles in a player dialog. setTitles fills it,
 * and onBindViewHolder draws each row with one of four backgrounds chosen from selection and
 * focus. A click moves the selection, refreshes every row and reports the title to the listener.
 * getSelectedTitle reads the current choice back in lower case.
 */
package com.cv.media.m.player.play.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cv.media.player.PlayerDrawables;
import com.cv.media.player.PlayerIds;
import com.cv.media.player.LayoutRes;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ResolutionTitleAdapter extends RecyclerView.Adapter<ResolutionTitleAdapter.TitleViewHolder> {
    private final Context context;
    /**
     * The adapter's own list, created in the constructor and only refilled by setTitles.
     */
    private List<String> titles;
    private ItemClickListener listener;
    private final LayoutInflater inflater;
    private boolean selectable = false;
    /**
     * The first row starts selected until a row is clicked.
     */
    private int selectedIndex = 0;

    public ResolutionTitleAdapter(Context context) {
        this.context = context;
        this.titles = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;


        public TitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    // Lower-cased selected title, or null when the selection is out of range.
    public String getSelectedTitle() {
        // With an empty list, size - 1 is -1, so index 0 fails the check and null is returned.
        if (titles != null && selectedIndex <= titles.size() - 1) {
            return titles.get(selectedIndex).toLowerCase();
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final TitleViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // The background also depends on current focus, because a recycled view may already hold
        // focus when it is bound to a new position.
        if (selectedIndex == position) {
            holder.titleView.setBackgroundResource(holder.titleView.hasFocus() ? PlayerDrawables.m_player_bg_vod_dialog_item_selected_focus : PlayerDrawables.m_player_bg_vod_dialog_item_selected);
            holder.titleView.setSelected(true);
        } else {
            holder.titleView.setBackgroundResource(holder.titleView.hasFocus() ? PlayerDrawables.m_player_bg_vod_dialog_item_unselected_focus : PlayerDrawables.m_player_bg_vod_dialog_item_unselected);
            holder.titleView.setSelected(false);
        }
        String title = titles.get(position);
        // StringUtils.upperCase returns null for null. A null or empty title sets no text, so the
        // row keeps the text it showed before.
        title = StringUtils.upperCase(title);
        if (!TextUtils.isEmpty(title)) {
            // Whatever the input's case, the shown text ends up lower case.
            holder.titleView.setText(title.toLowerCase());
        }
        // The click handler is attached only when a listener exists at bind time. A listener set
        // later takes effect only after rows are bound again.
        if (listener != null) {
            holder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the value captured at bind time. Refreshing all rows below
                    // rebinds them, so each row's handler captures its current position again.
                    selectedIndex = position;
                    // Every row is refreshed, not just the clicked one, so the previously selected
                    // row also drops its selected background.
                    notifyItemRangeChanged(0, getItemCount());
                    // The listener receives the title as stored, not lower-cased.
                    listener.onItemClick(holder.itemView, titles.get(position));
                }
            });
        }
        // The focus handler relies on the isSelected state set above, so it must be set before
        // this handler can run. Together they pick one of four drawables: selected or unselected,
        // each with or without focus.
        holder.titleView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                holder.titleView.setBackgroundResource(holder.titleView.isSelected() ? PlayerDrawables.m_player_bg_vod_dialog_item_selected_focus : PlayerDrawables.m_player_bg_vod_dialog_item_unselected_focus);
            } else {
                holder.titleView.setBackgroundResource(holder.titleView.isSelected() ? PlayerDrawables.m_player_bg_vod_dialog_item_selected : PlayerDrawables.m_player_bg_vod_dialog_item_unselected);
            }
        });
    }

    @Override
    public ResolutionTitleAdapter.TitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder uses this one row layout; the adapter has a single view type.
        View audioView = inflater.inflate(LayoutRes.m_player_layout_vod_dialog_audio_title_item, parent, false);
        TitleViewHolder audioHolder = new ResolutionTitleAdapter.TitleViewHolder(audioView);
        // The text view is looked up once per holder and reused on every bind.
        audioHolder.titleView = audioView.findViewById(PlayerIds.btn_text);
        return audioHolder;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The titles are copied into the adapter's own list, so later changes to the caller's list are
     * not seen. The old entries are cleared first, so the new list replaces them.
     */
    public void setTitles(List<String> titles) {
        this.titles.clear();
        this.titles.addAll(titles);
        // selectedIndex is left as it was, so after a shorter list it may point past the end. No
        // row is then drawn selected, and getSelectedTitle returns null.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    /**
     * Row click callback, given the row's root view and its stored title.
     */
    public interface ItemClickListener {
        void onItemClick(View view, String title);
    }
}
