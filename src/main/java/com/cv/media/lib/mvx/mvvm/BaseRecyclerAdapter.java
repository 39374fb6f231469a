/*
 * A RecyclerView adapter base that keeps its own copy of a typed item list and leaves item view
 * creation, holder creation and binding to subclasses. An optional extra view fills the slot just
 * after the last item. Bound rows report clicks and long clicks, with their item, to an
 * OnItemActionListener. BaseViewHolder rows also report raw events back through onItemEvent, which
 * feeds an OnItemClickListener or the same action listener.
 */
package com.cv.media.lib.mvx.mvvm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, H extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements BaseViewHolder.ItemEventListener {

    /**
     * Extra row; when non-null, getItemCount adds one and view type 1 builds a HeaderViewHolder
     * around it.
     */
    private View headerView;

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    private Context context;

    private LayoutInflater inflater;

    /**
     * Owned list, assigned only in the constructor; the constructor and setItems copy into it,
     * while getItems hands out this same instance for in-place edits.
     */
    private List<T> items;

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private OnItemActionListener itemActionListener;

    public void setOnItemActionListener(OnItemActionListener onItemActionListener) {
        this.itemActionListener = onItemActionListener;
    }

    public BaseRecyclerAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = new ArrayList<T>();
        if (items != null) {
            this.items.addAll(items);
        }
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 marks the extra slot from getItemViewType; every other type, 0 by default,
        // goes through the subclass factories.
        if (viewType == 1) {
            return new HeaderViewHolder(headerView);
        } else {
            View itemView = createItemView(inflater, parent, viewType);
            return createViewHolder(itemView, viewType);
        }
    }

    public abstract View createItemView(LayoutInflater inflater, ViewGroup parent, int viewType);

    public abstract H createViewHolder(View view, int viewType);

    protected void notifyItemClick(T item, int position) {
        if (itemActionListener != null) {
            itemActionListener.onItemClick(item, position);
        }
    }

    protected void notifyItemLongClick(T item, int position) {
        if (itemActionListener != null) {
            itemActionListener.onItemLongClick(item, position);
        }
    }

    /**
     * When clickEvent is true, the view and position go to the click listener; when false, the
     * item at that position is looked up and forwarded as a long click.
     */
    @Override
    public void onItemEvent(View view, int position, boolean clickEvent) {
        if (clickEvent) {
            if (this.itemClickListener != null) {
                itemClickListener.onItemClick(view, position);
            }
        } else {
            notifyItemLongClick(getItems() == null ? null : getItems().get(position), position);
        }
    }

    /**
     * With 3 items and a header the count is 4, and position 3 then maps to view type 1.
     */
    @Override
    public int getItemCount() {
        int size = 0;
        if (items == null) {
            size = 0;
        } else {
            if (headerView != null) {
                size = items.size() + 1;
            } else {
                size = items.size();
            }
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == items.size()) {
            return 1;
        }
        return super.getItemViewType(position);
    }

    public abstract void bindViewHolder(H vh, T t, int position);

    public Context getContext() {
        return context;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public List<T> getItems() {
        return items;
    }

    public View inflate(int resId, ViewGroup viewGroup, boolean attachToRoot) {
        return inflater.inflate(resId, viewGroup, attachToRoot);
    }

    /**
     * Clears and then copies, so the argument must be non-null and later changes to it do not
     * reach the adapter; no change notification is sent here.
     */
    public void setItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder h, @SuppressLint("RecyclerView") final int position) {
        if (headerView != null && h instanceof HeaderViewHolder) {
            return;
        }
        // Read once and captured by the listeners below, so they report the item and position of
        // this bind until the row is rebound.
        final Object clickedItem = position < items.size() ? items.get(position) : null;
        bindViewHolder((H) h, (T) clickedItem, position);
        // Row click listeners are installed only while an action listener is set at bind time.
        if (itemActionListener != null) {
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notifyItemClick((T) clickedItem, position);
                }
            });
            h.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    notifyItemLongClick((T) clickedItem, position);
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }
        // Mirrors focus into the selected state so selector drawables can highlight the focused
        // row.
        h.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                h.itemView.setSelected(hasFocus);
            }
        });
        if (h instanceof BaseViewHolder) {
            ((BaseViewHolder) h).setItemEventListener(this);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(View view, final int position);
    }

    public interface OnItemActionListener<T> {
        void onItemClick(T t, final int position);

        void onItemLongClick(T t, int position);
    }
}
