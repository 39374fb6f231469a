/*
 * Lists tag titles and turns a tap on a tag into a playlist screen launch plus a click report. On
 * click, the tag's extras give a numeric "playlistId", which becomes the id of a new MetaItem of
 * type PLAYLIST. That item carries only "displayType" and "selectedItem" from the tag's extras.
 * VodListActivity is then launched under the MOVIE_HOME category name, and the tag's title and
 * "tagId" are reported afterwards. setItems copies new items in and redraws all rows.
 */
package com.cv.media.meta.search.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.log.Logger;
import com.cv.media.server.model.MetaItem;
import com.cv.media.server.model.MetaType;
import com.cv.media.meta.LayoutIds;
import com.cv.media.meta.ViewIds;
import com.cv.media.m.meta.vodtype.mvp.model.entity.ListCategory;
import com.cv.media.m.meta.core.util.PlayStatsReporter;
import com.cv.media.m.meta.vod.list.ui.activity.VodListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜记Tags列表adapter
 */

public class TagsVerticalAdapter extends RecyclerView.Adapter<TagsVerticalAdapter.TagsViewHolder> {
    private final List<MetaItem> items;
    private Context context;

    public TagsVerticalAdapter(Context context) {
        this.items = new ArrayList<>();
        this.context = context;
    }

    @Override
    public TagsViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return new TagsVerticalAdapter.TagsViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.layout_vod_search_tags_item, parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(TagsViewHolder holder, int position) {
        // Logs and leaves the row as it was, with the text and click listener from its last bind.
        if (position >= items.size()) {
            Logger.debug("TagsVerticalAdapter", "------>onBindViewHolder, data IndexOutOfBondsException");
            return;
        }
        // A null entry shows an empty title instead of throwing.
        String name = items.get(position) != null ? items.get(position).getTitle() : "";
        holder.name.setText(name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looked up again when clicked, so after a setItems the click acts on whatever
                // item now sits at that index.
                MetaItem item = items.get(position);
                // A null tag or one without extras ignores the click: there is no launch and no
                // report.
                if (item == null || item.getExtra() == null) {
                    return;
                }
                MetaItem itemNew = new MetaItem();
                // A missing or non-numeric "playlistId" stops the click before launch, as does a
                // negative id.
                try {
                    itemNew.setMetaId(Long.valueOf(item.getExtra().get("playlistId")));
                } catch (NumberFormatException e) {
                    return;
                }
                // For example, "12" launches playlist 12 and "-1" stops here, while 0 still
                // passes.
                if(itemNew.getMetaId() < 0){
                    return;
                }
                itemNew.setMetaType(MetaType.PLAYLIST);
                // Only these two keys are forwarded; whatever get returns, null included, is
                // stored as the value.
                HashMap<String, String> extraMap = new HashMap<>();
                extraMap.put("displayType", item.getExtra().get("displayType"));
                extraMap.put("selectedItem", item.getExtra().get("selectedItem"));
                itemNew.setExtra(extraMap);
                VodListActivity.launch(context, ListCategory.MOVIE_HOME.name(), itemNew);
                // Reporting happens only after a successful launch call.
                PlayStatsReporter.reportTagClick(item.getTitle(), item.getExtra() != null ? item.getExtra().get("tagId") : "");
            }
        });
    }

    public void setItems(List<MetaItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the base value, so every row shares one view type and one layout.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    protected static class TagsViewHolder extends RecyclerView.ViewHolder {
        public TextView name;

        public TagsViewHolder(View itemView, int viewType) {
            super(itemView);
            // The title view is looked up once here, so binds do not search the layout again.
            name = itemView.findViewById(ViewIds.tags_name);
        }
    }
}
