/*
 * Base delegate for the adapterdelegates4 library. matchesItem lets each subclass claim the list
 * items it renders. Binding marks the item view selected when its position equals the selected
 * position of the BaseRecycleAdapter held in selectable. With selectable null, binding leaves the
 * selected state untouched.
 */
package com.cv.media.m.meta.vod.recycle;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

public abstract class BaseItemAdapter<I extends T, T, VH extends RecyclerView.ViewHolder> extends AdapterDelegate<List<T>> {

    protected BaseRecycleAdapter selectable;

    protected int viewType = 1;

    @Override
    protected final boolean isForViewType(List<T> list, int position) {
        return matchesItem(list.get(position), list, position);
    }

    /**
     * 是否匹配指定类型
     */
    protected abstract boolean matchesItem(T item, List<T> items, int position);


    /**
     * 根据选中位置设置选中状态
     */
    protected void applySelection(I item, VH viewHolder, int position, List<Object> loaders) {

        if (selectable == null) {
            return;
        }

        // Both branches set the flag because a recycled holder still carries the selected state of
        // the item it showed before.
        if (position == selectable.getSelectedPosition()) {
            viewHolder.itemView.setSelected(true);
        } else {
            viewHolder.itemView.setSelected(false);
        }
    }

    @Override
    protected void onBindViewHolder(List<T> list, int position, RecyclerView.ViewHolder viewHolder, List<Object> loaders) {
        applySelection((I) list.get(position), (VH) viewHolder, position, loaders);
    }
}
