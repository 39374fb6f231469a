/*
 * Presents a fixed grid of string keys, each a focusable text cell that reports focus to the base
 * class's item-select listener and clicks and key presses to an OnItemActionListener. Binding
 * stores the string in the row view's tag, which both click paths read: the row's own click
 * listener, and the adapter's onClick, which the text view calls and which reads the tag from the
 * text view's parent. Focus also scales the cell and switches its text colour.
 */
package com.mm.droid.livetv.osd.recyclerviewadapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.LiveAnimationUtils;
import app.core.TypefaceUtils;

import com.mm.droid.livetv.ColorRes;
import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.ResourceIds;
import com.mm.droid.livetv.account2.FeatureFlags;

public class StringListAdapter extends BaseHeaderAdapter<String> implements View.OnClickListener {
    private Context context;
    private String[] items3;

    /**
     * Receives item clicks and key events; while null, both are ignored.
     */
    private OnItemActionListener actionListener;

    /**
     * The holder ignores the boolean that onKey returns.
     */
    public interface OnItemActionListener {
        void onItemClick(String item);

        boolean onKey(View view, int keyCode, KeyEvent event);
    }

    public StringListAdapter(Context context, String[] items) {
        this.context = context;
        this.items3 = items;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.key_item, parent, false);
        return new StringItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, String item) {

        if (holder instanceof StringItemHolder) {
            final StringItemHolder stringHolder = (StringItemHolder) holder;
            stringHolder.nameText.setText(item);
            stringHolder.nameText.setTag(Integer.valueOf(position + 1));
            // This tag carries the string that both click paths send to the action listener.
            stringHolder.itemView.setTag(item);
            holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Focused cells scale up, take the selected colour and report their bound
                    // position; unfocused ones scale down and revert to the normal colour.
                    int color = ColorRes.item_normal_color;
                    if (hasFocus) {
                        LiveAnimationUtils.scaleUp(v);
                        color = ColorRes.item_selected_color;
                        OnItemSelectListener listener = itemSelectListener;
                        if (listener != null) {
                            listener.onItemSelected(v, position);
                        }
                    } else {
                        LiveAnimationUtils.scaleDown(v);
                    }
                    stringHolder.nameText.setTextColor(context.getResources().getColor(color));

                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (actionListener != null) {
                        actionListener.onItemClick((String) stringHolder.itemView.getTag());
                    }
                }
            });

        }
        // Runs for every holder, including any from the base class that is not a StringItemHolder.
        holder.itemView.setFocusable(true);
    }

    @Override
    public void onClick(View v) {
        if (actionListener != null) {
            // Relies on the clicked view's parent being the row view tagged in onBindViewHolder.
            actionListener.onItemClick((String) ((View) (v.getParent())).getTag());
        }
    }

    @Override
    public int getItemCount() {
        // The row count is fixed at 24 whatever items3 holds.
        return 24;
    }

    private class StringItemHolder extends RecyclerView.ViewHolder implements View.OnKeyListener {
        private TextView nameText;

        public StringItemHolder(View itemView) {
            super(itemView);

            nameText = (TextView) itemView.findViewById(ResourceIds.tv_name);

            nameText.setOnClickListener(StringListAdapter.this);
            nameText.setOnKeyListener(this);
            if (FeatureFlags.getInstance().isEnabled()) {
                TypefaceUtils.applyLight(nameText);
            } else {
                TypefaceUtils.applyMedium(nameText);
            }

        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (actionListener != null) {
                actionListener.onKey(v, keyCode, event);
            }
            // Returns false so the key still gets default handling after the listener sees it.
            return false;
        }
    }

}
