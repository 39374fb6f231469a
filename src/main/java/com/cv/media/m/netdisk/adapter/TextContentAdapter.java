/*
 * Shows one block of scrollable text as the only row of a ListView-style adapter. The constructor
 * replaces empty content with a fixed no-detail message, and getView puts the stored text into a
 * recycled or newly inflated view.
 */
package com.cv.media.m.netdisk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cv.media.netdisk.NetdiskLayouts;
import com.cv.media.netdisk.ResIds;
import com.cv.media.netdisk.StringResources;

public class TextContentAdapter extends BaseAdapter {
    private Context context;
    private CharSequence content;

    public TextContentAdapter(Context context, CharSequence content) {
        this.context = context;
        // TextUtils.isEmpty treats null and a zero-length sequence the same, so both get the
        // fallback message.
        if (TextUtils.isEmpty(content)) {
            this.content = context.getString(StringResources.cloud_no_detail_message);
        } else {
            this.content = content;
        }
    }

    @Override
    public int getCount() {
        // Always one row, whatever the content's length. The text scrolls inside that row instead.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This holder is discarded when a recycled view already carries one in its tag.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so layout parameters from the root element are not applied.
            convertView = inflater.inflate(NetdiskLayouts.video_string_dialog, null);
            holder.contentView = convertView.findViewById(ResIds.video_content);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.contentView.setText(content);
        // Makes the TextView scroll its own text, since long content is never split across rows.
        holder.contentView.setMovementMethod(ScrollingMovementMethod.getInstance());

        return convertView;
    }

    class ViewHolder {
        public TextView contentView;
    }
}
