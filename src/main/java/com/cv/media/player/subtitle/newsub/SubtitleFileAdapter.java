/*
 * Supplies subtitle files to a drop-down widget, using a title layout for the closed view and a
 * spinner-item layout for the drop-down rows. Both label each row "n : filename" with a 1-based
 * number. Both show a logo only for subtitles whose source is "Mfc" in any letter case. setItems
 * loads the data, and the shared enabled flag is applied as each row is bound.
 */
package com.cv.media.player.subtitle.newsub;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cv.media.subtitle.model.SubtitleInfo;
import com.cv.media.c.ui.textview.RegularTextView;
import com.cv.media.player.LayoutRes;
import com.cv.media.player.PlayerIds;

import app.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SubtitleFileAdapter extends BaseAdapter {

    private static final String TAG = SubtitleFileAdapter.class.getSimpleName();

    private Context context;
    private LayoutInflater inflater;
    /**
     * Holder of the row most recently bound by getView, overwritten on each call.
     */
    private SubtitleViewHolder currentHolder;

    private List<SubtitleInfo> items;
    private boolean enabled;

    public SubtitleFileAdapter(Context context) {
        enabled = true;
        items = new ArrayList<>();
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public SubtitleInfo getItem(int position) {
        return items.get(position);
    }

    public void setItemsEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * A null or empty list simply clears the adapter; otherwise the entries are copied into its
     * own list.
     */
    public void setItems(List<SubtitleInfo> items) {
        this.items.clear();
        if (null != items && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        SubtitleViewHolder holder = null;
        if (null == convertView) {
            convertView = inflater.inflate(LayoutRes.m_player_layout_sub_spinner_item, null);
            holder = new SubtitleViewHolder();
            holder.logoView = convertView.findViewById(PlayerIds.img_valor_logo);
            holder.textView = convertView.findViewById(PlayerIds.subs_spinner_item);
            convertView.setTag(holder);
        } else {
            holder = (SubtitleViewHolder) convertView.getTag();
        }

        // Row numbers start at 1 for display, so position 0 with filename "a.srt" becomes "1 :
        // a.srt". Locale.ENGLISH keeps the digits ASCII whatever the device locale.
        int subIndex = position + 1;
        SubtitleInfo subInfo = items.get(position);
        String subFileName = String.format(Locale.ENGLISH, "%d : %s", subIndex, subInfo.getFilename());
        boolean isMfc = "Mfc".equalsIgnoreCase(subInfo.getSource());

        // INVISIBLE rather than GONE keeps the logo's space, so names stay aligned whether or not
        // the logo shows.
        holder.logoView.setVisibility(isMfc ? View.VISIBLE : View.INVISIBLE);
        holder.textView.setText(subFileName);
        holder.textView.setEnabled(enabled);

        // Logs the file name each time a drop-down row is bound.
        Logger.debugFormat(TAG, "subtitleFileName : %s", subInfo.getFilename());
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            currentHolder = new SubtitleViewHolder();
            convertView = inflater.inflate(LayoutRes.m_player_layout_sub_list_title_item, null);
            currentHolder.logoView = convertView.findViewById(PlayerIds.img_valor_logo);
            currentHolder.textView = convertView.findViewById(PlayerIds.pure_player_subs_list_item);
            convertView.setTag(currentHolder);
        } else {
            currentHolder = (SubtitleViewHolder) convertView.getTag();
        }

        // Uses the same label and logo rule as the drop-down rows, so the closed view matches the
        // chosen row.
        int subIndex = position + 1;
        SubtitleInfo subInfo = items.get(position);
        String subFileName = String.format(Locale.ENGLISH, "%d : %s", subIndex, subInfo.getFilename());
        boolean isMfc = "Mfc".equalsIgnoreCase(subInfo.getSource());

        currentHolder.logoView.setVisibility(isMfc ? View.VISIBLE : View.INVISIBLE);
        currentHolder.textView.setText(subFileName);
        currentHolder.textView.setEnabled(enabled);
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, not subtitle ids.
        return position;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    static class SubtitleViewHolder {
        public ImageView logoView;
        public RegularTextView textView;
    }
}
