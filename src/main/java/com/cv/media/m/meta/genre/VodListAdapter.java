/*
 * Binds a list of items into poster rows, with layout and binding chosen by a mode fixed at
 * construction. Mode 2 shows only titles, mode 3 shows trailer-capable posters with release dates,
 * mode 4 casts items to a separate data class with string icon and duration, and other modes mix
 * people and posters. In modes 0 and 1, getItemViewType marks person items as row type 1 so
 * onCreateViewHolder gives them a person layout. setItems and addItems fill the list and rebind
 * every row, and one OnItemClickListener receives the row view and index on click.
 */
package com.cv.media.m.meta.genre;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cv.media.server.model.MetaItem;
import com.cv.media.server.model.MetaType;
import com.cv.media.c.ui.play.FocusPlayView;
import com.cv.media.lib.common_utils.time.TimeUtils;
import com.cv.media.lib.dex.api.pornhub.pojo.PornHubData;
import com.cv.media.meta.DrawableIds;
import com.cv.media.meta.LayoutIds;
import com.cv.media.meta.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class VodListAdapter<T>
        extends RecyclerView.Adapter<VodListAdapter.PosterViewHolder> {

    /**
     * setItems and addItems copy element references into this list, so later changes to a caller's
     * list are not seen until it is passed in again.
     */
    private final List<T> items = new ArrayList<>();

    /**
     * The binding mode is chosen once at construction and is separate from the per-row view type
     * that RecyclerView passes to onCreateViewHolder.
     */
    private int viewType;

    private OnItemClickListener listener;


    private Context context;

    public VodListAdapter(Context context, int viewType) {
        this.viewType = viewType;
        this.context = context;
    }


    public void addItems(List<T> vodItems) {
        // Appends after existing items and notifies a full change rather than an inserted range,
        // so every visible row is rebound.
        this.items.addAll(vodItems);

        notifyDataSetChanged();
    }


    /**
     * The lint check on capturing position is suppressed; each click reports the index the row had
     * at its last bind, and that stays current because both list setters rebind all rows.
     */
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(PosterViewHolder holder, int position) {
        if (2 == viewType) {
            // Mode 2 binds only the title, and only the name text reacts to clicks.
            final MetaItem item = (MetaItem) items.get(position);
            holder.nameText.setText(item.getTitle());

            holder.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(holder.itemView, position);
                    }
                }
            });
        } else if (3 == viewType) {
            final MetaItem item = (MetaItem) items.get(position);
            // Focus on the poster view is copied onto the name text's selected state.
            holder.focusPlayView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (holder.nameText != null) {
                        holder.nameText.setSelected(hasFocus);
                    }
                }
            });

            holder.focusPlayView.setTrailerUrl(item.getPreviewTrailer());
            // The image falls back from backdrop to poster to the built-in placeholder drawable;
            // an item with an empty backdrop and a poster URL loads the poster.
            if (!TextUtils.isEmpty(item.getBackdrop())) {
                Glide.with(context)
                        .load(item.getBackdrop())
                        .placeholder(DrawableIds.c_ui_default_video_bg_h_small)
                        .into(holder.poster);
            } else if (!TextUtils.isEmpty(item.getPoster())) {
                Glide.with(context)
                        .load(item.getPoster())
                        .placeholder(DrawableIds.c_ui_default_video_bg_h_small)
                        .into(holder.poster);
            } else {
                Glide.with(context)
                        .load(DrawableIds.c_ui_default_video_bg_h_small)
                        .into(holder.poster);
            }

            holder.durationText.setText(TimeUtils.formatDuration(item.getRuntime()));
            // The formatted duration is hidden when runtime is zero or negative.
            holder.durationText.setVisibility(item.getRuntime() <= 0 ? View.GONE : View.VISIBLE);

            holder.scoreText.setText(String.valueOf(item.getRating()));
            holder.nameText.setText(item.getTitle());
            // The date is set only when present, so an empty date clears the text view.
            if (!TextUtils.isEmpty(item.getReleaseDate()))
                holder.updateTimeText.setText(item.getReleaseDate());
            else
                holder.updateTimeText.setText("");

            holder.focusPlayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(holder.itemView, position);
                    }
                }
            });

        } else if (4 == viewType) {

            // Mode 4 items are a separate data class whose icon and duration are strings; the
            // score shown is always 0.0.
            final PornHubData item = (PornHubData) items.get(position);

            if (!TextUtils.isEmpty(item.getIcon())) {
                Glide.with(context)
                        .load(item.getIcon())
                        .placeholder(DrawableIds.c_ui_default_video_bg_h_small)
                        .into(holder.poster);
            } else {
                Glide.with(context)
                        .load(DrawableIds.c_ui_default_video_bg_h_small)
                        .into(holder.poster);
            }

            // An empty duration string hides the field; otherwise the string is shown as given,
            // with no formatting.
            if (!TextUtils.isEmpty(item.getDuration())) {
                holder.durationText.setVisibility(View.VISIBLE);
                holder.durationText.setText(item.getDuration());
            } else {
                holder.durationText.setVisibility(View.GONE);
            }

            holder.scoreText.setText("0.0");
            holder.nameText.setText(item.getTitle());

            holder.focusPlayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(holder.itemView, position);
                    }
                }
            });
        } else {
            final MetaItem item = (MetaItem) items.get(position);


            // Person items use the starsPoster view from the person layout chosen for row type 1.
            if (item != null && item.getMetaType() != null && MetaType.PERSON == item.getMetaType()) {


                // A missing person photo loads the default head drawable rather than the video
                // placeholder shown while a photo loads.
                if (!TextUtils.isEmpty(item.getPoster())) {
                    Glide.with(context)
                            .load(item.getPoster())
                            .placeholder(DrawableIds.c_ui_default_video_bg)
                            .into(holder.starsPoster);
                } else {
                    Glide.with(context)
                            .load(DrawableIds.default_head)
                            .into(holder.starsPoster);
                }


                holder.nameText.setText(item.getTitle());

                holder.starsPoster.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(holder.itemView, position);
                        }
                    }
                });


                // Focus on the photo marks the name text selected, as mode 3 does for its poster.
                holder.starsPoster.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (holder.nameText != null) {
                            holder.nameText.setSelected(hasFocus);
                        }
                    }
                });


            } else {

                // Here focus marks the poster view itself selected, not the name text.
                holder.focusPlayView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (v != null) {
                            v.setSelected(hasFocus);
                        }
                    }
                });

                holder.focusPlayView.setTrailerUrl(item.getPreviewTrailer());


                // Same backdrop, poster and placeholder fallback as mode 3.
                if (!TextUtils.isEmpty(item.getBackdrop())) {
                    Glide.with(context)
                            .load(item.getBackdrop())
                            .placeholder(DrawableIds.c_ui_default_video_bg_h_small)
                            .into(holder.poster);
                } else if (!TextUtils.isEmpty(item.getPoster())) {
                    Glide.with(context)
                            .load(item.getPoster())
                            .placeholder(DrawableIds.c_ui_default_video_bg_h_small)
                            .into(holder.poster);
                } else {
                    Glide.with(context)
                            .load(DrawableIds.c_ui_default_video_bg_h_small)
                            .into(holder.poster);
                }
                /*
                 * Duration
                 * */

                holder.durationText.setText(TimeUtils.formatDuration(item.getRuntime()));
                holder.durationText.setVisibility(item.getRuntime() <= 0 ? View.GONE : View.VISIBLE);
                /*
                 * Score
                 * */
                holder.scoreText.setText(String.valueOf(item.getRating()));

                /*
                 * Name
                 * */
                holder.nameText.setText(item.getTitle());


                // Clicks come from the poster view, but the listener still receives the whole row
                // view and its index.
                holder.focusPlayView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(holder.itemView, position);
                        }
                    }
                });
            }
        }
    }

    @Override
    public PosterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parameter viewType is the row type from getItemViewType, while this.viewType is the
        // mode. Mode 1 and the default branch pick the person layout for row type 1 and differ
        // only in which normal layout they inflate otherwise.
        if (1 == this.viewType) {
            View v = (1 == viewType) ? LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.layout_vod_item_ver_person, parent, false) :
                    LayoutInflater.from(parent.getContext())
                            .inflate(LayoutIds.layout_vod_item_hor_normal_no_menu_new, parent,
                                    false);
            return new PosterViewHolder(v);
        } else if (2 == this.viewType) {
            // Modes 2 and 3 each inflate one fixed layout for every row.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.layout_genre_item_hor_normal_with_menu, parent, false);
            return new PosterViewHolder(v);
        } else if (3 == this.viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.layout_vod_starts_movies_videos, parent, false);

            return new PosterViewHolder(v);
        } else {
            View v = (1 == viewType) ? LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.layout_vod_item_ver_person, parent, false) :
                    LayoutInflater.from(parent.getContext())
                            .inflate(LayoutIds.layout_vod_item_hor_normal_with_menu_new, parent,
                                    false);

            return new PosterViewHolder(v);
        }
    }


    public void setItems(List<T> vodItems) {
        // Replaces the contents in place and keeps the same list instance.
        items.clear();
        items.addAll(vodItems);

        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Only modes 0 and 1 split rows by type, casting every item to MetaItem: a non-person item
        // followed by a person yields 0 and then 1.
        if (0 == viewType || 1 == viewType) {

            // The bounds check returns type 0 for an index past the end instead of throwing.
            if (items != null && position < items.size()) {
                MetaItem item = (MetaItem) items.get(position);
                if (MetaType.PERSON == item.getMetaType()) {
                    return 1;
                }
            }
            return 0;
        } else {
            // Other modes fall back to RecyclerView's default of 0, so any mode other than 0 to 3
            // always gets the normal layout in the default branch of onCreateViewHolder.
            return super.getItemViewType(position);
        }
    }

    protected static class PosterViewHolder extends RecyclerView.ViewHolder {

        private FocusPlayView focusPlayView;

        public ImageView poster;
        TextView durationText, scoreText, nameText, updateTimeText;

        ImageView starsPoster;

        public PosterViewHolder(View itemView) {
            super(itemView);

            // The poster id may be a FocusPlayView wrapping the image or a plain ImageView; poster
            // points at the actual image either way, and focusPlayView stays null in the plain
            // case.
            View view = itemView.findViewById(ViewIds.video_poster);
            if (view instanceof FocusPlayView) {
                focusPlayView = (FocusPlayView) view;
                poster = focusPlayView.getImageView();
            } else {
                focusPlayView = null;
                poster = (ImageView) view;
            }

            if (poster != null) {
                // Scale type CENTER is set once per holder, before Glide loads anything into it.
                poster.setScaleType(ImageView.ScaleType.CENTER);
            }

            // Views missing from the inflated layout stay null; only updateTimeText is
            // null-checked here.
            starsPoster = itemView.findViewById(ViewIds.stars_poster);

            durationText = itemView.findViewById(ViewIds.video_duration);
            scoreText = itemView.findViewById(ViewIds.video_score);
            nameText = itemView.findViewById(ViewIds.video_name);

            updateTimeText = itemView.findViewById(ViewIds.video_update_time);
            if (updateTimeText != null) {
                // Italic is added on top of the current typeface, which keeps its family.
                updateTimeText.setTypeface(updateTimeText.getTypeface(), Typeface.ITALIC);
            }
        }
    }

    public interface OnItemClickListener {
        /**
         * Receives the row's itemView and the adapter index captured when the row was bound.
         */
        void onItemClick(View view, int position);
    }
}
