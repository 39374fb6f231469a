/*
 * Lists cloud play sources, one row per source showing the disk site's icon, the account alias
 * followed by a colon, and the resource name. A null source list is treated as empty by getCount
 * and as null items by getItem. The selected row gets a highlight background only while the list
 * view itself has focus. Callers must therefore refresh the adapter when focus changes;
 * setSelectedPosition and setSources refresh by themselves.
 */
package com.cv.media.m.meta.vod.detail.source;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cv.media.c.interfaces.service.netdisk.INetDiskService;
import com.cv.media.server.model.CloudPlaySource;
import com.cv.media.meta.Colors;
import com.cv.media.meta.LayoutIds;
import com.cv.media.meta.ViewIds;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

public class CloudSourceAdapter extends BaseAdapter {
    private Context context;
    private List<CloudPlaySource> sources;
    /**
     * Starts at 0, so the first row counts as selected until another is set.
     */
    private int selectedPosition;

    public CloudSourceAdapter(Context context, List<CloudPlaySource> sources) {
        this.context = context;
        this.sources = sources;
    }

    @Override
    public long getItemId(int position) {
        return position;  // position is returned, since there is no unique id.
    }

    @Override
    public CloudPlaySource getItem(int position) {
        if (sources == null) {
            return null;
        }
        else {
            return sources.get(position);
        }
    }

    /**
     * Shared across getView calls; it refers only to the holder of the row being bound at the
     * time.
     */
    private RowHolder holder;
    private class RowHolder {
        public ImageView icon;
        public TextView accountText;
        public TextView fileText;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setSources(List<CloudPlaySource> sources) {
        this.sources = sources;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (sources == null) return 0;
        return sources.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = this.new RowHolder();
            convertView = View.inflate(context, LayoutIds.item_play_source_list, null);
            holder.icon = (ImageView) convertView.findViewById(ViewIds.ImageManager);
            holder.accountText = (TextView) convertView.findViewById(ViewIds.ItemCloud);
            holder.fileText = (TextView) convertView.findViewById(ViewIds.ItemFile);
            convertView.setTag(holder);
        }
        else {
            holder = (RowHolder) convertView.getTag();
        }
        final CloudPlaySource source = sources.get(position);
        // The icon comes from the net-disk service by site; any exception is swallowed, which
        // leaves a reused row with its earlier icon.
        try {
            holder.icon.setImageDrawable(
                    ARouter.getInstance()
                            .navigation(INetDiskService.class)
                            .getIcon(source.getSite())
            );
        } catch (Exception ignore) {}
        holder.accountText.setText(source.getAcctAlias() + ":");
        holder.fileText.setText(source.getResName());

        // Both conditions are needed: with selectedPosition 2 but focus elsewhere, row 2 is
        // transparent like the rest.
        if (getSelectedPosition() == position && parent.hasFocus()) {
            convertView.setBackgroundResource(Colors.message_center_bg);
        }
        else {
            convertView.setBackgroundResource(Colors.transparent);
        }
        return convertView;
    }
}
