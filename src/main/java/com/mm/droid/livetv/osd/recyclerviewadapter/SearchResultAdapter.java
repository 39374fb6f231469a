/*
 * Shows channel search results as focusable rows with a padded number, name, logo and favourite
 * mark, plus the current programme title fetched when a row gains focus. Binding fills the static
 * fields and clears the programme text; the focus listener scales the row and, when the feature
 * flag allows, calls loadCurrentProgram. That method queries the EPG on an IO thread and writes
 * the first entry's title back on the main thread, using a fresh token stored in the text view's
 * tag so that only the most recent query for a view can write to it, even after the view is
 * recycled.
 */
package com.mm.droid.livetv.osd.recyclerviewadapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.LiveAnimationUtils;
import app.core.TypefaceUtils;

import com.mm.droid.livetv.IntegerIds;
import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.ResourceIds;
import com.mm.droid.livetv.account2.FeatureFlags;
import com.mm.droid.livetv.epg.EpgBean;
import com.mm.droid.livetv.epg.EpgQueries;
import com.mm.droid.livetv.model.Channel;
import com.mm.droid.livetv.time.ServerClock;
import com.mm.droid.livetv.util.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SearchResultAdapter extends BaseHeaderAdapter<Channel> {
    private Context context;
    private final LayoutInflater inflater;
    private List<Channel> items4 = new ArrayList<>();

    public SearchResultAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    private void loadCurrentProgram(final TextView programNameView, String channelId) {
        try {
                // A newer query or a rebind replaces the tag, so an older reply finds a different
                // object and is dropped.
                final Object token = new Object();
                programNameView.setTag(token);
                final long now = ServerClock.getInstance().getTime();
                final long start = now;
                // The window runs from server time now to twelve hours later, and the first
                // returned entry is taken as the current programme.
                final long end = now + TimeUnit.HOURS.toMillis(12);
                EpgQueries.queryChannelEpg(channelId, start, end, true, true)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<List<EpgBean>>() {
                            @Override
                            public void call(List<EpgBean> epgList) {
                                // A null or empty result writes an empty string.
                                String programText = "";
                                if (epgList != null && !epgList.isEmpty()) {
                                    EpgBean program = epgList.get(0);
                                    programText = program.getTitle();
                                }
                                final String text = programText;

                                if (programNameView.getTag() == token)
                                    programNameView.setText(text);
                            }

                        }, new Action1<Throwable>() {
                            // Errors are ignored, leaving the view with the empty text set at
                            // bind.
                            @Override
                            public void call(Throwable throwable) {
                            }
                        });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.search_result_item, parent, false);
        return new SearchResultHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Channel item) {
        if (holder instanceof SearchResultHolder) {
            final SearchResultHolder resultHolder = (SearchResultHolder) holder;

            // Three-digit padding: position 8 gives "9" then "009", position 98 gives "99" then
            // "099", and 100 and above are unchanged.
            String id = String.valueOf(item.getInAllProgramPos() + 1);
            int length = id.length();
            if (length <= 1)
                id = "00" + id;
            else if (length <= 2)
                id = "0" + id;
            resultHolder.channelIdView.setText(id);
            resultHolder.channelNameView.setText(item.getDname());
            // Clearing the tag makes any pending reply for this holder's previous channel fail the
            // token check.
            resultHolder.programNameView.setTag(null);
            resultHolder.programNameView.setText("");
            GlideImageLoader.loadImage(context, item.getIco(), resultHolder.resultImage);
            // Each focus gain starts a new query; only the latest reply for this view is shown.
            holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    v.setSelected(hasFocus);
                    if (hasFocus) {
                        LiveAnimationUtils.scaleUp(v);
                        if (FeatureFlags.getInstance().isProgramInfoEnabled())
                            loadCurrentProgram(resultHolder.programNameView, item.getChannelId());
                    } else {
                        LiveAnimationUtils.scaleDown(v);
                    }
                }
            });

            if (item.getIsFavorite() > 0) {
                resultHolder.favoriteIcon.setVisibility(View.VISIBLE);
                // Favourites read their text size as a string resource parsed to a float in sp;
                // other rows use 16 sp, reset on each bind because views are recycled.
                Float size = Float.parseFloat(context.getResources().getString(IntegerIds.channelid_favorite_size));
                resultHolder.channelIdView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            } else {
                resultHolder.favoriteIcon.setVisibility(View.GONE);
                resultHolder.channelIdView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
            holder.itemView.setFocusable(true);
        }
    }

    private class SearchResultHolder extends RecyclerView.ViewHolder {
        private TextView channelIdView;
        private ImageView favoriteIcon;
        private TextView channelNameView;
        private TextView programNameView;
        private ImageView resultImage;

        private SearchResultHolder(View view) {
            super(view);
            channelIdView = (TextView) view.findViewById(ResourceIds.tv_channel_id);
            favoriteIcon = (ImageView) view.findViewById(ResourceIds.image_favorite);
            resultImage = (ImageView) view.findViewById(ResourceIds.result_img);
            channelNameView = (TextView) view.findViewById(ResourceIds.tv_name);
            programNameView = (TextView) view.findViewById(ResourceIds.tv_programname);
            // Rows start unselected; the focus listener toggles selection from then on.
            view.setSelected(false);

            if (FeatureFlags.getInstance().isEnabled()) {
                TypefaceUtils.applyLight(channelIdView);
                TypefaceUtils.applyLight(channelNameView);
                TypefaceUtils.applyLight(programNameView);
            } else {
                TypefaceUtils.applyMedium(channelIdView);
                TypefaceUtils.applyMedium(channelNameView);
                TypefaceUtils.applyLight(programNameView);
            }
        }
    }
}
