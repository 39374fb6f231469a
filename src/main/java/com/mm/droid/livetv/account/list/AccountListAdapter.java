/*
 * Shows a list of account strings in a RecyclerView, one text row per string, and reports the
 * string of a tapped row to an optional click listener. The adapter holds the caller's list by
 * reference. setItems swaps in a new list and redraws every row, and getItemCount reads the list's
 * size, so the list must never be null while the view asks for rows.
 */
package com.mm.droid.livetv.account.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.ResourceIds;

import java.util.List;

public class AccountListAdapter extends RecyclerView.Adapter {
    private List<String> items;
    private Context context;
    private ItemClickListener listener;

    public AccountListAdapter(List<String> accountList, Context context, ItemClickListener listener) {
        this.items = accountList;
        this.context = context;
        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the inflater does not apply the layout parameters set on the
        // item layout's root.
        View view = LayoutInflater.from(context).inflate(LayoutIds.user_list_item, null, false);
        return new ViewHolder(view);
    }

    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AccountListAdapter.ViewHolder viewHolder = (AccountListAdapter.ViewHolder) holder;
        viewHolder.textView.setText(items.get(position));
        // A fresh listener is set on every bind. It reads items at click time using the bound
        // position, so it reports whatever string sits at that index in the current list.
        viewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the adapter was built with a null listener, clicks do nothing.
                if (listener != null) {
                    listener.onItemClick(items.get(position));
                }
            }
        });
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;

        public ViewHolder(View view) {
            super(view);
            // The row's single TextView is found once here and reused on every bind of this
            // holder.
            textView = (TextView) view.findViewById(ResourceIds.tv_email);
        }
    }

    public interface ItemClickListener {
        void onItemClick(String account);
    }
}
