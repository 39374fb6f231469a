/*
 * Acts as the only row delegate of the genre menu: GenreMenu registers it, and it inflates each
 * menu row and writes the item title during applySelection, after the inherited selection step.
 * The owning adapter goes into the inherited selectable field, so row binding works through that
 * adapter.
 */
package com.cv.media.m.meta.genre;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cv.media.server.model.MetaItem;
import com.cv.media.meta.LayoutIds;
import com.cv.media.meta.ViewIds;
import com.cv.media.m.meta.vod.recycle.BaseItemAdapter;
import com.cv.media.m.meta.vod.recycle.BaseRecycleAdapter;

import java.util.List;

public class GenreMenuAdapter
        extends BaseItemAdapter<MetaItem, MetaItem, GenreMenuAdapter.MenuViewHolder> {
    private LayoutInflater inflater;

    public GenreMenuAdapter(Activity act, BaseRecycleAdapter adapter) {
        inflater = act.getLayoutInflater();
        selectable = adapter;
    }

    @Override
    protected boolean matchesItem(MetaItem item, List<MetaItem> items, int position) {
        // Because it claims every item, this delegate handles all rows of the list it is
        // registered for.
        return true;
    }

    @Override
    protected void applySelection(
            MetaItem item, MenuViewHolder holder, int position, List<Object> payloads) {
        super.applySelection(item, holder, position, payloads);

        holder.menuItemText.setText(item.getTitle());
    }

    @Override
    protected MenuViewHolder onCreateViewHolder(ViewGroup parent) {
        // The parent is passed with attach set to false, so the row's layout params come from the
        // RecyclerView while the RecyclerView attaches the row itself.
        View v = inflater.inflate(LayoutIds.layout_vodlist_left_menu_item, parent, false);
        return new MenuViewHolder(v);
    }

    static class MenuViewHolder extends RecyclerView.ViewHolder {
        ViewGroup menuContainer;

        TextView menuItemText;

        public MenuViewHolder(View itemView) {
            super(itemView);

            menuContainer = (ViewGroup) itemView.findViewById(ViewIds.menu_cont);
            menuItemText = (TextView) itemView.findViewById(ViewIds.menu_item);
        }
    }
}
