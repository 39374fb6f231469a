/*
 * Turns programme guide entries into catch-up player configs and provides helpers that shift times
 * by one week. toPlaybackItem copies the times, channel id and title from the entry and fills the
 * icon, display name and list position from ChannelManager. toPlaybackMapper returns a function
 * that looks the entry up again in EpgManager by channel, date and start time, then rebuilds the
 * config from that fresh result.
 */
package com.mm.droid.livetv.catchup;

import com.mm.droid.livetv.channel.ChannelManager;
import com.mm.droid.livetv.epg.EpgBean;
import com.mm.droid.livetv.epg.EpgManager;
import com.mm.droid.livetv.model.Channel;

import app.catchup.view.CatchUpConfig;
import app.core.DateUtils;

import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;
import rx.functions.Func1;

public class CatchUpUtils {
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    /**
     * Returns null for a null entry; callers must handle that.
     */
    public static CatchUpConfig toPlaybackItem(EpgBean epg) {
        CatchUpConfig playbackItem = null;
        if (epg != null) {
            playbackItem = new CatchUpConfig();
            playbackItem.setDate(epg.getDate());
            playbackItem.setStartTime(epg.getStartTime());
            playbackItem.setEndTime(epg.getEndTime());
            playbackItem.setChannelId(epg.getChannelId());
            // This name is kept only when the channel lookup below finds nothing; a found channel
            // overwrites it with its display name.
            playbackItem.setChannelName(ChannelManager.getInstance().getChannelName(epg.getChannelId()));
            playbackItem.setTitle(epg.getTitle());

            Channel channel = ChannelManager.getInstance().findChannelById(epg.getChannelId());
            if (channel != null) {
                playbackItem.setIcon(channel.getIco());
                playbackItem.setChannelName(channel.getDname());
                playbackItem.setInAllProgramPos(channel.getInAllProgramPos());
            }
        }
        return playbackItem;
    }

    /**
     * The result is the start of today plus 604,800,000 ms, since seven days are 7 × 86,400,000
     * ms.
     */
    public static long getServerTimeAfterWeek() {
        return DateUtils.getTodayStartMillis() + TimeUnit.DAYS.toMillis(7);
    }

    public static long getServerTimeBeforeWeek() {
        return DateUtils.getTodayStartMillis() - TimeUnit.DAYS.toMillis(7);
    }

    /**
     * The value is treated as milliseconds; there is no overflow check near Long.MAX_VALUE.
     */
    public static long addWeek(long v) {
        return v + TimeUnit.DAYS.toMillis(7);
    }

    public static long subtractWeek(long v) {
        return v - TimeUnit.DAYS.toMillis(7);
    }

    /**
     * A null config maps to null, and if the lookup returns null the mapper also yields null
     * through toPlaybackItem.
     */
    public static Func1<CatchUpConfig, CatchUpConfig> toPlaybackMapper() {
        return new Func1<CatchUpConfig, CatchUpConfig>() {
            @Override
            public CatchUpConfig call(CatchUpConfig item) {
                if (item == null) {
                    return null;
                }

                // Only channel id, date and start time are set, so those three fields are the
                // lookup key.
                EpgBean param = new EpgBean();
                param.setChannelId(item.getChannelId());
                param.setDate(item.getDate());
                param.setStartTime(item.getStartTime());

                EpgBean epg = EpgManager.getInstance().queryEpg(param);
                return toPlaybackItem(epg);
            }
        };
    }
}
