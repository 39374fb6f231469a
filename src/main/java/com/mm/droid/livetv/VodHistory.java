/*
 * Keeps the last VOD play position as a "catId,streamId,position" string, cached in a static field
 * and stored in the "vod_history" preferences. Each save also posts the three numbers as a
 * TripleInt on RxBus. Small helpers read and write the recharge-remind time and the first-time
 * flag, and store an encrypted play status with its time. The static block loads the cache on
 * first use of the class, so AppContext.getContext() must be ready by then.
 */
package com.mm.droid.livetv;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.core.AesCrypto;
import app.core.CryptoKeys;
import com.mm.droid.livetv.event.bus.RxBus;
import com.mm.droid.livetv.event.bus.TripleInt;
import timber.log.Timber;

public class VodHistory {
    private static SharedPreferences prefs;

    private static String playPos = "";

    static {
        prefs = AppContext.getContext().getSharedPreferences("vod_history", Context.MODE_PRIVATE);
        playPos = prefs.getString("play_pos", "0,0,0");
        // For example, a stored "12345" becomes "0,0,12345".
        if (!playPos.contains(",")) // pad a value without separators to the three-part form
            playPos = "0,0," + playPos;
    }

    public static void savePlayHistory(String catId, String streamId, long position) {
        // A negative position leaves both the cache and the preferences unchanged.
        if(position < 0) return; // just ignore

        playPos = catId + "," + streamId + "," + position;
        prefs.edit().putString("play_pos", playPos).apply();
        Timber.d("savePlayHisTory  " + playPos);
        // catId and streamId must be decimal integer strings, or Integer.valueOf throws after the
        // value has already been saved; the position is narrowed to int.
        RxBus.getInstance().post(new TripleInt(Integer.valueOf(catId), Integer.valueOf(streamId), (int)position));
    }

    public static String getPlayHistory() {
        // Returns the cached value, which the static block and savePlayHistory keep current.
        if(!TextUtils.isEmpty(playPos))
            return playPos;

        playPos = prefs.getString("play_pos", "0,0,0");

        if (!playPos.contains(",")) // pad a value without separators to the three-part form
            playPos = "0,0," + playPos;
        return playPos;
    }

    public static Long getLastRechargeRemindTime(Context context){
        // Gives 0 until a time has been saved.
        return	context.getSharedPreferences("recharge", Context.MODE_PRIVATE).getLong("last_recharge_remind_time", 0);
    }
    public static Boolean isFirstTime(Context context){
        // Gives true until saveFirstTime writes the flag.
        return	context.getSharedPreferences("first_time_key", Context.MODE_PRIVATE).getBoolean("first_time", true);
    }

    public static void  savePlayStatus(Context context, boolean isPlaying) {
        SharedPreferences cryptoSPs = context.getSharedPreferences("vod_history2", Context.MODE_PRIVATE);
        // Playing and not playing map to two fixed strings, which are AES-encrypted with keys from
        // CryptoKeys and stored as Base64.
        String encrypedData = AesCrypto.encryptToBase64(isPlaying? "1001":"1002",
                CryptoKeys.INSTANCE.getCacheKeyBytes(),
                CryptoKeys.INSTANCE.getAESIVBytes());

        SharedPreferences.Editor editor = cryptoSPs.edit();
        editor.putString("PLAY_STATUS", encrypedData);
        // Records when the status was written, next to the status.
        editor.putLong("LAST_PLAY_TIME", System.currentTimeMillis());
        editor.apply();
    }
    public static void saveFirstTime(Context context, Boolean isFirst){
        SharedPreferences ps	=  context.getSharedPreferences("first_time_key", Context.MODE_PRIVATE);
        SharedPreferences.Editor edt	=	ps.edit();
        edt.putBoolean("first_time", isFirst);
        // commit writes synchronously, unlike the apply calls in the other savers.
        edt.commit();
    }
    public static void saveLastRechargeRemindTime(Context context, long recharge_time){
        SharedPreferences ps	=  context.getSharedPreferences("recharge", Context.MODE_PRIVATE);
        SharedPreferences.Editor edt	=	ps.edit();
        edt.putLong("last_recharge_remind_time", recharge_time);
        edt.apply();
    }

}
