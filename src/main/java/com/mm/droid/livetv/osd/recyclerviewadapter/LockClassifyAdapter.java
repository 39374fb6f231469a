/*
 * Lists lock categories in a ListView-style adapter, each row reading as a two-digit number and a
 * name, such as "01  Sports". The constructor and replaceItems copy names into an internal list
 * that getCount, getItem and getView read, and row ids are positions. Views are recycled through a
 * holder kept in the view's tag, and each bind sets the lock icon from the global adult-lock
 * setting.
 */
package com.mm.droid.livetv.osd.recyclerviewadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.droid.livetv.CategoryVisibility;
import com.mm.droid.livetv.DrawableIds;
import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class LockClassifyAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    private int selectedPosition = -1;

    private final List<String> sourceList;
    /**
     * Own copy of the names, so replacing it leaves the caller's list untouched.
     */
    private final List<String> items = new ArrayList<>();

    public LockClassifyAdapter(Context context, List<String> lockSource) {
        this.context = context;
        this.items.addAll(lockSource);
        this.sourceList = lockSource;
        this.inflater = LayoutInflater.from(this.context);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Clears and refills the copy, then redraws every row.
     */
    public void replaceItems(List<String> list) {
        if (items != null) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LockClassifyHolder holder;
        if (convertView == null) {
            holder = new LockClassifyHolder();
            convertView = inflater.inflate(LayoutIds.lockclassify_list_item, null);
            holder.icon = (ImageView) convertView.findViewById(ResourceIds.lockclassify_image);
            holder.label = (TextView) convertView.findViewById(ResourceIds.lockclassify_item_name);
            convertView.setTag(holder);
        } else {
            // Recycled rows reuse the holder stored in their tag, so no view lookups are repeated.
            holder = (LockClassifyHolder) convertView.getTag();
        }

        // One-based number padded to two digits: position 0 gives "1" then "01"; position 11 gives
        // "12", left as is; position 99 and above give three or more digits unchanged.
        String id = String.valueOf(position + 1);
        int length = id.length();
        if (length <= 1)
            id = "0" + id;

        String name = items.get(position);
        String label = id + "  " + name;
        holder.label.setText(label);

        // The icon shows the lock drawable only when the adult lock is not required; otherwise it
        // is cleared, which also resets recycled rows.
        if (!CategoryVisibility.getInstance().isAdultLockRequired()) {
            holder.icon.setBackground(context.getResources().getDrawable(DrawableIds.menu_lock_focus));
        } else {
            holder.icon.setBackground(null);
        }
        return convertView;
    }

    private class LockClassifyHolder {
        ImageView icon;
        TextView label;
    }
}
