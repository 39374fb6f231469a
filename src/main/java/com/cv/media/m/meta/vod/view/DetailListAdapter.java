/*
 * Feeds title/content string pairs into a list view, one row per pair, each row inflated from a
 * shared layout and reused through a ViewHolder stored as the view's tag. When items is null or
 * empty it still reports one row, which hides the title and shows the empty message: the
 * constructor argument, or a default string if that argument is null or empty. Every row reports
 * itself disabled, so rows are shown but cannot be selected or clicked.
 */
package com.cv.media.m.meta.vod.view;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cv.media.meta.LayoutIds;
import com.cv.media.meta.MetaStringIds;
import com.cv.media.meta.ViewIds;

import java.util.List;

public class DetailListAdapter extends BaseAdapter {
    private Context context;
    private CharSequence emptyMessage;
    /**
     * Package-private and not set anywhere in this class; null and empty both lead to the single
     * empty-message row.
     */
    List<Pair<String, String>> items;

    public DetailListAdapter(Context context, CharSequence emptyMessage) {
        this.context = context;
        if (TextUtils.isEmpty(emptyMessage)) {
            this.emptyMessage = context.getString(MetaStringIds.vod_no_detail_message);
        } else {
            this.emptyMessage = emptyMessage;
        }
    }

    @Override
    public int getCount() {
        // Returning 1 instead of 0 keeps one row for the empty message; getView then takes its
        // empty branch for position 0.
        if (items == null || items.size() == 0) {
            return 1;
        }
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        if (items == null || items.size() <= i) {
            return null;
        }
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Only used when a new row is inflated; for a recycled convertView it is replaced by the
        // holder already stored in the tag.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.
                    inflate(LayoutIds.video_string_dialog, null);
            holder.contentView = convertView.
                    findViewById(ViewIds.video_content);
            holder.titleView = convertView.
                    findViewById(ViewIds.video_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Same test as getItem, so a position past the list shows the empty message rather than
        // throwing.
        if (items == null || items.size() <= i) {
            holder.titleView.setVisibility(View.GONE);
            holder.contentView.setText(emptyMessage);
            // Lets a long empty message scroll inside its TextView.
            holder.contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        } else {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(items.get(i).first);
            holder.contentView.setText(items.get(i).second);
        }
        return convertView;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    class ViewHolder {
        public TextView titleView;
        public TextView contentView;
    }
}
