/*
 * Sets up the app process: on create it records the shorter screen side and installs a MetaConfig,
 * with a server URL list and an empty callback, on the shared MetaManager singleton.
 * attachBaseContext runs the preAttach hook before the framework attaches the base context.
 */
package com.cv.mobile.m.meta.vod.app;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import shared.media.core.common.app.context.AppContextProvider;
import shared.media.core.common.hook.application.AppInitializer;
import shared.media.core.data.meta.client.config.MetaConfig;
import shared.media.core.data.meta.client.manager.MetaManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MetaApplication extends Application implements AppInitializer {
  public static final String TAG = MetaApplication.class.getSimpleName();

  @Override
  public void onCreate() {
    super.onCreate();
    Log.d(TAG, "------MetaApplication onCreate start------");
    DisplayMetrics displayMetrics = AppContextProvider.getContext().getResources().getDisplayMetrics();
    // Keeps the smaller of width and height, so the value is the same in portrait and landscape;
    // for example, 1080x2340 stores 1080.
    b.w.a_2.e_4 = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
    Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);

    //初始化MetaManager
    MetaConfig config = new MetaConfig();
    config.serverUrls = new ArrayList<>();
    String sk = "http://api1.service.example:8880,http://api2.service.example:8880";
    // Splits the comma-separated string into one URL per entry, which gives two URLs here; an
    // empty string would leave serverUrls null rather than an empty list.
    List<String> l = TextUtils.isEmpty(sk) ? null : Arrays.asList(sk.split(","));
    config.serverUrls = l;
    config.callback = new MetaConfig.Callback() { };
    MetaManager.INSTANCE.config = config;
  }

  @Override
  public void preAttach(){

  }

  public void onInit() {
  }

  @Override
  public void attachBaseContext(Context base) {
    // The hook runs before super.attachBaseContext, so whatever preAttach does cannot rely on the
    // base context yet.
    preAttach();
    super.attachBaseContext(base);
  }
}
