/*
 * BaseAdapter for a list of programme rows, each showing a start–end time range, a title and an
 * action label chosen by comparing the programme with the server clock. The adapter copies the
 * given list into its own, so later changes to the caller's list are not seen until setPrograms
 * runs again. getView reuses row views through a holder kept in the view tag, and works out the
 * action label again on every bind.
 */
package com.mm.droid.livetv.osd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.core.DateUtils;
import app.core.TypefaceUtils;

import com.mm.droid.livetv.CategoryVisibility;
import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.ResourceIds;
import com.mm.droid.livetv.ResourceIds2;
import com.mm.droid.livetv.account2.FeatureFlags;
import com.mm.droid.livetv.epg.EpgBean;
import com.mm.droid.livetv.epg.EpgManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class EpgAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private int selectedPosition = -1;

    private List<EpgBean> programs = new ArrayList<>();

    public EpgAdapter(Context context, List<EpgBean> programs) {
        this.programs.clear();
        if (programs != null) {
            this.programs.addAll(programs);
        }
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * A null list empties the adapter; in every case all visible rows are rebound.
     */
    public void setPrograms(List<EpgBean> programs) {
        if (programs == null) {
            this.programs.clear();
        } else {
            this.programs.clear();
            this.programs.addAll(programs);
        }
        notifyDataSetChanged();
    }

    public void setFocusedPosition(int selectedPosition) {
        // Returning on an equal value avoids a needless notifyDataSetChanged, which would rebind
        // every visible row.
        if (this.selectedPosition == selectedPosition) {
            return;
        }
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Looks up the three text views once per inflated row. With the light-typeface flag all three
     * are light; otherwise the time is bold, the name light and the label medium.
     */
    private class EpgViewHolder {
        private TextView timeText;
        private TextView nameText;
        private TextView playText;

        EpgViewHolder(View convertView) {
            timeText = (TextView) convertView.findViewById(ResourceIds.tv_time);
            nameText = (TextView) convertView.findViewById(ResourceIds.tv_epg_name);
            playText = (TextView) convertView.findViewById(ResourceIds.tv_play);

            if (FeatureFlags.getInstance().useLightTypeface()) {
                TypefaceUtils.applyLight(timeText);
                TypefaceUtils.applyLight(nameText);
                TypefaceUtils.applyLight(playText);
            } else {
                TypefaceUtils.applyBold(timeText);
                TypefaceUtils.applyLight(nameText);
                TypefaceUtils.applyMedium(playText);
            }

        }
    }

    @Override
    public int getCount() {
        return programs.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        EpgViewHolder vh;
        // A recycled view already carries its holder in its tag, so inflation and view lookups
        // happen only for new rows.
        if (view == null) {
            view = inflater.inflate(LayoutIds.epg_item, viewGroup, false);
            vh = new EpgViewHolder(view);
            view.setTag(vh);
        } else {
            vh = (EpgViewHolder) view.getTag();
        }

        EpgBean epgItem = programs.get(i);
        // getDate is used as the programme's start and getStartTime as its end; both are formatted
        // with the HHmm pattern resource.
        long programStartTime = epgItem.getDate();
        long programEndTime = epgItem.getStartTime();
        long currentTime = DateUtils.getServerTime();
        // Upper bound for offering a subscription: 24 hours after the current server time.
        long dayAfter = currentTime + TimeUnit.DAYS.toMillis(1);

        String startTime = DateUtils.formatTime(programStartTime, context.getString(ResourceIds2.HHmm));
        String endTime = DateUtils.formatTime(programEndTime, context.getString(ResourceIds2.HHmm));
        vh.timeText.setText(String.format("%s - %s", startTime, endTime));
        vh.nameText.setText(epgItem.getTitle());
        boolean hasArchive = EpgManager.getInstance().isCatchUpChannel(epgItem.getChannelId());
        // Set visible first because a recycled row may still be INVISIBLE from an earlier bind.
        vh.playText.setVisibility(View.VISIBLE);

        // old program
        if (programEndTime < currentTime) {
            if (hasArchive) {
                vh.playText.setText(context.getString(ResourceIds2.playback));
            } else {
                vh.playText.setVisibility(View.INVISIBLE);
            }
        } else {
            // new program
            // only show subscribe program of next 24h
            if (programStartTime > currentTime) {
                if (CategoryVisibility.getInstance().isSubscribeShown()
                        && programStartTime <= dayAfter) {
                    // A positive position is treated as an existing subscription, so the row
                    // offers to cancel it.
                    if (epgItem.getPosition() > 0) {
                        vh.playText.setText(context.getString(ResourceIds2.cancel));
                    } else {
                        vh.playText.setText(context.getString(ResourceIds2.epg_subscribe));
                    }
                } else {
                    vh.playText.setVisibility(View.INVISIBLE);
                }

            } else {
                vh.playText.setText(context.getString(ResourceIds2.is_playing));
            }
        }

        return view;
    }


}
