/*
 * ListView adapter that shows each PlayInfo by its title. The row whose position equals the
 * playing position given at construction is marked selected.
 */
package com.cv.media.m.player.play.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cv.media.server.model.PlayInfo;

import java.util.List;

/**
 * The videos of the picker panel by title; the one playing is shown selected.
 */
class VideoListAdapter extends BaseAdapter {
    private final Context context;
    private final List<PlayInfo> videos;
    /**
     * Fixed for the adapter's life, so a new adapter is needed to mark another video. A value
     * outside the list marks no row.
     */
    private final int playingPosition;

    VideoListAdapter(Context context, List<PlayInfo> videos, int playingPosition) {
        this.context = context;
        this.videos = videos;
        this.playingPosition = playingPosition;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return videos == null ? 0 : videos.size();
    }

    @Override
    public PlayInfo getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setText(getItem(position).getTitle());
        // Set on every bind, so a recycled view that was selected is cleared again for other rows.
        view.setSelected(position == playingPosition);
        return view;
    }
}
