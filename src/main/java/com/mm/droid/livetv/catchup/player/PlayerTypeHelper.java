/*
 * Lazily created singleton that decides which player type catch-up playback uses and whether its
 * reported position is trusted. getPlayerType checks a user config value first, then an expression
 * from config evaluated by ConfigParser, then a default. applyDeviceOverrides may change that
 * default from 1 to 2 based on the CPU hardware name and SDK level. The change only affects calls
 * made after it, so it must run before any lookup that should see the device default.
 */
package com.mm.droid.livetv.catchup.player;

import android.os.Build;
import android.text.TextUtils;

import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.device.DeviceManager;
import com.mm.droid.livetv.device.HardwareInfo;
import com.mm.droid.livetv.script.eval.ConfigParser;
import org.apache.commons.lang3.StringUtils;
import timber.log.Timber;


public class PlayerTypeHelper {
    private static PlayerTypeHelper instance;

    private int defaultPlayerType = 1;
    private boolean positionTrusted = false;

    private PlayerTypeHelper() {}

    public static PlayerTypeHelper getInstance() {
        if(instance == null) {
            // The second check inside the class lock means two threads that both saw null still
            // create only one instance.
            synchronized (PlayerTypeHelper.class) {
                if(instance == null) {
                    instance = new PlayerTypeHelper();
                }
            }
        }

        return instance;
    }

    public int getPlayerType() {
        // -1 means unset. Any other value, including 0, is returned as it is.
        int playerType = AccountManager.getInstance().getCfgInt("catchup_player_type", -1);
        if(playerType != -1) {
            Timber.i("XXXXXXXXXXXXXX cupp user cfg type[%s]", playerType);
            return playerType;
        }

        String luaPlayerType = AccountManager.getInstance().getCfgString("lua_cupps", "");
        if(!TextUtils.isEmpty(luaPlayerType)) {
            // The config string is evaluated with a new Build instance passed in. A null or -1
            // result means no choice, and the lookup falls through to the default.
            Integer specified = ConfigParser.parse(luaPlayerType, Integer.class, new Build());
            if(specified != null && specified != -1) {
                Timber.i("XXXXXXXXXXXXXX cupp lua cfg type[%s]", specified);
                return specified;
            }
        }

        Timber.i("XXXXXXXXXXXXXX cupp default cfg type[%s]", defaultPlayerType);
        return defaultPlayerType;
    }

    public void applyDeviceOverrides() {
        HardwareInfo hwInfo = DeviceManager.getInstance().getHardwareInfo();
        if(hwInfo == null) {
            return;
        }

        String cpuHardware = hwInfo.getCpuHardware();
        // Case-insensitive substring test on the CPU hardware name. A null name matches neither
        // branch.
        if(StringUtils.containsIgnoreCase(cpuHardware, "rockchip")) {
            // Only SDK 23 (M) and above switch the default to 2. Older releases keep 1.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                Timber.i("rockchip with SDK[%d],player type[%s]", android.os.Build.VERSION.SDK_INT, "ijkmediaplayer");
                defaultPlayerType = 2;
                positionTrusted = false;
            } else {
                Timber.i("rockchip with SDK[%d],use default player", android.os.Build.VERSION.SDK_INT);
            }
        } else if(StringUtils.containsIgnoreCase(cpuHardware, "amlogic")) {
            // This hardware family also needs SDK 23 or above and a device brand other than the
            // excluded one, compared ignoring case.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && !StringUtils.equalsIgnoreCase(Build.BRAND, "BTV")) {
                Timber.i("amlogic with SDK[%d] not btv,player type[%s]", android.os.Build.VERSION.SDK_INT, "ijkmediaplayer");
                defaultPlayerType = 2;
                positionTrusted = false;
            } else {
                Timber.i("amlogic with SDK[%d],use default player", android.os.Build.VERSION.SDK_INT);
            }
        }
    }

    public boolean isPositionTrusted() {
        // A config value for this key, when present, overrides the stored flag.
        return AccountManager.getInstance().getCfgBoolean("player_catchup_position_trusted", positionTrusted);
    }
}
