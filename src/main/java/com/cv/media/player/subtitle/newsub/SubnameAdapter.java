/*
 * Backs a spinner with its own copy of a SubtitleInfo list. setItems replaces the copy and
 * setItemsEnabled flips one flag, both notifying the adapter so rows redraw; isEnabled and getView
 * read that flag for every row, so all rows are on or off together.
 */
package com.cv.media.player.subtitle.newsub;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cv.media.subtitle.model.SubtitleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The subtitle files of the subtitle dialog's name spinner, by file name; rows can be turned off
 * together while the subtitles are switched off.
 */
class SubnameAdapter extends BaseAdapter {
    private final Context context;
    private final List<SubtitleInfo> items = new ArrayList<>();
    private boolean itemsEnabled = true;

    SubnameAdapter(Context context) {
        this.context = context;
    }

    void setItems(List<SubtitleInfo> infos) {
        // Clearing then copying means later changes to the caller's list are not seen; a null list
        // leaves the adapter empty.
        items.clear();
        if (infos != null) {
            items.addAll(infos);
        }
        notifyDataSetChanged();
    }

    void setItemsEnabled(boolean enabled) {
        itemsEnabled = enabled;
        notifyDataSetChanged();
    }

    @Override
    public boolean isEnabled(int position) {
        return itemsEnabled;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SubtitleInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled TextView or else creates a bare one, so rows use plain TextView
        // styling.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setText(getItem(position).getFilename());
        view.setEnabled(itemsEnabled);
        return view;
    }
}
