/*
 * Drives a channel list where each row shows a zero-padded channel number, name, logo, favourite
 * and catch-up markers, optional admin text and a pulsing play marker on the channel being played.
 * Items are copied into an internal list by the constructor or setPrograms; getView recycles row
 * views through a ProgramHolder kept in the view's tag, which setSmallEpg and setItemFocused also
 * read back from a row view given by the caller. selectedPosition holds the playing channel's
 * position among all programs, not a row index, and each bind compares it with the channel's own
 * position to show or hide the marker. The pulse animator lives on the holder while its marker is
 * visible, and the adapter also keeps the last one started so reset can stop it.
 */
package com.mm.droid.livetv.osd.recyclerviewadapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.TypefaceUtils;

import com.mm.droid.livetv.ColorRes;
import com.mm.droid.livetv.IntegerIds;
import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.ResourceIds;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.account2.FeatureFlags;
import com.mm.droid.livetv.epg.EpgManager;
import com.mm.droid.livetv.model.Channel;
import com.mm.droid.livetv.util.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;
import org.apache.commons.lang3.StringUtils;

public class ProgramListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * Compared against Channel.getInAllProgramPos, so it matches a channel wherever it appears in
     * a filtered list.
     */
    private int selectedPosition;

    private final List<Channel> sourceList;
    private final List<Channel> items = new ArrayList<>();

    /**
     * Last animator returned by startPulse; cleared by reset.
     */
    private ObjectAnimator pulseAnimator = null;

    /**
     * Pulses alpha between 0.2 and 1 every 1.5 s, reversing forever until cancelled. Only the last
     * animator started is kept, so reset stops just that one.
     */
    private ObjectAnimator startPulse(View view) {
        ObjectAnimator scaleDown = ObjectAnimator.ofFloat(view, "alpha", 0.2f, 1);
        scaleDown.setDuration(1500);
        scaleDown.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDown.setRepeatMode(ObjectAnimator.REVERSE);
        scaleDown.start();
        pulseAnimator = scaleDown;
        return scaleDown;
    }

    /**
     * Stops the pulse of the playing row.
     */
    public void reset() {
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }

    }


    public ProgramListAdapter(Context context, List<Channel> programs) {
        this.context = context;
        // A null or empty list leaves the adapter empty.
        if (programs != null && programs.size() > 0) {
            items.addAll(programs);
        }
        this.sourceList = programs;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces rows and playing position together, then redraws; a null or empty list clears all
     * rows.
     */
    public void setPrograms(List<Channel> list, int selectedPosition) {
        if (items != null) {
            this.selectedPosition = selectedPosition;
            items.clear();
            if (list != null && list.size() > 0) {
                items.addAll(list);
            }

            notifyDataSetChanged();
        }
    }

    /**
     * The view must be a row produced by getView, since its tag is read as the holder; a null view
     * or tag does nothing, and any exception is printed and swallowed.
     */
    public void setSmallEpg(View v, String text) {
        if (v == null)
            return;
        try {
            ProgramHolder holder = null;
            holder = (ProgramHolder) v.getTag();
            if (holder != null)
                holder.smallEpgView.setText(text);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only moves the playing marker; all rows are rebound so the old row loses it and the new one
     * gains it.
     */
    public void setPlayingPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Disables the number text's parent while the row is focused and enables it otherwise.
     */
    public void setItemFocused(View v, boolean play) {
        if (v == null)
            return;
        try {
            ProgramHolder holder = null;
            holder = (ProgramHolder) v.getTag();
            if (holder != null) {
                if (play)

                    ((View) holder.channelIdView.getParent()).setEnabled(false);
                else
                    ((View) holder.channelIdView.getParent()).setEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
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
        ProgramHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(LayoutIds.program_list_item, null);
            // New rows start disabled; setItemFocused later toggles the number's parent, not
            // this view.
            convertView.setEnabled(false);
            holder = new ProgramHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ProgramHolder) convertView.getTag();
        }

        Channel ch = items.get(position);
        // Both branches set size and icon because recycled views carry the last row's values;
        // favourites take their sp size from an integer resource, others use 16 sp.
        if (ch.getIsFavorite() > 0) {
            float size = context.getResources().getInteger(IntegerIds.channelid_favorite_size);
            holder.channelIdView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            holder.favoriteIcon.setVisibility(View.VISIBLE);
        } else {
            holder.channelIdView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.favoriteIcon.setVisibility(View.GONE);
        }

        // Padded to three digits: position 4 gives "5" then "005", 41 gives "42" then "042", 122
        // gives "123" unchanged.
        String id = String.valueOf(ch.getInAllProgramPos() + 1);
        int length = id.length();
        if (length <= 1)
            id = "00" + id;
        else if (length <= 2)
            id = "0" + id;

        holder.channelIdView.setText(id);
        holder.programNameView.setText(ch.getDname());

        // When channels are loaded, blank or null admin text becomes a single space so the view
        // stays visible and keeps its line; otherwise the view is hidden.
        if (AccountManager.getInstance().isChannelLoaded()) {
            String admin = StringUtils.trimToNull(ch.getAdminText());
            holder.adminText.setText(admin != null ? admin : " ");
            holder.adminText.setVisibility(View.VISIBLE);
        } else {
            if (holder.adminText.getVisibility() == View.VISIBLE)
                holder.adminText.setVisibility(View.GONE);
        }

        // Catch-up state is asked of the EPG manager by channel id on every bind.
        boolean hasCatchUp = EpgManager.getInstance().isCatchUpChannel(ch.getChannelId());
        int pos = ch.getInAllProgramPos();
        if (hasCatchUp)
            holder.playbackIcon.setVisibility(View.VISIBLE);
        else
            holder.playbackIcon.setVisibility(View.GONE);

        String ico = ch.getIco();

        // The transparent colour resource is passed to the loader while the logo loads.
        GlideImageLoader.loadImageByUrl(this.context, ico, ColorRes.transparent, holder.channelIcon);

        // With selectedPosition 7, only the channel whose all-program position is 7 shows the
        // marker; others get INVISIBLE, which keeps their layout space.
        int visibility = selectedPosition == pos ? View.VISIBLE : View.INVISIBLE;
        // Acts only on a visibility change, so rebinding the playing row does not restart its
        // pulse, and hiding the marker cancels the holder's animator.
        if (holder.playImage.getVisibility() != visibility) {
            holder.playImage.setVisibility(visibility);
            if (visibility == View.VISIBLE) {
                if (holder.pulse == null)
                    holder.pulse = startPulse(holder.playImage);
            } else {
                if (holder.pulse != null) {
                    holder.pulse.cancel();
                    holder.pulse = null;
                }
            }
        }

        return convertView;
    }

    private class ProgramHolder {
        private TextView channelIdView;
        private ImageView favoriteIcon;
        private TextView programNameView;
        private ImageView playImage;

        private TextView adminText;

        /**
         * Non-null while this row's play marker is pulsing.
         */
        private ObjectAnimator pulse = null;
        private ImageView channelIcon;

        private TextView smallEpgView;

        private ImageView playbackIcon;

        private ProgramHolder(View view) {
            channelIdView = (TextView) view.findViewById(ResourceIds.tv_channel_id);
            favoriteIcon = (ImageView) view.findViewById(ResourceIds.image_favorite);
            playImage = (ImageView) view.findViewById(ResourceIds.program_item_play_image);
            channelIcon = (ImageView) view.findViewById(ResourceIds.program_icons);
            adminText = (TextView) view.findViewById(ResourceIds.program_admin_text);
            programNameView = (TextView) view.findViewById(ResourceIds.program_item_name);
            smallEpgView = (TextView) view.findViewById(ResourceIds.tv_smallepg);
            playbackIcon = (ImageView) view.findViewById(ResourceIds.iv_play_back);

            if (FeatureFlags.getInstance().isEnabled()) {
                TypefaceUtils.applyLight(channelIdView);
                TypefaceUtils.applyLight(programNameView);
                TypefaceUtils.applyLight(adminText);
                TypefaceUtils.applyLight(smallEpgView);
            } else {
                TypefaceUtils.applyRegular(channelIdView);
                TypefaceUtils.applyBold(programNameView);
                TypefaceUtils.applyBold(adminText);
                TypefaceUtils.applyLight(smallEpgView);
            }

        }
    }

}
