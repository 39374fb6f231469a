/*
 * Backs a channel list in which each row shows a zero-padded channel number, the name, optional
 * admin text, a catch-up marker, a playing marker and the channel icon. The displayed list is a
 * copy that setPrograms replaces. Numbering comes from each channel's place in the full list
 * passed at construction, so a filtered list keeps its full-list numbers. The playing marker
 * matches each channel's stored position in the full list against the playing position.
 */
package com.mm.droid.livetv.osd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.droid.livetv.ColorRes;
import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.ResourceIds;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.epg.EpgManager;
import com.mm.droid.livetv.model.Channel;
import com.mm.droid.livetv.util.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;
import org.apache.commons.lang3.StringUtils;

public class ProgramListAdapter2 extends BaseAdapter {
    /**
     * The rows actually shown; allPrograms is kept only for numbering.
     */
    private final List<Channel> programs = new ArrayList<>();
    private final List<Channel> allPrograms;
    private Context context;
    private LayoutInflater inflater;
    private ImageView playingIcon;
    /**
     * Compared with each channel's position in the full list, not with the row index.
     */
    private int playingPosition;


    public ProgramListAdapter2(Context context, List<Channel> allPrograms) {
        this.context = context;
        programs.addAll(allPrograms);
        this.allPrograms = allPrograms;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Replaces the rows with a copy of the given list and sets the playing position, refreshing
     * once for both.
     */
    public void setPrograms(List<Channel> programs, int lastPlayingPosition) {
        if (this.programs == null) {
            return;
        }
        this.playingPosition = lastPlayingPosition;
        this.programs.clear();
        this.programs.addAll(programs);
        notifyDataSetChanged();
    }

    public void setPlayingPosition(int playingPosition) {
        this.playingPosition = playingPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return programs.size();
    }

    @Override
    public Object getItem(int position) {
        return programs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ProgramViewHolder holder;
        if (view == null) {
            // Inflated with no parent, so the layout parameters on the item's root are not
            // applied.
            view = inflater.inflate(LayoutIds.program_list_item, null);
            holder = new ProgramViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ProgramViewHolder) view.getTag();
        }
        Channel channel = programs.get(position);
        // Number is the channel's index in the full list plus one, padded to three digits: 7
        // becomes "007", 42 becomes "042", 123 and 1234 stay as they are. A channel missing from
        // the full list gets index -1 and shows "000".
        int num = allPrograms.indexOf(channel) + 1;
        String ns = String.valueOf(num);
        if (ns.length() <= 1) {
            ns = "00" + ns;
        } else if (ns.length() <= 2) {
            ns = "0" + ns;
        }
        String name = ns + "  " + channel.getDname();
        holder.nameView.setText(name);
        // Blank or all-whitespace admin text becomes a single space, so the view stays visible but
        // empty.
        if (AccountManager.getInstance().isChannelLoaded()) {
            String adminText = channel.getAdminText();
            adminText = StringUtils.trimToNull(adminText);
            holder.adminTextView.setText(adminText == null ? " " : adminText);
            holder.adminTextView.setVisibility(View.VISIBLE);
        } else {
            // Until channels are loaded the admin text is hidden, which also clears it from a
            // recycled row.
            if (holder.adminTextView.getVisibility() == View.VISIBLE) {
                holder.adminTextView.setVisibility(View.GONE);
            }
        }

        if (EpgManager.getInstance().isCatchUpChannel(channel.getChannelId())) {
            holder.playbackImage.setVisibility(View.VISIBLE);
        } else {
            holder.playbackImage.setVisibility(View.GONE);
        }


        int pos = channel.getInAllProgramPos();
        // INVISIBLE rather than GONE keeps the play icon's space, so names stay aligned whether or
        // not a row is playing.
        int newVisibility = (playingPosition == pos) ? View.VISIBLE : View.INVISIBLE;

        holder.playImage.setVisibility(newVisibility);
        if (newVisibility == View.VISIBLE) {
            playingIcon = holder.playImage;
        }


        String currichoUrl = channel.getIco(); // 频道图标

        // The icon is loaded on every bind with a transparent placeholder, replacing whatever a
        // recycled row showed.
        GlideImageLoader.loadImageByUrl(context,
                currichoUrl, ColorRes.transparent, holder.iconsView);
        return view;
    }

    private class ProgramViewHolder {
        private ImageView playImage, iconsView, playbackImage;
        private TextView adminTextView, nameView;

        private ProgramViewHolder(View itemView) {
            playImage = (ImageView) itemView.findViewById(ResourceIds.program_item_play_image);
            iconsView = itemView
                    .findViewById(ResourceIds.program_icons);
            adminTextView = (TextView) itemView.findViewById(ResourceIds.program_admin_text);
            nameView = (TextView) itemView.findViewById(ResourceIds.program_item_name);
            playbackImage = itemView.findViewById(ResourceIds.iv_play_back);
        }
    }
}
