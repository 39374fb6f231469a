/*
 * Decides whether a programme guide entry can be played back from the past and, when it can, opens
 * the catch-up player for it. The checks run in a fixed order: entries that are null, lack a
 * channel, are 14 or more days old, or have not started yet are rejected without a message. Later
 * checks show a toast when the channel has no catch-up or the entry is older than seven days. Only
 * an entry that passes every check is turned into a player config by CatchUpUtils and launched.
 */
package com.mm.droid.livetv.catchup;

import android.content.Context;
import android.text.TextUtils;

import com.mm.droid.livetv.ResourceIds2;
import com.mm.droid.livetv.catchup.player.CatchUpPlayerActivity;
import com.mm.droid.livetv.epg.EpgBean;
import com.mm.droid.livetv.epg.EpgManager;
import com.mm.droid.livetv.time.ServerClock;
import com.mm.droid.livetv.util.ToastUtil;

import java.util.concurrent.TimeUnit;

public class CatchUpPlayHandler implements CatchUpFilter {
    private Context context;

    public CatchUpPlayHandler(Context context) {
        this.context = context;
    }

    @Override
    public boolean isCatchUpAvailable(EpgBean epg) {
        if (epg == null) {
            return false;
        }

        if (TextUtils.isEmpty(epg.getChannelId())) {
            return false;
        }

        // Server time is used rather than device time, so a wrong device clock does not change the
        // result.
        if (epg.getDate() <= ServerClock.getInstance().currentTimeMillis() - TimeUnit.DAYS.toMillis(14)) {
            return false;
        }

        // An entry whose start time is not strictly later than its date value is rejected here.
        if (epg.getStartTime() <= epg.getDate()) {
            return false;
        }

        if (epg.getStartTime() > ServerClock.getInstance().currentTimeMillis()) {
            return false;
        }

        // The toast checks come after the silent ones, so the user only sees a message for entries
        // that are otherwise playable.
        if (!EpgManager.getInstance().isCatchUpChannel(epg.getChannelId())) {
            ToastUtil.showToastById(context, ResourceIds2.playback_not_supported);
            return false;
        }

        // This fires for dates from 7 up to 14 days back; for example, an entry 10 days old passes
        // the 14-day check above but is refused here with a toast.
        if (epg.getDate() <= ServerClock.getInstance().currentTimeMillis() - TimeUnit.DAYS.toMillis(7)) {
            ToastUtil.showToastById(context, ResourceIds2.playback_out_of_range);
            return false;
        }

        // Returning true means the player has already been launched, not just that the entry
        // qualifies.
        CatchUpPlayerActivity.launch(context, CatchUpUtils.toPlaybackItem(epg), CatchUpUtils.toPlaybackMapper());
        return true;
    }
}
