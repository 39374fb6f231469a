/*
 * Shows a menu as a RecyclerView of IntPair entries, one title row each, and reports clicks
 * through a single listener. setItems copies the entries into a list the adapter owns and
 * refreshes everything. Binding reads that list by position. The first row requests focus once it
 * is attached, so focus starts at the top.
 */
package com.cv.media.profile.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cv.media.profile.item.IntPair;
import com.cv.media.profile2.LayoutIds;
import com.cv.media.profile2.ProfileIds;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {
    private Context context;
    private OnItemClickListener onItemClickListener;
    LayoutInflater inflater;

    /**
     * Owned by the adapter. Callers' lists are copied in and never kept.
     */
    private List<IntPair> items;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public MenuAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Clears and then copies, so the argument must be non-null. Later edits to the caller's list
     * don't show until the next call.
     */
    public void setItems(List<IntPair> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        IntPair item = items.get(position);
        holder.titleView.setText(item.second);
        // The listener is read at bind time. Rows bound before setOnItemClickListener get no click
        // handler until they are rebound.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(it -> onMenuItemClick(item, it));
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an entry's id changes whenever the entries before it shift.
        return position;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(LayoutIds.profile_controller_menu_item, null);
        return new MenuViewHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(MenuViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only the holder at position 0 (per getLayoutPosition()) requests focus, posted so the view is laid out
        // first.
        if (holder.getLayoutPosition() == 0)
            holder.itemView.post(() -> holder.itemView.requestFocus());
    }

    private void onMenuItemClick(IntPair item, View view) {
        onItemClickListener.onItemClick(item);
    }

    public static class MenuViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public MenuViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(ProfileIds.tv_menu_item);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(IntPair item);
    }
}
