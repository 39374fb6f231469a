/*
 * Adds a single empty-state flag, shared by all rows, to the binding recycler adapter, plus an
 * update path that chooses between range notifications and a full refresh. Every bound row gets
 * the same ObservableField, so one setEmptyState call reaches rows that are already bound without
 * rebinding them.
 */
package com.cv.media.profile.ui;

import android.content.Context;

import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.cv.media.lib.mvx.BindingIds;
import com.cv.media.lib.mvx.mvvm.BindingRecyclerAdapter;
import com.cv.media.lib.mvx.mvvm.BindingViewHolder;

import java.util.List;

public abstract class BaseBindingListAdapter<T,VDB extends ViewDataBinding> extends BindingRecyclerAdapter<T, VDB> {
    /**
     * One instance per adapter, starting at false. Each row's binding is handed this field itself
     * rather than its current value.
     */
    protected ObservableField<Boolean> emptyState = new ObservableField<>(false);
    public BaseBindingListAdapter(Context context, int layoutId, int modelVariableId) {
        super(context, layoutId, modelVariableId);
    }
    @Override
    public void bindViewHolder(BindingViewHolder<VDB> holder, T item, int position) {
        super.bindViewHolder(holder,item,position);
        holder.getBinding().setVariable(BindingIds.emptyState, this.emptyState);
    }
    public  void setEmptyState(boolean emptyState){
        this.emptyState.set(emptyState);
    }

    /**
     * Null with an existing list clears that list in place and does a full refresh. Example: 3 old
     * rows and 5 new ones give changed 0 to 2 plus 2 inserted at 3. Having 5 old and 3 new, or 0
     * old, takes the full refresh.
     */
    public void updateItems(List<T> newItems) {

        if (newItems == null && getItems() != null) {
            getItems().clear();
            notifyDataSetChanged();
            return;
        }

        // When the list grows or stays the same size, the old rows go through notifyItemRangeChanged and the added
        // ones through notifyItemRangeInserted; otherwise through notifyDataSetChanged.
        if (getItems().size() != 0 && newItems.size() >= getItems().size()) {
            int oldSize = getItems().size();
            setItems(newItems);
            notifyItemRangeChanged(0, oldSize);
            notifyItemRangeInserted(oldSize, newItems.size() - oldSize);

        } else {


            setItems(newItems);
            notifyDataSetChanged();

        }


    }
}
