/*
 * BaseAdapter that draws channel rows from displayItems, numbering each row by the channel's place
 * in sourceItems, the list given to the constructor. displayItems is an owned copy that setItems
 * and replaceItem change. sourceItems stays the caller's list, so numbers follow that list's order
 * even when fewer or reordered channels are shown. getView reuses rows through ChannelViewHolder
 * and switches between number and favorite display. It loads the icon with GlideImageLoader and
 * marks the row at selectedIndex with a color and a scale animation.
 */
package com.mm.droid.livetv.osd.recyclerviewadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.LiveAnimationUtils;
import app.core.TypefaceUtils;
import com.mm.droid.livetv.ColorRes;
import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.ResourceIds;
import com.mm.droid.livetv.account2.FeatureFlags;
import com.mm.droid.livetv.model.Channel;
import com.mm.droid.livetv.util.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ChannelListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Row drawn as selected; -1 selects none. setSelectedIndex redraws every row.
     */
    private int selectedIndex = -1;

    private final List<Channel> displayItems = new ArrayList<>();
    /**
     * The constructor's list, kept by reference; indexOf on it gives each channel's number.
     */
    private final List<Channel> sourceItems;

    /**
     * items must be non-null; its elements are copied into displayItems.
     */
    public ChannelListAdapter(Context context, List<Channel> items) {
        this.context = context;

        displayItems.addAll(items);
        sourceItems = items;
        inflater = LayoutInflater.from(context);
    }

    public void setSelectedIndex(int position) {
        this.selectedIndex = position;
        notifyDataSetChanged();
    }

    private int lastChangedIndex;
    /**
     * position must be within 0 to size-1, or remove throws. The list keeps its size.
     */
    public void replaceItem(Channel newItem, int position) {
        if (null != displayItems) {
            lastChangedIndex = position;
            displayItems.remove(position);
            displayItems.add(position, newItem);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the displayed channels; items must be non-null. Numbering still comes from
     * sourceItems.
     */
    public void setItems(List<Channel> items) {
        if (null != displayItems) {
            displayItems.clear();
            displayItems.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return displayItems.size();
    }

    @Override
    public Object getItem(int position) {
        return displayItems.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so they do not follow a channel across setItems.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ChannelViewHolder();
            convertView = inflater.inflate(LayoutIds.favoriteall_program_list_item, null);
            viewHolder.numberText = (TextView) convertView.findViewById(ResourceIds.favoriteall_channel_id);
            viewHolder.itemLayout = (RelativeLayout) convertView.findViewById(ResourceIds.favoriteall_channel_layout);
            viewHolder.favoriteText = (TextView) convertView.findViewById(ResourceIds.favoriteall_channel_favorite);
            viewHolder.favoriteIcon = (ImageView) convertView.findViewById(ResourceIds.favoriteall_image_favorite);
            viewHolder.logoView = (ImageView) convertView.findViewById(ResourceIds.favoriteall_program_icons);
            viewHolder.nameText =
                    (TextView) convertView.findViewById(ResourceIds.favoriteall_program_item_name);

            if (FeatureFlags.getInstance().isLightTypeface()) {
                TypefaceUtils.applyLight(viewHolder.numberText);
                TypefaceUtils.applyLight(viewHolder.favoriteText);
                TypefaceUtils.applyLight(viewHolder.nameText);
            } else {
                TypefaceUtils.applyMedium(viewHolder.numberText);
                TypefaceUtils.applyMedium(viewHolder.favoriteText);
                TypefaceUtils.applyMedium(viewHolder.nameText);
            }

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChannelViewHolder) convertView.getTag();
        }

        Channel item = displayItems.get(position);

        // indexOf compares with equals. A channel missing from sourceItems gives -1 and is
        // numbered 000.
        int index = sourceItems.indexOf(item);

        // Pads the 1-based number to three digits: index 8 gives 009, index 41 gives 042, and
        // index 120 gives 121.
        String channelId = String.valueOf(index + 1);
        if (channelId.length() <= 1) {
            channelId = "00" + channelId;
        } else if (channelId.length() <= 2) {
            channelId = "0" + channelId;
        }

        viewHolder.numberText.setText(channelId);
        // Both text views show the same number; the favorite state below decides which one is
        // visible.
        viewHolder.favoriteText.setText(channelId);

        String channelName = item.getDname().toString();

        viewHolder.nameText.setText(channelName);

        // A favorite shows itemLayout and the favorite icon and hides the plain number; a
        // non-favorite gets the reverse. Both branches set every view, because a reused row may
        // come from the other state.
        if (item.getIsFavorite() > 0) {
            viewHolder.itemLayout.setVisibility(View.VISIBLE);
            if (viewHolder.favoriteIcon.getVisibility() != View.VISIBLE) {
                viewHolder.favoriteIcon.setVisibility(View.VISIBLE);
            }
            viewHolder.numberText.setVisibility(View.GONE);
        } else {
            viewHolder.itemLayout.setVisibility(View.GONE);
            if (viewHolder.favoriteIcon.getVisibility() == View.VISIBLE) {
                viewHolder.favoriteIcon.setVisibility(View.GONE);
            }
            viewHolder.numberText.setVisibility(View.VISIBLE);
        }

        String icon = item.getIco();
        GlideImageLoader.loadImageByUrl(context, icon, ColorRes.transparent, viewHolder.logoView);

        // Color ids are resolved with getColor on every bind.
        int color = ColorRes.item_normal_color;
        if (selectedIndex == position) {
            color = ColorRes.item_selected_color;
            LiveAnimationUtils.scaleUp(convertView);
            viewHolder.selected = true;
        } else {
            // The holder's selected flag travels with the reused view, so only a row that was
            // scaled up gets scaleDown. Other unselected rows are left alone on each redraw.
            if (viewHolder.selected) {
                LiveAnimationUtils.scaleDown(convertView);
            }
            viewHolder.selected = false;
        }

        viewHolder.numberText.setTextColor(context.getResources().getColor(color));
        viewHolder.favoriteText.setTextColor(context.getResources().getColor(color));
        viewHolder.nameText.setTextColor(context.getResources().getColor(color));

        return convertView;
    }

    /**
     * Per-row view cache stored as the convert view's tag. selected records whether the row is
     * currently scaled up.
     */
    private class ChannelViewHolder {
        TextView numberText; //频道序号
        TextView favoriteText;
        RelativeLayout itemLayout;
        ImageView favoriteIcon;
        ImageView logoView; //频道logo
        TextView nameText; //频道名
        boolean selected;
    }
}
