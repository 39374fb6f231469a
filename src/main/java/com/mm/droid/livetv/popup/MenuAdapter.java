/*
 * Binds a list of MenuItem entries to RecyclerView rows. Each row shows the item's icon as its
 * background and its text, runs the item's action on click, and copies its focus into the selected
 * state. All rows use one item layout, and a feature flag picks the font of the name.
 */
package com.mm.droid.livetv.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.TypefaceUtils;

import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.ResourceIds;
import com.mm.droid.livetv.account2.FeatureFlags;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private List<MenuItem> items;

    public MenuAdapter(Context context, List<MenuItem> items){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        final MenuItem item = items.get(position);
        holder.icon.setBackgroundResource(item.getIconRes());
        holder.name.setText(item.getText());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items without an action, such as the version row MenuPopup adds, do nothing when
                // clicked.
                if (item.getAction() != null) {
                    item.getAction().run();
                }
            }
        });

        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Copies focus into the selected state, so drawables keyed on the selected state
                // follow remote-control focus.
                v.setSelected(hasFocus);
            }
        });
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MenuViewHolder holder = new MenuViewHolder(inflater.inflate(LayoutIds.popup_menu_item,parent,false));
        return holder;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return items == null?0:items.size();
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;

        public MenuViewHolder(View itemView) {
            super(itemView);

            icon = (ImageView) itemView.findViewById(ResourceIds.menu_icon);
            name = (TextView) itemView.findViewById(ResourceIds.menu_name);
            // Uses a light font when alternate fonts are on and a medium one otherwise.
            if(FeatureFlags.getInstance().useAlternateFonts()){
                TypefaceUtils.applyLight(name);
            }else{
                TypefaceUtils.applyMedium(name);
            }
        }
    }
}
