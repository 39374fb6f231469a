/*
 * Lays out a flat item list as rows of four posters for a RecyclerView: adapter position p covers
 * items 4p to 4p+3. Each row fills up to four slots from FourPostBinding, loading the image with
 * Glide and setting title, rating, duration and update text, and hides the slots past the end of
 * the list. Clicks report the item's flat index to clickListener, and focus on a poster marks its
 * parent as selected. setItemLayoutRes must be called before rows are created, since inflation
 * uses it.
 */
package com.cv.media.m.home.home_subs.list.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.cv.media.lib.common_utils.callback.Callback;
import ui.image.ListUtils;
import com.cv.media.home.DrawableResources;
import com.cv.media.home.HomeStrings;
import com.cv.media.m.home.binding.FourPostBinding;
import com.cv.media.m.home.home_subs.list.BaseListHomeSubPageView;

import java.util.ArrayList;
import java.util.List;

class ListItemAdapter extends RecyclerView.Adapter<ListItemAdapter.ItemHolder> {
    final List<BaseListHomeSubPageView.ItemData> items;
    Callback<Integer> clickListener;
    int itemLayoutRes;

    public ListItemAdapter() {
        items = new ArrayList<>();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemHolder holder = new ItemHolder(
                LayoutInflater.from(parent.getContext()).inflate(itemLayoutRes, parent, false));
        // Marks the poster's container as selected while the poster holds focus and clears it when
        // focus leaves.
        View.OnFocusChangeListener listener = (v, hasFocus) -> {
            ((View) v.getParent()).setSelected(hasFocus);
        };
        // Installed once per holder, since it does not depend on the bound position.
        holder.binding.postFirst.setOnFocusChangeListener(listener);
        holder.binding.postSecond.setOnFocusChangeListener(listener);
        holder.binding.postThird.setOnFocusChangeListener(listener);
        holder.binding.postFourth.setOnFocusChangeListener(listener);
        return holder;
    }

    public void setClickListener(Callback<Integer> callback) {
        this.clickListener = callback;
    }

    /**
     * A null list is ignored and the old items stay. Otherwise the contents are copied, so later
     * changes to the caller's list do not reach the adapter until it is set again.
     */
    public void setItems(List<BaseListHomeSubPageView.ItemData> items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
        }
    }

    public void setItemLayoutRes(int itemLayoutRes) {
        this.itemLayoutRes = itemLayoutRes;
    }

    @Override
    public int getItemCount() {
        // 10 items, [0 - 9] index, 4 items in each line
        // so there are [0 - 3][4 - 7][8 - 9], will have 3 items
        // 10/4 = 2, 10%4 = 2, extra 1
        return items.size() / 4 + (items.size() % 4 > 0 ? 1 : 0);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // Position 2 covers items 8 to 11. The first slot always exists, because getItemCount
        // counts only rows that start inside the list.
        final int firstPosition = position * 4;
        BaseListHomeSubPageView.ItemData item = items.get(firstPosition);
        // Slot fields: key becomes the trailer URL, title builds the image URL, and subtitle is
        // shown as the title text. The error image and the placeholder are the same default
        // picture.
        holder.binding.postFirst.setTrailerUrl(item.key);
        ((RequestBuilder) ((RequestBuilder) Glide.with(holder.itemView).
                load(ListUtils.buildImageUrl(item.title, null)).error(DrawableResources.c_ui_default_video_bg_h_small))
                .placeholder(DrawableResources.c_ui_default_video_bg_h_small)).into(holder.binding.postFirst.getImageView());
        holder.binding.titleFirst.setText(item.subtitle);
        holder.binding.rateFirst.setText(item.rating);
        holder.binding.durationFirst.setText(item.duration);
        // The update text is the localized prefix, a space, then description.
        holder.binding.updateTimeFirst.setText(holder.itemView.getResources().getString(HomeStrings.home_last_update) + " " + item.description);
        // The final index is captured per bind, and each bind installs a new listener, so a
        // recycled holder reports its current row's index.
        holder.binding.postFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.call(firstPosition);
                }
            }
        });
        BaseListHomeSubPageView.ItemData item2 = null;
        // Bounds check. For example, with 10 items row 2 starts at 8: index 9 exists, so slot two
        // is shown, while indexes 10 and 11 do not, so slots three and four are hidden.
        if (firstPosition +1 <= items.size() -1) {
            item2 = items.get(firstPosition +1);
        }
        if (item2 != null) {
            // Visibility is set both ways because holders are recycled: a row that showed four
            // posters may be rebound to a shorter last row.
            holder.binding.rlSecond.setVisibility(View.VISIBLE);
            final int secondPosition = firstPosition + 1;
            holder.binding.postSecond.setTrailerUrl(item2.key);
            ((RequestBuilder) ((RequestBuilder) Glide.with(holder.itemView).
                    load(ListUtils.buildImageUrl(item2.title, null)).error(DrawableResources.c_ui_default_video_bg_h_small))
                    .placeholder(DrawableResources.c_ui_default_video_bg_h_small)).into(holder.binding.postSecond.getImageView());
            holder.binding.titleSecond.setText(item2.subtitle);
            holder.binding.rateSecond.setText(item2.rating);
            holder.binding.durationSecond.setText(item2.duration);
            holder.binding.updateTimeSecond.setText(holder.itemView.getResources().getString(HomeStrings.home_last_update) + " " + item2.description);
            holder.binding.postSecond.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.call(secondPosition);
                    }
                }
            });
        } else {
            holder.binding.rlSecond.setVisibility(View.GONE);
        }
        BaseListHomeSubPageView.ItemData item3 = null;
        // The third slot exists only when index firstPosition + 2 is inside the list.
        if (firstPosition +2 <= items.size() -1) {
            item3 = items.get(firstPosition +2);
        }

        if (item3 != null) {
            holder.binding.rlThird.setVisibility(View.VISIBLE);
            final int thirdPosition = firstPosition + 2;
            holder.binding.postThird.setTrailerUrl(item3.key);
            ((RequestBuilder) ((RequestBuilder) Glide.with(holder.itemView).
                    load(ListUtils.buildImageUrl(item3.title, null)).error(DrawableResources.c_ui_default_video_bg_h_small))
                    .placeholder(DrawableResources.c_ui_default_video_bg_h_small)).into(holder.binding.postThird.getImageView());
            holder.binding.titleThird.setText(item3.subtitle);
            holder.binding.rateThird.setText(item3.rating);
            holder.binding.durationThird.setText(item3.duration);
            holder.binding.updateTimeThird.setText(holder.itemView.getResources().getString(HomeStrings.home_last_update) + " " + item3.description);
            holder.binding.postThird.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.call(thirdPosition);
                    }
                }
            });
        } else {
            holder.binding.rlThird.setVisibility(View.GONE);
        }

        BaseListHomeSubPageView.ItemData item4 = null;
        // The fourth slot exists only when the row is full, that is index firstPosition + 3 is
        // inside the list.
        if (firstPosition +3 <= items.size() -1) {
            item4 = items.get(firstPosition +3);
        }

        if (item4 != null) {
            holder.binding.rlFourth.setVisibility(View.VISIBLE);
            final int fourthPosition = firstPosition + 3;
            holder.binding.postFourth.setTrailerUrl(item4.key);
            ((RequestBuilder) ((RequestBuilder) Glide.with(holder.itemView).
                    load(ListUtils.buildImageUrl(item4.title, null)).error(DrawableResources.c_ui_default_video_bg_h_small))
                    .placeholder(DrawableResources.c_ui_default_video_bg_h_small)).into(holder.binding.postFourth.getImageView());
            holder.binding.titleFourth.setText(item4.subtitle);
            holder.binding.rateFourth.setText(item4.rating);
            holder.binding.durationFourth.setText(item4.duration);
            holder.binding.updateTimeFourth.setText(holder.itemView.getResources().getString(HomeStrings.home_last_update) + " " + item4.description);
            holder.binding.postFourth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.call(fourthPosition);
                    }
                }
            });
        } else {
            holder.binding.rlFourth.setVisibility(View.GONE);
        }
    }

    /**
     * The binding is created once per inflated row and reused on every rebind.
     */
    class ItemHolder extends RecyclerView.ViewHolder {

        FourPostBinding binding;
        public ItemHolder(View itemView) {
            super(itemView);
            binding = FourPostBinding.bind(itemView);
        }
    }
}
