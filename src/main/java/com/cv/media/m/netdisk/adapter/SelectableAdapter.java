/*
 * Base delegate that binds typed items and reflects the owner's selected row. The delegates
 * manager asks isForViewType which delegate fits a position, then calls onBindViewHolder, which
 * casts the item and holder and hands them to bindItem. Subclasses choose their items with
 * canBindItem and call super.bindItem to set the selection state.
 */
package com.cv.media.m.netdisk.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

public abstract class SelectableAdapter<I extends T, T, VH extends RecyclerView.ViewHolder>
        extends AdapterDelegate<List<T>> {
    protected int viewType = 1;

    protected DelegateListAdapter owner;

    @Override
    protected final boolean isForViewType(List<T> items, int position) {
        // Final so that every subclass chooses its items only through canBindItem.
        return canBindItem(items.get(position), items, position);
    }

    @Override
    protected void onBindViewHolder(List<T> items,
                                     int position,
                                     RecyclerView.ViewHolder holder,
                                     List<Object> payloads) {
        // The casts are unchecked. They rely on canBindItem having accepted only items of type I,
        // and on onCreateViewHolder having built a VH.
        I item = (I) items.get(position);
        VH h = (VH) holder;
        bindItem(item, h, position, payloads);
    }

    /**
     * Whether the current item can be displayed by the adapter
     */
    protected abstract boolean canBindItem(T item, List<T> items, int position);

    /**
     * Bind item object
     *
     * @param item     the item to be bind
     * @param holder   which bind with the item, when overrides this method, please use the
     *                 "holder" object to set data to individual element view
     * @param position item's position in the list
     * @param payloads information which can refresh the item partially
     */
    protected void bindItem(
            I item,
            VH holder,
            int position,
            List<Object> payloads) {
        // With no owner, the selected state is left alone, so a recycled view keeps whatever state
        // it had before. Otherwise a row is selected only when its position matches: with
        // selectedPosition 2, row 2 is selected and every other row is cleared.
        if (this.owner != null) {
            if (position == this.owner.getSelectedPosition()) {
                holder.itemView.setSelected(true);
            } else {
                holder.itemView.setSelected(false);
            }
        }
    }
}
