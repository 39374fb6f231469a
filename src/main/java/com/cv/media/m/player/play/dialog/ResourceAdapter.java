/*
 * ListView adapter that holds its own copy of the play sources. setItems replaces the contents and
 * notifies the list, and each row is a TextView showing the source's resource name.
 */
package com.cv.media.m.player.play.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cv.media.server.model.CloudPlaySource;

import java.util.ArrayList;
import java.util.List;

/**
 * The play sources listed in the resource dialog, shown by their resource name.
 */
class ResourceAdapter extends BaseAdapter {
    private final Context context;
    private final List<CloudPlaySource> items = new ArrayList<>();

    ResourceAdapter(Context context) {
        this.context = context;
    }

    void setItems(List<CloudPlaySource> sources) {
        items.clear();
        // A null list leaves the adapter empty instead of throwing.
        if (sources != null) {
            items.addAll(sources);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CloudPlaySource getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever setItems replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView is reused; any other convertView is replaced by a new TextView.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setText(getItem(position).getResName());
        return view;
    }
}
