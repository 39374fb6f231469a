/*
 * Lazily created singleton giving typed access to settings flags, most of them read from and
 * written to the shared PreferenceStore under fixed keys and defaults. Two flags are per account,
 * with keys ending in the current session's account id. The stream CDN and the pending notice are
 * also kept in memory on the instance, and setting a notice pushes it to the notify service.
 */
package settings.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import com.cv.media.c.interfaces.service.notify.INotifyService;
import com.cv.media.server.model.MediaPlayType;
import com.cv.media.lib.common_utils.provider.AppContextHolder;

import app.prefs.PreferenceStore;

import device.session.SessionManager;

import org.apache.commons.lang3.StringUtils;

public class RedHotPrefs {

  private Context context;
  private SharedPreferences prefs;
  private static RedHotPrefs instance;

  private String hostName = null;
  private String streamCdn = null;
  private String pendingNotice = null;
  /**
   * Defaults to MPQ; no method in this class changes it.
   */
  private MediaPlayType defaultQuality = MediaPlayType.MPQ;

  public static RedHotPrefs getInstance() {
    if (instance == null) {
      synchronized (RedHotPrefs.class) {
        if (instance == null) {
          // Built from the application held by AppContextHolder, which must be set before the
          // first call.
          instance = new RedHotPrefs(AppContextHolder.getApplication());
        }
      }
    }
    return instance;
  }

  private RedHotPrefs(Context context) {
    this.context = context;
    prefs = context.getSharedPreferences("RED_HOT_VOD", Context.MODE_PRIVATE);
  }

  public String getStreamCdn() {
    // The cache reloads from the store whenever it is null or empty, so an empty value is never
    // kept.
    if (TextUtils.isEmpty(streamCdn)) {
      streamCdn = PreferenceStore.getInstance().getString("stream_cdn", null);
    }
    return streamCdn;
  }

  /**
   * Reads a per-account key, so it needs SessionManager to hold a session; it stays true until
   * clearFirstInputPwd writes false for that account.
   */
  public boolean isFirstInputPwd() {
    return PreferenceStore.getInstance()
        .getBoolean(
            "setting_first_input_pwd" + SessionManager.getInstance()
                .getSession()
                .getAccountId(),
            true);
  }

  public boolean isNeedStatement() {
    return PreferenceStore.getInstance()
        .getBoolean(
            "setting_need_statement" + SessionManager.getInstance()
                .getSession()
                .getAccountId(),
            true);
  }

  public boolean isScreenSaverEnabled() {
    return PreferenceStore.getInstance().getBoolean("setting_screen_saver", true);
  }

  public void setStreamCdn(String streamCdn) {
    // Updates only the in-memory cache; the stored stream_cdn value stays as it is.
    this.streamCdn = streamCdn;
  }

  public void clearFirstInputPwd() {
    PreferenceStore.getInstance()
        .putBoolean(
            "setting_first_input_pwd" + SessionManager.getInstance()
                .getSession()
                .getAccountId(),
            false);
  }

  public void clearNeedStatement() {
    PreferenceStore.getInstance()
        .putBoolean(
            "setting_need_statement" + SessionManager.getInstance()
                .getSession()
                .getAccountId(),
            false);
  }

  public int getMediaPlayer() {
    // Returns -1 when the key is absent.
    return PreferenceStore.getInstance().getInt("settings_media_player", -1);
  }

  public String getPendingNotice() {
    return pendingNotice;
  }

  public boolean isTrailerCacheEnabled() {
    return PreferenceStore.getInstance().getBoolean("setting_trailer_cache_enable", true);
  }

  public boolean isTrailerAutoPlay() {
    return PreferenceStore.getInstance().getBoolean("setting_trailer_auto_play", true);
  }

  public boolean isTrailerAutoPlayServerAllowed() {
    return PreferenceStore.getInstance().getBoolean("trailer_auto_play_server_allow", true);
  }

  public boolean isProtectExitApp() {
    // Exit protection defaults to off, unlike the other boolean flags here, which default to true.
    return PreferenceStore.getInstance().getBoolean("setting_protect_exit_app", false);
  }

  public void setPendingNotice(String pendingNotice) {
    // Blank text (null, empty or whitespace only) is ignored, so the previous notice stays and no
    // notify call is made.
    if (StringUtils.isBlank(pendingNotice)) return;
    this.pendingNotice = pendingNotice;
    ARouter.getInstance().navigation(INotifyService.class).refreshNotices(this.pendingNotice);
  }

  public void setScreenSaverEnabled(boolean state) {
    PreferenceStore.getInstance().putBoolean("setting_screen_saver", state);
  }

  public void setProtectExitApp(boolean state) {
    PreferenceStore.getInstance().putBoolean("setting_protect_exit_app", state);
  }
}
