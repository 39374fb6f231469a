/*
 * Lists subtitle files in a ListView as numbered names, marks one priority entry as the pick for
 * the current video, and shows a logo for entries from one source. updateSelection runs from the
 * constructor. It scans the priority entries and compares the video size each one stores in its
 * extra string with the size passed in, and a match becomes selectedIndex. getView colors priority
 * rows yellow when selected and green otherwise, but only when the list holds more than one entry.
 * It reuses row views through a tag holder.
 */
package com.cv.media.m.player.subtitle.view;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.log.Logger;
import com.cv.media.player.LayoutRes;
import com.cv.media.player.PlayerIds;
import com.cv.media.subtitle.model.SubtitleInfo;

import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class SubtitleFileAdapter extends BaseAdapter {
    private static final String TAG = SubtitleFileAdapter.class.getSimpleName();

    private Context context = null;
    private List<SubtitleInfo> subtitles = null;
    private LayoutInflater inflater = null;
    /**
     * Size of the playing video, compared against the number parsed from each priority subtitle's
     * extra field.
     */
    private long videoSize;
    private int selectedIndex = -1;

    public SubtitleFileAdapter(Context context, List<SubtitleInfo> subtitles, long size) {
        this.context = context;
        this.subtitles = subtitles;
        this.videoSize = size;

        updateSelection();
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void updateSelection() {
        // pCount counts the priority entries seen, and pos holds the index of the last priority
        // entry that did not match.
        int pCount = 0;
        int pos = -1;
        long subVideoSize = 0;
        for (int i=0; i<subtitles.size(); i++) {
            SubtitleInfo subtitleInfo = subtitles.get(i);
            if (subtitleInfo.isPriority()) {
                // A null extra becomes the empty string, which is treated as a missing size of 0.
                String extraVideoSize = StringUtils.defaultString(subtitleInfo.getExtra());
                if (!extraVideoSize.equals("")) {
                    try {
                        subVideoSize = Long.parseLong(extraVideoSize);
                    } catch (Exception e) {
                        subVideoSize = 0;
                        Logger.errorFormat(TAG, "get video size from subtitle info failed [extra=%s]", subtitleInfo.getExtra());
                    }
                } else {
                    subVideoSize = 0;
                }

                pCount += 1;
                if (subVideoSize == videoSize) {
                    selectedIndex = i;
                    // The first match wins, and later entries are not examined.
                    break;
                }
                pos = i;
            }
        }

        // Fallback for no match: if there is exactly one priority entry and it has no usable size
        // (0 or less), that entry is selected. For example, with videoSize 500, one priority entry
        // with an empty extra gives pCount 1 and subVideoSize 0, so pos is chosen. Had its extra
        // been "400", nothing would be selected.
        if (selectedIndex == -1 && pCount == 1 && subVideoSize <= 0) {
            selectedIndex = pos;
        }
    }

	@Override
	public int getCount() {
		return subtitles.size();
	}

	@Override
	public Object getItem(int position) {		
		return subtitles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    FileItemHolder holder;
	    if (convertView==null) {
	        // The row is inflated with a null parent, so layout params on the row's root element
	        // are not applied.
	        convertView = inflater.inflate(LayoutRes.m_player_layout_sub_list_item, null);
	        holder = new FileItemHolder();
	        holder.logoView = (ImageView)convertView.findViewById(PlayerIds.img_valor_logo);
	        holder.nameView = (TextView)convertView.findViewById(PlayerIds.pure_player_subs_list_item);
	        convertView.setTag(holder);
        } else {
	        holder = (FileItemHolder)convertView.getTag();
        }

        SubtitleInfo sub = subtitles.get(position);
        String source = sub.getSource();
        Locale locale = Locale.ENGLISH;
        // Numbering is 1-based and uses the English locale, so the digits stay the same whatever
        // the device language; position 0 with file "a.srt" shows "1 : a.srt".
        String subName = String.format(locale, "%d : %s", position + 1, sub.getFilename());
        // The logo shows only for entries whose source equals this marker, ignoring case.
        boolean hasLogo = "Mfc".equalsIgnoreCase(source);
        Log.i(TAG, "subSource : " + source);
        holder.nameView.setText(subName);
        // A list with one entry stays white, even when that entry is priority and selected.
        if (subtitles.size() > 1 && sub.isPriority()) {
            if (selectedIndex == position) {
                holder.nameView.setTextColor(Color.YELLOW);
            } else {
                holder.nameView.setTextColor(Color.GREEN);
            }
        } else {
            holder.nameView.setTextColor(Color.WHITE);
        }
        // INVISIBLE keeps the logo's space, so names stay aligned whether or not a logo shows.
        holder.logoView.setVisibility(hasLogo ? View.VISIBLE : View.INVISIBLE);
        return convertView;
	}
	
	class FileItemHolder {
		public TextView nameView;
		public ImageView logoView;
	}

}
