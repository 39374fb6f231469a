/*
 * Firebase Analytics listener for StatisticsProxy. It screens the event name and each parameter
 * key against the remote FirebaseConfig, converts the surviving parameters into a Bundle according
 * to their value types, and logs the event. The config is read again on every check, so changes to
 * the switch or the blacklists apply from the next event. analytics stays null until initialize
 * runs; StatisticsProxy calls initialize before it sets its ready flag, and only after that do
 * setUserId and logEvent get through.
 */
package com.cv.media.firebase;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import app.log.Logger;
import app.config2.ConfigManager;
import app.model.FirebaseConfig;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;
import java.util.Map;

public class FirebaseTracker implements StatisticsProxy.StatisticsListener{

    private final static String TAG = "b";

    private FirebaseTracker(){}

    static volatile FirebaseTracker instance;

    private FirebaseAnalytics analytics;

    public static FirebaseTracker getInstance(){
        if(instance == null){
            synchronized (FirebaseTracker.class){
                if(instance == null){
                    instance = new FirebaseTracker();
                }
            }
        }
        return instance;
    }


    /**
     * An event is blocked when its name is empty, when there is no config, when the Firebase
     * switch is off, or when the name is in blacklist_event. A null blacklist blocks nothing.
     */
    private boolean isEventBlocked(String event) {
        if (TextUtils.isEmpty(event)) return true;
        FirebaseConfig firebase = ConfigManager.getInstance().getFirebaseConfig();
        if (firebase == null || !firebase.isFirebaseSwitch()) return true;
        List<String> blacklist = firebase.getBlacklist_event();
        return blacklist != null && blacklist.contains(event);
    }

    /**
     * The same rules are applied to a single key using blacklist_key. A blocked key is left out of
     * the bundle while the rest of the event is still sent.
     */
    private boolean isKeyBlocked(String key) {
        if (TextUtils.isEmpty(key)) return true;
        FirebaseConfig firebase = ConfigManager.getInstance().getFirebaseConfig();
        if (firebase == null || !firebase.isFirebaseSwitch()) return true;
        List<String> blacklist = firebase.getBlacklist_key();
        return blacklist != null && blacklist.contains(key);
    }

    private Bundle toBundle(Map<String, ? extends Object> params) {
        // count includes only keys that passed isKeyBlocked, so blocked keys do not count toward
        // the 25 warning.
        int count = 0;
        Bundle bundle = new Bundle();
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                if (isKeyBlocked(key)) continue;

                count++;
                Object value = params.get(key);
                // A null value is stored as an empty string, so its key still shows up in the
                // event.
                if (value == null) {
                    bundle.putString(key, "");
                } else if (value instanceof String) {
                    bundle.putString(key, (String) value);
                } else if (value instanceof Double) {
                    bundle.putDouble(key, (Double) value);
                } else if (value instanceof Long) {
                    bundle.putLong(key, (Long) value);
                } else if (value instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean) value);
                } else if (value instanceof Integer) {
                    bundle.putInt(key, (Integer) value);
                } else if (value instanceof Float) {
                    bundle.putFloat(key, (Float) value);
                } else if (value instanceof Character) {
                    bundle.putChar(key, (Character) value);
                } else if (value instanceof Parcelable) {
                    bundle.putParcelable(key, (Parcelable) value);
                } else {
                    // 不支持类型转换为String类型
                    bundle.putString(key, value.toString());
                    // The fallback string is kept in the bundle; this line only logs the offending
                    // key and value.
                    Logger.error(TAG, "un-support convert object type [" + key + " = " + value + "]");
                }
            }
        }

        // This is a warning only and nothing is trimmed: with 30 allowed keys it logs count[30]
        // and the bundle still carries all 30.
        if (count > 25) {

            Logger.errorFormat(TAG, "the data reported to firebase exceeds 25, count[%s]", count);
        }

        return bundle;
    }

    @Override
    public void setUserId(String uid) {
        analytics.setUserId(uid);
    }

    @Override
    public void initialize(StatisticsProxy.InitConfig config) {

        analytics = FirebaseAnalytics.getInstance(config.application);
    }

    @Override
    public void logEvent(Context context, String event, Map<String, ? extends Object> params) {
        // A blocked event returns before toBundle, so no key checks or conversions run for it.
        if (isEventBlocked(event)) return;

        Bundle bundle = toBundle(params);
        analytics.logEvent(event, bundle);
    }
}
