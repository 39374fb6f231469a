package com.mm.droid.livetv.util;

import android.os.SystemProperties;
import android.text.TextUtils;

import com.mm.droid.livetv.AuthManager;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.device.DeviceManager;
import com.mm.droid.livetv.model.Channel;
import m.a.a.c.StringUtils;
import m.a.a.c.p.Triple;
import m.a.a.c.p.b_2;
import p.a.a_2;

public class PlayerCoreSelector {
    /**
     * Returns (player core, IJK mediacodec enabled, parental lock); cores are 0 for cp_exo, 1 for
     * cp_amp, 2 for cp_ijk.
     */
    public static Triple<Integer, Boolean, Integer> choosePlayerCore(Channel channel) {
        boolean enable_ijk_mediacodec = true;
        int parentalLock = 3;
        int playerCore = 2;
        try {
            // A channel whose play attributes contain "ar_fit" gets parentalLock 0, whichever core
            // is chosen later.
            if (channel.getPlayAttr() != null && StringUtils.c(channel.getPlayAttr(), "ar_fit")) {
                parentalLock = 0;
            }

            // 1. control by config property
            try {
                // The system property wins over everything; an unknown value parses to -1 and
                // falls through.
                playerCore = parsePlayerType(SystemProperties.get("live.cfg.player.type", "cp_unknown"));
                if (isValidPlayerType(playerCore)) {
                    return new b_2<>(playerCore, enable_ijk_mediacodec, parentalLock);
                }
            } catch (Exception e) {
                a_2.d(e);
            }
            // then by the configured player type
            playerCore = parsePlayerType(AccountManager.getInstance().getCfgString("live_player_type", "cp_unknown"));
            if (isValidPlayerType(playerCore)) {
                return new b_2<>(playerCore, enable_ijk_mediacodec, parentalLock);
            }

            // 2. default player from the config attributes
            if (AuthManager.isCfgAttrContains("cp_amp")) {
                playerCore = 1;
            } else if (AuthManager.isCfgAttrContains("cp_exo")) {
                playerCore = 0;
            } else { //default to IJK
                playerCore = 2;
            }
            a_2.f("Video: default core player[%s]", playerCore);
            // Per-channel attributes can override the default only when neither the property nor
            // the config named a valid core.
            if (!TextUtils.isEmpty(channel.getPlayAttr())) {
                // dc_s805_sw takes precedence over the cp_* channel options, and it forces
                // software IJK only on Meson8B hardware.
                if (StringUtils.c(channel.getPlayAttr(), "dc_s805_sw")) { // handle s805 software decoding
                    if (DeviceManager.getInstance().getBuildInfo() != null) {
                        if (StringUtils.a(DeviceManager.getInstance().getBuildInfo().getHardware(),
                                "Meson8B")) {
                            playerCore = 2;
                            enable_ijk_mediacodec = false;
                            a_2.f("Video: Software decoder enabled for s805 on IjkMediaPlayer");
                        }
                    } else {
                        a_2.c("Video: Can't get build info to config option dc_s805_sw");
                    }
                } else { // per-channel player core options

                    if (StringUtils.c(channel.getPlayAttr(), "cp_amp")) {
                        playerCore = 1;
                        a_2.f("Video: Default Hardware decoder enabled on AndroidMediaPlayer");
                    } else if (StringUtils.c(channel.getPlayAttr(), "cp_ijk")) {
                        playerCore = 2;
                        a_2.f("Video: Default Hardware decoder enabled on AndroidMediaPlayer");
                    } else if (StringUtils.c(channel.getPlayAttr(), "cp_exo")) {
                        playerCore = 0;
                        a_2.f("Video: OMX Hardware decoder enabled on AndroidMediaPlayer");
                    } else if (StringUtils.c(channel.getPlayAttr(), "dc_ijk_soft")) {
                        playerCore = 2;
                        enable_ijk_mediacodec = false;
                        a_2.f("Video: PV_PLAYER__IjkMediaPlayer  setHardwareDecoder(false)");
                    }
                }
            }
            return new b_2<>(playerCore, enable_ijk_mediacodec, parentalLock);
        } catch (Exception e) {
            // Any failure returns whatever values were set so far, so the caller always gets a
            // triple.
            return new b_2<>(playerCore, enable_ijk_mediacodec, parentalLock);
        }
    }

    /**
     * Unknown strings map to -1, which isValidPlayerType rejects.
     */
    public static int parsePlayerType(String playerTypeString) {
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

    public static int getQuickPlayFlag() {
        return AccountManager.getInstance().getCfgInt("live_quick_play", 1);
    }


    public static boolean isValidPlayerType(int playerType) {
        return playerType == 1 || playerType == 2
                || playerType == 0;
    }
}
