/*
 * Base RecyclerView adapter over a list of T, with an optional header view at adapter position 0.
 * Header rows use view type 0 and items use type 1. getItemCount adds one for the header and
 * getDataPosition subtracts it. The grid and staggered-grid hooks make the header span the full
 * width. Subclasses create item holders in createItemViewHolder and bind items in the
 * three-argument onBindViewHolder, which the two-argument override calls with the data index and
 * item.
 */
package com.mm.droid.livetv.osd.recyclerviewadapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseHeaderAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemSelectListener {
        void onItemSelected(View view, int position);
    }

    public interface OnItemActionListener<T> {
        void onItemAction(int position, T arg);
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Adapter-owned list. setData copies into it, so the caller's later changes are not seen until
     * setData runs again.
     */
    private List<T> items = new ArrayList<>();
    protected OnItemActionListener itemActionListener;
    protected OnItemSelectListener itemSelectListener;

    private int spanCount;
    private View headerView;

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, final T item);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only view type 0 with a header present gets the header holder; every other case goes to
        // the subclass.
        if(headerView != null && viewType == 0) {
            return new HeaderViewHolder(headerView);
        } else {
            RecyclerView.ViewHolder viewHolder = createItemViewHolder(parent, viewType);
            return viewHolder;
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // In a staggered grid, the row at adapter position 0 is made full span.
        if (lp != null
                && lp instanceof StaggeredGridLayoutManager.LayoutParams
                && holder.getAdapterPosition() == 0) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(true);
        }
    }

    /**
     * Replaces all rows with a copy of the given list; null leaves the adapter empty. It always
     * notifies a full data change.
     */
    public void setData(List<T> items) {
        if(this.items != null) {
            this.items.clear();
        }
        if(items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * With a header, adapter position 3 maps to data index 2; without one, the position is
     * returned unchanged.
     */
    public int getDataPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        if(headerView != null) {
            position --;
        }
        return position;
    }

    public void setOnItemActionListener(OnItemActionListener l) {
        this.itemActionListener = l;
    }

    public void setOnItemSelectListener(OnItemSelectListener l) {
        this.itemSelectListener = l;
    }

    /**
     * Swaps one item in place without notifying, so the caller must call a notify method to redraw
     * it. Positions outside 0 to size-1 are ignored.
     */
    public void replaceItem(int position, T channel) {
        if (items != null && items.size() > position && position >= 0) {
            items.remove(position);
            items.add(position, channel);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header: 10 items plus a header give 11.
        return headerView == null ? items.size() : items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if(headerView == null) {
            return  1;
        }

        return position == 0 ? 0 : 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The layout manager is read at attach time, so it must be set on the RecyclerView before
        // this adapter is.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;

            // the header row spans the full width of the grid
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return BaseHeaderAdapter.this.getItemViewType(position) == 0 ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows carry no data to bind.
        if(getItemViewType(position) == 0) {
            return;
        }

        int arrayIndex = getDataPosition(holder);

        // When spanCount is 1 and the data index differs from the adapter position, a positive
        // index is shifted back by one more.
        if(spanCount == 1
                && arrayIndex != position
                && arrayIndex > 0) {
            arrayIndex --;
        }


        // Skips positions past the end of the data list.
        if(arrayIndex >= items.size()) {
            return;
        }

        T item = items.get(arrayIndex);
        onBindViewHolder(holder, arrayIndex, item);

        // A click listener is installed only if one is set at bind time, so rows bound earlier get
        // none until they are bound again. The click reports the data index and item, not the
        // adapter position.
        if (itemActionListener != null) {
            final int finalArrayIndex = arrayIndex;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemActionListener
                            .onItemAction(finalArrayIndex, item);
                }
            });
        }
    }
}
