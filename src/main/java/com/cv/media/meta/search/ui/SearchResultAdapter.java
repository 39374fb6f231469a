/*
 * Shows search results as a list of cards whose contents are always a copy of the last list given
 * to setItems. onCreateViewHolder inflates a card, and its holder looks up the four child views
 * once. onBindViewHolder fills them from the MetaItem at that position: backdrop image, duration,
 * rating and title. Tapping the poster first tells an optional listener the item's metaId2 and
 * title, then opens the "/vod/detail" route through ARouter with the item's ids in a Bundle.
 */
package com.cv.media.meta.search.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.cv.media.server.model.MetaItem;
import com.cv.media.lib.common_utils.time.TimeUtils;
import com.cv.media.meta.DrawableIds;
import com.cv.media.meta.LayoutIds;
import com.cv.media.meta.ViewIds;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜记结果列表viewadapter
 *
 */
public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.SearchResultViewHolder> {

    public interface OnItemClickListener{
        void onItemClick(String imdbId, String title);
    }
    /**
     * Owned by the adapter; setItems copies elements in, so later edits to the caller's list do
     * not show until the next setItems.
     */
    private final List<MetaItem> items;
    private Context context;
    /**
     * Optional; while it is null, a tap still navigates but nobody is told.
     */
    private OnItemClickListener listener;

    public SearchResultAdapter(Context context){
        items = new ArrayList<>();
        this.context = context;
    }
    @Override
    public SearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        return new SearchResultViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.layout_vod_search_result_item, parent, false),viewType);
    }
    @Override
    public void onBindViewHolder(SearchResultViewHolder holder, int position){
        MetaItem item = items.get(position);
        // Glide's into() replaces any earlier request on this recycled ImageView, so a late image
        // from a previous item does not overwrite this one.
        Glide.with(context).load(item.getBackdrop()).placeholder(DrawableIds.c_ui_default_video_bg_h_small).into(holder.poster);
        holder.time.setText(TimeUtils.formatDuration(item.getRuntime()));
        // A runtime of zero or less hides the label, so items without a runtime show no duration
        // at all.
        holder.time.setVisibility(item.getRuntime() > 0 ? View.VISIBLE : View.GONE);
        holder.score.setText(String.valueOf(item.getRating()));
        holder.name.setText(item.getTitle());
        // The listener is set again on every bind, so a recycled card opens the item bound now,
        // not the one it showed before.
        holder.poster.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(item.getMetaId2(),item.getTitle());
            }
            // The detail route reads its extras by these exact keys; DISPLAY_MODE is always the
            // fixed "hide3d".
            Bundle bundle = new Bundle();
            bundle.putLong("VIDEO_ID", item.getMetaId());
            bundle.putString("IMDB_ID", item.getMetaId2());
            bundle.putString("DISPLAY_MODE", "hide3d");
            ARouter.getInstance().build("/vod/detail").with(bundle).navigation(context);
        });
    }

    /**
     * Replaces the whole list and redraws every row; an empty list clears the view, and a null
     * list throws from addAll.
     */
    public void setItems(List<MetaItem> items){
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount(){
        return items.size();
    }

    protected static class SearchResultViewHolder extends RecyclerView.ViewHolder {
        ImageView poster;
        TextView score, time, name;
        public SearchResultViewHolder(View itemView, int viewType) {
            super(itemView);
            poster = itemView.findViewById(ViewIds.search_video_poster);
            time = itemView.findViewById(ViewIds.search_video_time);
            score = itemView.findViewById(ViewIds.search_video_score);
            name = itemView.findViewById(ViewIds.search_video_name);
        }
    }
}
