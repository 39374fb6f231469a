/*
 * Feeds a list of language strings into a RecyclerView as buttons, coloring the selected row blue
 * and the others white. The selection lives in selectedPosition, which starts at -1 so no row is
 * highlighted. A click reports the row to the registered listener first, then stores it as
 * selected and rebinds every row so the old highlight clears. The listener must be set before rows
 * are bound, since click handlers are attached only during binding.
 */
package com.cv.media.m.player.subtitle.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.cv.media.player.ColorRes;
import com.cv.media.player.LayoutRes;
import com.cv.media.player.PlayerIds;

import java.util.List;

public class LanguageTypeAdapter extends RecyclerView.Adapter<LanguageTypeAdapter.LanguageItemHolder> {
    private Context context;
    private List<String> languages;
    private OnLanguageClickListener itemClickListener;
    private LayoutInflater inflater;
    /**
     * -1 means no row is selected, because it matches no valid adapter position.
     */
    private int selectedPosition = -1;

    public LanguageTypeAdapter(Context context, List<String> languages) {
        this.context = context;
        this.languages = languages;
        this.inflater = LayoutInflater.from(context);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void onBindViewHolder(LanguageItemHolder holder, int position) {
        holder.button.setText(languages.get(position));
        if (position == selectedPosition) {
            holder.button.setTextColor(context.getResources().getColor(ColorRes.blue));
        } else {
            holder.button.setTextColor(context.getResources().getColor(ColorRes.white));
        }

        // With no listener at bind time the button gets no click handler here, and a listener set
        // later reaches only rows bound after that.
        if (itemClickListener != null) {
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before the selection changes, so inside the callback
                    // getSelectedPosition still returns the previous row.
                    itemClickListener.onItemClick(v, position);
                    setSelectedPosition(position);
                    // A full rebind is needed because both the old and the new selected rows must
                    // be recolored.
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public LanguageItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View languageItemView = inflater.inflate(LayoutRes.m_player_layout_sub_type_list_item, parent, false);
        LanguageItemHolder holder = new LanguageItemHolder(languageItemView);
        holder.button = languageItemView.findViewById(PlayerIds.language_type_btn);
        return holder;
    }

    public void setOnItemClickListener(OnLanguageClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows rather than an exception.
        return languages == null ? 0 : languages.size();
    }

    public static class LanguageItemHolder extends RecyclerView.ViewHolder {
        Button button;

        public LanguageItemHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnLanguageClickListener {
        void onItemClick(View itemView, int position);
    }
}
