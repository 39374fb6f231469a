/*
 * ListView adapter that shows each string of the given list as one plain TextView row. The
 * caller's list is kept by reference, so changes to it appear after notifyDataSetChanged.
 */
package com.cv.media.m.player.play.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The rows of the player's side menu, one label each.
 */
class MenuAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> items;

    MenuAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    List<String> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty menu.
        return items == null ? 0 : items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an id changes when rows are inserted or removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView is reused; any other convertView is replaced by a new TextView.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setText(getItem(position));
        return view;
    }
}
