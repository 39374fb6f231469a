/*
 * Binds MessageEntity rows through the BindingRecyclerAdapter base and marks the focused row as
 * selected. setMessages replaces or clears the items and redraws the whole list. Each bind
 * attaches a focus listener that writes the focus state into the entity at that row's position.
 */
package com.cv.media.m.message.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cv.media.core.dao.module.message.MessageEntity;
import com.cv.media.lib.mvx.mvvm.BindingRecyclerAdapter;
import com.cv.media.m.message.databinding.MessageItemBinding;

import java.util.List;

public class MessageListAdapter extends BindingRecyclerAdapter<MessageEntity, MessageItemBinding> {

    public MessageListAdapter(Context context, int layoutId, int variableId) {
        super(context, layoutId, variableId);
    }


    /**
     * A null list with existing items clears them in place; a null list with no items, or any
     * non-null list, goes to setItems. Either way every row is redrawn.
     */
    public void setMessages(@Nullable List<MessageEntity> messages) {
        if (messages == null && getItems() != null) {
            getItems().clear();
        } else {
            setItems(messages);
        }
        notifyDataSetChanged();
    }

    private void onItemFocusChanged(int pos, View view, boolean hasFocus) {
        MessageEntity temp = getItemAt(pos);
        // A focused row that an emptied list removes has no message left to mark.
        if (temp != null) {
            temp.setSelected(hasFocus);
        }
    }

    // the focused item is shown as selected
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.itemView.setOnFocusChangeListener((view, hasFocus) -> onItemFocusChanged(position, view, hasFocus));
    }
}
