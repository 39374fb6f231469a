/*
 * Supplies a ListView-style widget with one row per CloudSite, showing the site's icon and title.
 * getView reuses recycled rows through a ViewHolder kept in the view's tag, so the child views are
 * looked up only when a row is first inflated.
 */
package com.cv.media.m.netdisk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cv.media.netdisk.NetdiskLayouts;
import com.cv.media.netdisk.ResIds;
import com.cv.media.m.netdisk.model.CloudSite;

import java.util.List;

public class CloudSiteAdapter extends BaseAdapter {
    private Context context;
    private List<CloudSite> sites;

    public CloudSiteAdapter(Context context, List<CloudSite> sites) {
        this.context = context;
        this.sites = sites;
    }

    @Override
    public int getCount() {
        // The sites list must be non-null. An empty list gives zero rows.
        return sites.size();
    }

    @Override
    public Object getItem(int position) {
        return sites.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    class ViewHolder {
        ImageView icon;
        TextView name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated with no parent, so layout parameters from the item's root element
        // are not applied.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    NetdiskLayouts.item_cloud_site_list, null);

            holder = new ViewHolder();

            holder.icon = convertView.findViewById(ResIds.img_cloud_site_icon);
            holder.name = convertView.findViewById(ResIds.tv_cloud_site_name);

            convertView.setTag(holder);
        } else {
            // A recycled row always carries the holder set when it was inflated, so the cast
            // holds.
            holder = (ViewHolder) convertView.getTag();
        }

        CloudSite site = sites.get(position);
        holder.icon.setImageResource(site.getIconRes());
        holder.name.setText(site.getTitle());

        return convertView;
    }
}
