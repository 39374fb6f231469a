/*
 * Adapts two lists to RecyclerView's DiffUtil. Subclasses decide item identity and content
 * equality, and calculateDiff runs the comparison with move detection on.
 */
package com.cv.media.m.netdisk.util2;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public abstract class ListDiffCallback<T> extends DiffUtil.Callback {
    private List<T> oldItems;
    private List<T> newItems;

    public ListDiffCallback(List<T> oldItems, List<T> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // The new item is passed first and the old item second, matching the abstract signatures.
        return itemsMatch(newItems.get(newItemPosition), oldItems.get(oldItemPosition));
    }

    public abstract boolean itemsMatch(T newItem, T originItem);

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return contentsMatch(newItems.get(newItemPosition), oldItems.get(oldItemPosition));
    }

    public abstract boolean contentsMatch(T newItem, T originItem);


    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    /**
     * Both lists are kept by reference, so they must not change while the diff runs.
     */
    public DiffUtil.DiffResult calculateDiff() {
        return DiffUtil.calculateDiff(this, true);
    }
}
