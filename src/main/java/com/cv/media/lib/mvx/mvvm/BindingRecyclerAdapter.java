/*
 * A layout adapter whose rows are BindingViewHolders; binding an item assigns it to one layout
 * variable. It adds whole-list replacement with a refresh, plus removals that drop calls arriving
 * within 400 ms of the last accepted removal.
 */
package com.cv.media.lib.mvx.mvvm;

import android.content.Context;

import androidx.databinding.ViewDataBinding;

import java.util.List;

public class BindingRecyclerAdapter<T, VDB extends ViewDataBinding>
        extends LayoutRecyclerAdapter<T, BindingViewHolder<VDB>> {
    private int variableId;

    public BindingRecyclerAdapter(Context context, int layoutRes, int variableId) {
        super(context, layoutRes);
        this.variableId = variableId;
    }

    public BindingRecyclerAdapter(Context context, List<T> items, int layoutRes, int variableId) {
        super(context, items, layoutRes);
        this.variableId = variableId;
    }

    @Override
    public void bindViewHolder(BindingViewHolder<VDB> vh, T t, int position) {
        vh.binding.setVariable(variableId, t);
        // Applies the new value at once, so the recycled row shows this item now rather than after
        // the next frame.
        vh.binding.executePendingBindings();
    }

    private long lastActionTime = 0;

    public void replaceItems(List<T> items) {
        if (items != null) {
            setItems(items);
        } else {
            // A null list empties the adapter.
            getItems().clear();
        }
        notifyDataSetChanged();
    }

    public void removeItemAt(int index) {
        // A call at 1000 ms is accepted. One at 1300 ms is dropped without moving the timestamp,
        // and one at 1450 ms is accepted.
        if ((System.currentTimeMillis() - lastActionTime) < 400) {
            return;
        }
        lastActionTime = System.currentTimeMillis();
        if (getItems() == null || getItems().size() <= index) {
            return;
        }
        getItems().remove(index);

        notifyItemRemoved(index);
        // Rebinding from the removed index onward refreshes the positions captured in the rows'
        // listeners.
        notifyItemRangeChanged(index, getItemCount());
    }


    public void removeItem(T t) {
        if ((System.currentTimeMillis() - lastActionTime) < 400) {
            return;
        }
        lastActionTime = System.currentTimeMillis();
        int index = -1;
        if (getItems() != null && getItems().contains(t)) {
            index = getItems().indexOf(t);
            getItems().remove(t);
        }
        if (index != -1) {
            notifyItemRemoved(index);
            notifyItemRangeChanged(index, getItemCount());
        }
    }

    public T getItemAt(int index) {
        if (index < getItemCount()) {
            return getItems().get(index);
        }
        return null;
    }
}
