/*
 * Supplies language names to a drop-down widget. The closed view uses a title layout and the
 * drop-down rows use a list-item layout, and both are bound to the same string list. Each bound
 * text view takes the shared enabled flag, so setItemsEnabled greys or restores every row the next
 * time it is drawn.
 */
package com.cv.media.player.subtitle.newsub;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cv.media.c.ui.textview.RegularTextView;
import com.cv.media.player.LayoutRes;
import com.cv.media.player.PlayerIds;

import java.util.ArrayList;
import java.util.List;

public class LanguageListAdapter extends BaseAdapter {

    private static final String TAG = LanguageListAdapter.class.getSimpleName();

    private Context context;
    private LayoutInflater inflater;
    /**
     * Holder of the row most recently bound by getView, overwritten on each call.
     */
    private LanguageViewHolder currentHolder;

    private List<String> items;
    /**
     * Applied only when a row is bound; setItemsEnabled itself does not trigger a redraw.
     */
    private boolean enabled;

    public LanguageListAdapter(Context context) {
        enabled = true;
        items = new ArrayList<>();
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    public void setItemsEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Copies the strings into the adapter's own list, so later changes to the caller's list do not
     * show here; a null list is not accepted.
     */
    public void setItems(List<String> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        LanguageViewHolder holder = null;
        if (null == convertView) {
            // Inflated with no parent. Each new row stores its holder in its tag, and recycled
            // rows reuse that holder without another findViewById.
            convertView = inflater.inflate(LayoutRes.m_player_layout_sub_language_list_item, null);
            holder = new LanguageViewHolder();
            holder.textView = convertView.findViewById(PlayerIds.pure_player_subs_list_item);
            convertView.setTag(holder);
        } else {
            holder = (LanguageViewHolder) convertView.getTag();
        }
        String subLangItem = items.get(position);
        holder.textView.setText(subLangItem);
        holder.textView.setEnabled(enabled);
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            currentHolder = new LanguageViewHolder();
            convertView = inflater.inflate(LayoutRes.m_player_layout_lang_list_title_item, null);
            currentHolder.textView = convertView.findViewById(PlayerIds.pure_player_langs_list_item);
            convertView.setTag(currentHolder);
        } else {
            currentHolder = (LanguageViewHolder) convertView.getTag();
        }
        String subLangItem = items.get(position);

        currentHolder.textView.setText(subLangItem);
        currentHolder.textView.setEnabled(enabled);
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the list is replaced.
        return position;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    static class LanguageViewHolder {
        public RegularTextView textView;
    }
}
