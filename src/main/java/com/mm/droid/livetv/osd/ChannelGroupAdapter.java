/*
 * Supplies the rows of a channel-group list. A row shows the group's logo when the group info
 * taken from ChannelManager has a logo URL for the current language; otherwise it shows the group
 * name as text. The adapter keeps its own copy of the name list. Callers mark one row as selected
 * with setSelected, which also refreshes the list. Row views are recycled through a view holder
 * kept in each view's tag.
 */
package com.mm.droid.livetv.osd;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.droid.livetv.ColorRes;
import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.ResourceIds;
import com.mm.droid.livetv.account2.FeatureFlags;
import com.mm.droid.livetv.channel.ChannelManager;
import com.mm.droid.livetv.model.ChannelGroup;
import com.mm.droid.livetv.util.GlideImageLoader;
import app.core.TypefaceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ChannelGroupAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<String> groupNames;
    /**
     * Group name to group info, filled once at construction; setCategories changes only the names,
     * so a name added later with no entry here shows as plain text.
     */
    private Map<String, ChannelGroup> groupInfoMap = new HashMap<>();
    private int selectedPosition = 0;
    private boolean disabled;

    public ChannelGroupAdapter(Context context, List<String> groupNames) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.groupNames = new ArrayList<>();
        this.groupNames.addAll(groupNames);

        groupInfoMap.clear();
        groupInfoMap.putAll(ChannelManager.getInstance().getGroupsByCategory());
    }

    /**
     * Does not call notifyDataSetChanged, so the list redraws only on a later setSelected or
     * refresh; a null list leaves the adapter empty.
     */
    public void setCategories(List<String> groupNames) {
        this.groupNames.clear();
        if (groupNames != null)
            this.groupNames.addAll(groupNames);
    }

    /**
     * The selected row keeps its position even when disabled is true; disabled only turns off the
     * enabled state drawn for every row.
     */
    public void setSelected(int position, boolean disabled) {
        this.selectedPosition = position;
        this.disabled = disabled;

        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groupNames.size();
    }

    @Override
    public Object getItem(int position) {
        return groupNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = inflater.inflate(LayoutIds.program_classify_item, parent, false);
            holder.logoView = (ImageView) convertView.findViewById(ResourceIds.program_item_img);
            holder.nameView = (TextView) convertView.findViewById(ResourceIds.program_item_name);
            if (FeatureFlags.getInstance().isEnabled()) {
                TypefaceUtils.applyRegular(holder.nameView);
            }
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // The name view's parent is enabled only for the selected row while not disabled: with
        // selectedPosition 2 and disabled false, only row 2 is enabled; with disabled true, no row
        // is.
        View view = (View) holder.nameView.getParent();
        view.setEnabled(!disabled && selectedPosition == position);

        String groupName = groupNames.get(position);
        // A null entry is shown as the text "null" and is also the key looked up in the group map.
        if (groupName == null) groupName = "null";

        holder.nameView.setText(groupName);

        // Both views are reset on every bind because a recycled row may still show the logo of the
        // group it held before.
        holder.logoView.setVisibility(View.GONE);
        holder.nameView.setVisibility(View.VISIBLE);
        ChannelGroup group = groupInfoMap.get(groupName);
        if (group != null) {
            // Only Portuguese gets its own logo key; any other language, e.g. "es", falls back to
            // the "en" entry.
            String lang = Locale.getDefault().getLanguage();
            if (!"pt".equals(lang)) {
                lang = "en";
            }

            if (group.getChannelGroupLogoMap() != null) {
                String logoUrl = (String) group.getChannelGroupLogoMap().get(lang);
                // With no logo URL, the name set visible above stays shown and the logo stays
                // hidden.
                if (!TextUtils.isEmpty(logoUrl)) {
                    holder.nameView.setVisibility(View.GONE);
                    holder.logoView.setVisibility(View.VISIBLE);
                    GlideImageLoader.loadImageByUrl(context, logoUrl, ColorRes.transparent, holder.logoView);
                }
            }
        } else {
            holder.logoView.setVisibility(View.GONE);
            holder.nameView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class GroupViewHolder {
        TextView nameView;
        ImageView logoView;
    }
}
