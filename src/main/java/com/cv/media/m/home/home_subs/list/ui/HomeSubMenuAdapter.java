/*
 * RecyclerView adapter that shows a list of strings as menu rows and reports each row tap as an
 * index. setItems copies the strings into the adapter's own list. onCreateViewHolder inflates one
 * row layout and binds it through BoldTextBinding. onBindViewHolder sets the row text and wires a
 * click that passes the position to the Callback given to setClickListener.
 */
package com.cv.media.m.home.home_subs.list.ui;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cv.media.home.HomeLayoutIds;
import com.cv.media.lib.common_utils.callback.Callback;
import com.cv.media.m.home.binding.BoldTextBinding;

import java.util.ArrayList;
import java.util.List;

public class HomeSubMenuAdapter extends RecyclerView.Adapter<HomeSubMenuAdapter.MenuViewHolder> {

    /**
     * Receives the tapped row's position; while it is null, taps do nothing.
     */
    Callback<Integer> clickListener;

    public HomeSubMenuAdapter() {
    }

    final List<String> items = new ArrayList<>();
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, final int position) {
        // 设置文本
        holder.binding.text.setText(items.get(position));

        // 设置点击监听器
        holder.binding.text.setOnClickListener(v -> {
            // 使用外部类的 clickListener 调用回调
            if (clickListener != null) {
                // Reports the position captured when this holder was bound, not one read at click
                // time.
                clickListener.onResult(position);
            }
        });
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MenuViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(HomeLayoutIds.home_v_homesub_list_list6_menu_item, parent, false));
    }

    public void setClickListener(Callback<Integer> r) {
        clickListener = r;
    }

    public void setItems(List<String> items) {
        // A null argument leaves the current rows as they are; otherwise the list is replaced by
        // the given elements.
        if(items != null){
            this.items.clear();
            this.items.addAll(items);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class MenuViewHolder extends RecyclerView.ViewHolder{

        BoldTextBinding binding;

        public MenuViewHolder(@NonNull View itemView) {
            super(itemView);

            binding = BoldTextBinding.bind(itemView);
        }
    }
}
