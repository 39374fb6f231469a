/*
 * Builds the focusable rows of a left-hand menu, each showing a menu name and an icon whose
 * enabled state marks the current or last entry. Holders are created once with a mode-dependent
 * background and font. Binding sets the text and icon and installs a focus listener that reports
 * focus gains to the base class's item-select listener. The restoreFocus flag, set from outside,
 * decides what a row's icon does when focus leaves it, and lastFocusedHolder records that row so
 * disableLastFocused can clear its icon later.
 */
package com.mm.droid.livetv.osd.recyclerviewadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.TypefaceUtils;

import com.mm.droid.livetv.DrawableResources;
import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.ResourceIds;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.account2.FeatureFlags;
import com.mm.droid.livetv.model.MenuItem;
import com.mm.droid.livetv.view.MarqueeTextView;

public class LeftMenuAdapter extends BaseHeaderAdapter<MenuItem> {
    private Context context;
    private boolean selectOnFocus = true;
    private boolean restoreFocus = true;

    /**
     * Set only when focus leaves a row while restoreFocus is false; read by disableLastFocused.
     */
    private LeftMenuHolder lastFocusedHolder = null;

    public LeftMenuAdapter(Context context) {
        this.context = context;
        setHasStableIds(true);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.leftmenu_list_item, parent, false);
        // Checked when a holder is created, not at bind, so holders made before the mode changes
        // keep their earlier background.
        if (AccountManager.getInstance().isAdultMode())
            view.setBackground(context.getResources().getDrawable(DrawableResources.leftmenu_adult_selector));
        return new LeftMenuHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, MenuItem item) {

        if (holder instanceof LeftMenuHolder) {
            final LeftMenuHolder menuHolder = (LeftMenuHolder) holder;
            MenuItem menuItem = item;
            menuHolder.nameView.setText(menuItem.getMenuName());
            // The menu id is used directly as the icon's background drawable resource.
            menuHolder.iconView.setBackgroundResource(menuItem.getMenuId());

            // Captured at bind time; the listener reports this value until the row is rebound.
            final int dataPosition = getDataPosition(holder);
            holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    v.setSelected(hasFocus);
                    // Focus gain disables the icon and notifies the listener. Focus loss with
                    // restoreFocus false enables the icon, marking this as the last row, and
                    // remembers the holder. With restoreFocus true the icon goes back to disabled.
                    if (hasFocus) {
                        menuHolder.iconView.setEnabled(false);

                        OnItemSelectListener listener = itemSelectListener;
                        if (listener != null) {
                            listener.onItemSelected(v, dataPosition);
                        }
                    } else if (!restoreFocus) {
                        menuHolder.iconView.setEnabled(true);

                        lastFocusedHolder = menuHolder;
                    } else {
                        menuHolder.iconView.setEnabled(false);
                    }
                }
            });

            holder.itemView.setFocusable(true);
        }

    }

    /**
     * Undoes the enabled icon left by a focus loss while restoreFocus was false; does nothing if
     * no such loss has happened.
     */
    public void disableLastFocused() {
        if (lastFocusedHolder != null)
            lastFocusedHolder.iconView.setEnabled(false);
    }

    public void setRestoreFocus(boolean restoreFocus) {
        this.restoreFocus = restoreFocus;
    }

    public void notifyMenuChanged(int position, boolean selectOnFocus) {
        notifyItemChanged(position);
    }

    private class LeftMenuHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private MarqueeTextView nameView;

        public LeftMenuHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(ResourceIds.leftmenu_icons);
            nameView = (MarqueeTextView) itemView.findViewById(ResourceIds.leftmenu_item_name);
            // Icons start disabled; only the focus listener enables them.
            iconView.setEnabled(false);

            if (FeatureFlags.getInstance().isEnabled()) {
                TypefaceUtils.applyRegular(nameView);
            } else {
                TypefaceUtils.applyMedium(nameView);
            }
        }
    }
}
