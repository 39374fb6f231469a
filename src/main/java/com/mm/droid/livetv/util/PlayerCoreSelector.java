/*
 * Chooses a video player core for a channel and returns a triple of the core code, whether IJK may
 * use MediaCodec, and an integer that is 3 unless the channel's play attributes contain ar_fit, in
 * which case it is 0. Core codes are 0 for cp_exo, 1 for cp_amp and 2 for cp_ijk, with -1 for
 * anything else. The choice is tried in order: a system property, then the account config, then
 * config attributes refined by the channel's play attributes. Helpers also report the chosen
 * player name and the quick-play flag.
 */
package com.mm.droid.livetv.util;

import android.os.SystemProperties;
import android.text.TextUtils;

import com.mm.droid.livetv.AuthManager;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.device.DeviceManager;
import com.mm.droid.livetv.model.Channel;
import org.apache.commons.lang3.tuple.Triple;
import org.apache.commons.lang3.tuple.ImmutableTriple;
import timber.log.Timber;

public class PlayerCoreSelector {
    public static Triple<Integer, Boolean, Integer> choosePlayerCore(Channel channel) {
        boolean enable_ijk_mediacodec = true;
        int parentalLock = 3;
        int playerCore = 2;
        // Any exception returns whatever values were set before it, so a failure after the ar_fit
        // check still keeps that result.
        try {
            if (channel.getPlayAttr() != null && org.apache.commons.lang3.StringUtils.containsIgnoreCase(channel.getPlayAttr(), "ar_fit")) {
                parentalLock = 0;
            }

            // 1. control by config property
            try {
                // A valid property wins outright, and the per-channel options are not consulted.
                // For example, property cp_exo gives (0, true, 3) even for a cp_amp channel.
                playerCore = parsePlayerType(SystemProperties.get("live.cfg.player.type", "cp_unknown"));
                if (isValidPlayerType(playerCore)) {
                    return new ImmutableTriple<>(playerCore, enable_ijk_mediacodec, parentalLock);
                }
            } catch (Exception e) {
                Timber.e(e);
            }
            // then by the configured player type
            playerCore = parsePlayerType(AccountManager.getInstance().getCfgString("live_player_type", "cp_unknown"));
            if (isValidPlayerType(playerCore)) {
                return new ImmutableTriple<>(playerCore, enable_ijk_mediacodec, parentalLock);
            }

            // 2. default player from the config attributes
            if (AuthManager.isCfgAttrContains("cp_amp")) {
                playerCore = 1;
            } else if (AuthManager.isCfgAttrContains("cp_exo")) {
                playerCore = 0;
            } else { //default to IJK
                playerCore = 2;
            }
            Timber.i("Video: default core player[%s]", playerCore);
            if (!TextUtils.isEmpty(channel.getPlayAttr())) {
                // When dc_s805_sw is present, the cp_ options below are skipped even if the
                // hardware is not Meson8B, leaving the config-attribute default.
                if (org.apache.commons.lang3.StringUtils.containsIgnoreCase(channel.getPlayAttr(), "dc_s805_sw")) { // handle s805 software decoding
                    if (DeviceManager.getInstance().getBuildInfo() != null) {
                        if (org.apache.commons.lang3.StringUtils.contains(DeviceManager.getInstance().getBuildInfo().getHardware(),
                                "Meson8B")) {
                            playerCore = 2;
                            enable_ijk_mediacodec = false;
                            Timber.i("Video: Software decoder enabled for s805 on IjkMediaPlayer");
                        }
                    } else {
                        Timber.e("Video: Can't get build info to config option dc_s805_sw");
                    }
                } else { // per-channel player core options

                    if (org.apache.commons.lang3.StringUtils.containsIgnoreCase(channel.getPlayAttr(), "cp_amp")) {
                        playerCore = 1;
                        Timber.i("Video: Default Hardware decoder enabled on AndroidMediaPlayer");
                    } else if (org.apache.commons.lang3.StringUtils.containsIgnoreCase(channel.getPlayAttr(), "cp_ijk")) {
                        playerCore = 2;
                        Timber.i("Video: Default Hardware decoder enabled on AndroidMediaPlayer");
                    } else if (org.apache.commons.lang3.StringUtils.containsIgnoreCase(channel.getPlayAttr(), "cp_exo")) {
                        playerCore = 0;
                        Timber.i("Video: OMX Hardware decoder enabled on AndroidMediaPlayer");
                    } else if (org.apache.commons.lang3.StringUtils.containsIgnoreCase(channel.getPlayAttr(), "dc_ijk_soft")) {
                        playerCore = 2;
                        enable_ijk_mediacodec = false;
                        Timber.i("Video: PV_PLAYER__IjkMediaPlayer  setHardwareDecoder(false)");
                    }
                }
            }
            return new ImmutableTriple<>(playerCore, enable_ijk_mediacodec, parentalLock);
        } catch (Exception e) {
            return new ImmutableTriple<>(playerCore, enable_ijk_mediacodec, parentalLock);
        }
    }

    public static int parsePlayerType(String playerTypeString) {
        // Matching here is exact and case-sensitive, unlike the case-insensitive channel checks
        // above. cp_unknown and any other text give -1.
        switch (playerTypeString) {
            case "cp_amp":
                return 1;
            case "cp_exo":
                return 0;
            case "cp_ijk":
                return 2;
            default:
                return -1;
        }
    }

    /**
     * The player core named by the system property, else by the config, for the play statistics,
     * e.g. "cp_ijk"; "cp_unknown" when neither names a valid one.
     */
    public static String getPlayerDescription() {
        String playerType = SystemProperties.get("live.cfg.player.type", "cp_unknown");
        if (isValidPlayerType(parsePlayerType(playerType))) {
            return playerType;
        }
        // The config string is returned as stored, without checking that it names a valid core.
        return AccountManager.getInstance().getCfgString("live_player_type", "cp_unknown");
    }

    public static int getQuickPlayFlag() {
        // Reads live_quick_play from the account config, defaulting to 1.
        return AccountManager.getInstance().getCfgInt("live_quick_play", 1);
    }


    public static boolean isValidPlayerType(int playerType) {
        return playerType == 1 || playerType == 2
                || playerType == 0;
    }
}
