/*
 * Base grid adapter shared by the season and episode selectors. It inflates or reuses a cell, sets
 * its text from getLabel, draws a status icon to the left of the text, then lets the subclass
 * style the background. One SharedState object is handed to several adapters so they read the same
 * selection and cache-display flag, and setSelectedPosition redraws every adapter listed in it.
 * When cache status is shown, the checks run on an RxJava io thread and the icon is set on the
 * main thread.
 */
package com.cv.media.m.meta.vod.detail.selector;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.cv.media.meta.DrawableIds;
import com.cv.media.meta.LayoutIds;
import com.cv.media.meta.ViewIds;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;

public abstract class SelectorAdapter<T> extends BaseAdapter {

    protected List<T> items;
    private LayoutInflater inflater;
    protected SharedState state;

    public SelectorAdapter(Context context, List<T> items, SharedState state) {
        // The list is copied, so later changes to the caller's list do not change the count or
        // items shown here.
        this.items = new ArrayList<>(items);
        this.state = state;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Zero bounds keep the drawable attached but make it take no space, so the text sits at the
     * left edge.
     */
    private void hideDrawable(TextView label, Drawable d) {
        d.setBounds(0, 0, 0, 0);
        label.setCompoundDrawables(d ,null, null, null);
    }

    private void showDrawable(TextView label, Drawable d) {
        // Bounds are the drawable's minimum size; setCompoundDrawables draws with whatever bounds
        // are set on the drawable.
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        label.setCompoundDrawables(d ,null, null, null);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // return the position.
        return position;
    }

    @SuppressLint({"CloudViewHolder", "CheckResult"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(LayoutIds.item_details_key_grid, null);
            holder = new ViewHolder();
            holder.label = (TextView) convertView.findViewById(ViewIds.gv_text);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        T item = items.get(position);
        holder.label.setText(getLabel(item));

        // The cache checks run off the main thread and the result is applied on the main thread. A
        // late result meant for an earlier item is dropped when the row has since been rebound to
        // another position.
        if (state.showCacheStatus) {
            // the cache status is resolved asynchronously
            ViewHolder holderRef = holder; // must make the holder final for inner class
            // Records which position this reused row now shows; the subscriber compares against it
            // before touching the row.
            holder.boundPosition = position;
            // The icon is cleared first so a reused row does not show the previous item's status
            // while the check is pending.
            hideDrawable(holder.label, ContextCompat.getDrawable(AppContextHolder.getContext(), DrawableIds.video_connected_bg));
            Observable.just(1).map(new Function<Integer, Integer>() {
                @Override
                public Integer apply(Integer integer) {
                    // Checks run in order and the first match wins. An item both cached and linked
                    // maps to 1, one only caching maps to 2, one only linked maps to 3, and
                    // anything else maps to 0.
                    if (isCached(item)) return 1;
                    if (isCaching(item)) return 2;
                    if (isLinked(item)) return 3;
                    return 0;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) {
                    if (holderRef.boundPosition != position) return;
                    if (integer == 1) {
                        //cached
                        Drawable d = ContextCompat.getDrawable(AppContextHolder.getContext(), DrawableIds.video_cached_bg);
                        showDrawable(holderRef.label, d);

                    } else if (integer == 2) {
                        //caching
                        Drawable d = ContextCompat.getDrawable(AppContextHolder.getContext(), DrawableIds.video_caching_bg);
                        showDrawable(holderRef.label, d);
                    } else if (integer == 3) {
                        //cache-able
                        Drawable d = ContextCompat.getDrawable(AppContextHolder.getContext(), DrawableIds.video_cacheable_bg);
                        showDrawable(holderRef.label, d);
                    }
                    else {
                        //nothing
                        Drawable d = ContextCompat.getDrawable(AppContextHolder.getContext(), DrawableIds.video_connected_bg);
                        hideDrawable(holderRef.label, d);
                    }
                }
            });
        } else {
            // linked state only
            if (isLinked(item)) {
                Drawable d = ContextCompat.getDrawable(AppContextHolder.getContext(), DrawableIds.video_connected_bg);
                showDrawable(holder.label, d);
            } else {
                Drawable d = ContextCompat.getDrawable(AppContextHolder.getContext(), DrawableIds.video_connected_bg);
                hideDrawable(holder.label, d);
            }
        }

        // Background styling is left to the subclass and runs on every bind, including reused
        // rows.
        styleItem(convertView, item);

        return convertView;
    }

    /**
     * Stores the selection in the shared state and redraws every adapter registered there; this
     * adapter is refreshed only if it was added to state.adapters.
     */
    public void setSelectedPosition(int position) {
        state.selectedPosition = position;
        for (SelectorAdapter adapter : state.adapters) {
           adapter.notifyDataSetChanged();
        }
    }

    protected abstract String getLabel(T item);

    protected abstract boolean isLinked(T item);

    protected abstract boolean isCached(T item);

    protected abstract boolean isCaching(T item);

    protected abstract void styleItem(View convertView, T item);

    /**
     * Holds the label view and the position last recorded by an async bind; -1 means none has been
     * recorded yet.
     */
    class ViewHolder{
        private TextView label;
        private int boundPosition = -1;
    }

    /**
     * One instance is shared by cooperating adapters; callers fill adapters and set the flags,
     * since nothing here adds to the list.
     */
    public static class SharedState {
        public List<SelectorAdapter> adapters = new ArrayList<>();
        public int selectedPosition;
        public boolean showCacheStatus;
    }
}
