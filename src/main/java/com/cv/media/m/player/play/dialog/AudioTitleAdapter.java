/*
 * Shows audio languages as a row of selectable text items and tracks which one is chosen.
 * setLanguages fills the list and keeps the current choice when the new list still contains it.
 * onBindViewHolder draws each row from selectedPosition and the view's focus state. A click moves
 * selectedPosition, redraws the rows and passes the language to the OnItemSelectedListener.
 * getSelectedLanguage reads the same index, so the click path and later lookups agree on one item.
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

import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.cv.media.player.LayoutRes;
import com.cv.media.player.PlayerDrawables;
import com.cv.media.player.PlayerIds;
import com.cv.media.player.StringResIds;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class AudioTitleAdapter extends RecyclerView.Adapter<AudioTitleAdapter.AudioTitleHolder> {
    private LayoutInflater inflater;
    private List<String> languages;
    private Context context;
    private OnItemSelectedListener listener;
    /**
     * Index into languages of the chosen item. It starts at 0, so the first language counts as
     * chosen until a click or setLanguages moves it.
     */
    private int selectedPosition = 0;
    private boolean initialized = false;

    public static class AudioTitleHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public AudioTitleHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(View view, String language);
    }

    public AudioTitleAdapter(Context context) {
        this.context = context;
        this.languages = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the chosen language in upper case, or null when the index is past the end. An empty
     * list gives null: with size 0 the bound is -1, and 0 <= -1 fails.
     */
    public String getSelectedLanguage() {
        if (null != languages && selectedPosition <= languages.size() - 1) {
            return languages.get(selectedPosition).toUpperCase();
        }
        return null;
    }

    @Override
    public void onBindViewHolder(AudioTitleHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Four backgrounds cover the pairs chosen or not chosen, and focused or not focused.
        // setSelected records the chosen state on the view, so the focus listener below can pick
        // the matching pair without reading selectedPosition.
        if (selectedPosition == position) {
            holder.titleView.setBackgroundResource(
                    holder.titleView.hasFocus()
                            ? PlayerDrawables.m_player_bg_vod_dialog_item_selected_focus
                            : PlayerDrawables.m_player_bg_vod_dialog_item_selected);
            holder.titleView.setSelected(true);
        } else {
            holder.titleView.setBackgroundResource(
                    holder.titleView.hasFocus()
                            ? PlayerDrawables.m_player_bg_vod_dialog_item_unselected_focus
                            : PlayerDrawables.m_player_bg_vod_dialog_item_unselected);
            holder.titleView.setSelected(false);
        }

        String lang = StringUtils.upperCase(languages.get(position));

        // The catch-all code is shown as a localized string from the app context instead of the
        // raw code.
        if ("OTHER".equalsIgnoreCase(lang)) {
            holder.titleView.setText(
                    AppContextHolder.getContext().getString(StringResIds.other));
        } else if (!TextUtils.isEmpty(lang)) {
            holder.titleView.setText(lang.toUpperCase());
        }

        // The click handler is attached only if a listener exists when the row is bound, so
        // setOnItemSelectedListener must be called before the first bind for clicks to do
        // anything.
        if (listener != null) {
            holder.titleView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectedPosition = position;
                            // All rows are redrawn, not just the clicked one, because the row
                            // chosen before must lose its chosen background.
                            notifyItemRangeChanged(0, getItemCount());
                            // The listener gets the language as stored, not upper-cased the way
                            // getSelectedLanguage returns it.
                            listener.onItemSelected(holder.titleView, languages.get(position));
                        }
                    });
        }

        // Keeps the background in step when focus moves without a rebind, using the selected flag
        // set above.
        holder.titleView.setOnFocusChangeListener(
                (v, hasFocus) -> {
                    if (hasFocus) {
                        holder.titleView.setBackgroundResource(
                                holder.titleView.isSelected()
                                        ? PlayerDrawables.m_player_bg_vod_dialog_item_selected_focus
                                        : PlayerDrawables.m_player_bg_vod_dialog_item_unselected_focus);
                    } else {
                        holder.titleView.setBackgroundResource(
                                holder.titleView.isSelected()
                                        ? PlayerDrawables.m_player_bg_vod_dialog_item_selected
                                        : PlayerDrawables.m_player_bg_vod_dialog_item_unselected);
                    }
                });
    }

    @Override
    public AudioTitleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(LayoutRes.m_player_layout_vod_dialog_audio_title_item, parent, false);
        AudioTitleHolder holder = new AudioTitleHolder(view);
        holder.titleView = view.findViewById(PlayerIds.btn_text);
        return holder;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setLanguages(List<String> languages) {
        // The list is copied into the adapter's own, so later changes to the caller's list are not
        // seen. The selected language stays selected if the new list has it; otherwise the first is.
        String previous = selectedPosition < this.languages.size() ? this.languages.get(selectedPosition) : null;
        this.languages.clear();
        this.languages.addAll(languages);
        // Example: the old list is EN, ES with ES chosen (index 1). A new list FR, ES gives
        // indexOf 1, so ES stays chosen. A new list FR gives -1, and max with 0 picks FR. An old
        // index past the end leaves previous null and also gives 0.
        selectedPosition = Math.max(previous == null ? -1 : this.languages.indexOf(previous), 0);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }
}
