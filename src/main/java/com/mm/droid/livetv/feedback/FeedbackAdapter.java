/*
 * List adapter that shows feedback entries as numbered questions, keeping its own copy of the
 * entries and recycling row views through a holder stored in each row's tag.
 */
package com.mm.droid.livetv.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.core.TypefaceUtils;

import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.ResourceIds;
import com.mm.droid.livetv.epg.FeedbackRcEntry;

import java.util.ArrayList;
import java.util.List;

public class FeedbackAdapter extends BaseAdapter {

    private Context context;
    /**
     * Private copy filled by setItems, so later changes to the caller's list do not reach the
     * adapter.
     */
    private final List<FeedbackRcEntry> items;

    public FeedbackAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Replaces all items with the given list; a null list keeps the current items, but listeners
     * are still notified.
     */
    public void setItems(List<FeedbackRcEntry> datas) {

        if (datas != null) {
            items.clear();
            items.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; the dialog reads clicked entries from its own list by
        // position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(LayoutIds.feedback_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Numbers are one-based: position 0 shows "1".
        viewHolder.numberText.setText(position + 1 + "");
        viewHolder.questionText.setText(items.get(position).getContent());

        // Fonts are reapplied on every bind, including for recycled rows.
        TypefaceUtils.applyRegular(viewHolder.numberText);
        TypefaceUtils.applyRegular(viewHolder.questionText);

        return convertView;
    }


    private class ViewHolder {
        private TextView numberText;
        private TextView questionText;

        private ViewHolder(View root) {
            questionText = (TextView) root.findViewById(ResourceIds.tv_question);
            numberText = (TextView) root.findViewById(ResourceIds.tv_numbers);
        }
    }
}
