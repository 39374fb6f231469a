/*
 * A BaseAdapter for list-style widgets that inflates one data-binding layout per row and puts each
 * item into a single layout variable. Views handed back for reuse keep their binding, which
 * getView fetches instead of inflating again.
 */
package com.cv.media.lib.mvx.mvvm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class BindingArrayAdapter<T> extends BaseAdapter {
    private Context context;
    private List<T> items;
    private int layoutRes;
    private int variableId;

    public BindingArrayAdapter(Context context, int layoutRes, int variableId) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.variableId = variableId;
        this.items = new ArrayList<>();
    }

    public void setItems(List<T> items) {
        // Keeps the caller's list itself rather than a copy, so it must be non-null.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewDataBinding binding;
        if (convertView == null) {
            binding = DataBindingUtil
                    .inflate(
                            LayoutInflater.from(context),
                            layoutRes,
                            parent,
                            false);
        } else {
            // A recycled view was inflated by this adapter, so its binding is already attached.
            binding = DataBindingUtil.getBinding(convertView);
        }
        T item = items.get(position);
        binding.setVariable(
                variableId,
                item);
        return binding.getRoot();
    }
}
