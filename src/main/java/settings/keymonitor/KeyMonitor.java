/*
 * Process-wide key dispatcher holding an ordered list of key handlers: a screen-saver idle timer
 * created with the monitor, plus an optional digit-sequence password listener. Keys reach the
 * handlers only after setEnabled(true), and each handler is offered the key in list order until
 * one returns true. The idle timeout is the lock_screen_time_interval preference in minutes, with
 * 10 used when it is missing or not positive.
 */
package settings.keymonitor;

import android.view.KeyEvent;
import android.view.View;

import app.prefs.PreferenceStore;

import com.cv.media.c.interfaces.service.settings.KeyPasswordCallback;
import com.cv.media.lib.common_utils.io.CloseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 键值监听器 目标 1）识别按键密码输入。 2) 待机取消
 */
public class KeyMonitor implements View.OnKeyListener {
  private static final String TAG = KeyMonitor.class.getSimpleName();

  private boolean enabled = false;
  /**
   * Handlers in dispatch order; the screen saver is added first in the constructor, so it sees
   * each key before the password listener.
   */
  private List<KeyHandler> listeners = new ArrayList<>();

  private static KeyMonitor instance;

  private ScreenSaverStrategy screenSaver;

  public static KeyMonitor getInstance() {
    if (instance == null) {
      synchronized (KeyMonitor.class) {
        if (instance == null) instance = new KeyMonitor();
      }
    }
    return instance;
  }

  private KeyMonitor() {
    // 屏保
    int time =PreferenceStore.getInstance().getInt("lock_screen_time_interval",-1);
    // The default of -1, or a stored 0, falls back to a 10-minute timeout.
    if ( time <= 0) {
      screenSaver = new ScreenSaverStrategy(10);
    } else {
      screenSaver = new ScreenSaverStrategy(time);
    }
    registerScreenSaver();
  }

  private void registerScreenSaver() {
    if (listeners.contains(screenSaver)) return;
    // 添加到队列
    listeners.add(screenSaver);
    screenSaver.start();
  }

  /**
   * 启用按键识别服务
   * @param enabled 启用标志
   */
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * Re-reads the timeout preference with the same 10-minute fallback and applies it to the running
   * screen saver without restarting its timer.
   */
  public void refreshTimeout() {
    int time =PreferenceStore.getInstance().getInt("lock_screen_time_interval",-1);
    if ( time <= 0) {
      time = 10;
    }
    if (screenSaver != null) {
      screenSaver.setTimeoutMinutes(time);
    }
  }

  /**
   * 移除密码解锁监听
   */
  public void removePasswordListener() {
    // Uses the current listener reference; when none was added, the lookup finds nothing and the
    // method returns early.
    int idx = listeners.indexOf(passwordListener);
    if (idx == -1) return;
    // 移除
    listeners.remove(idx);
    // 释放可释放资源
    CloseUtils.closeQuietly(passwordListener);
    passwordListener = null;
  }

  private KeyPasswordListener passwordListener;
  /**
   * 添加密码按键监听
   *
   * @param callback 密码匹配时回调
   */
  public void addPasswordListener(
          KeyPasswordCallback callback) {
    passwordListener = new KeyPasswordListener("98", callback);
    // 添加到队列
    if ( listeners.contains(passwordListener)) return;
    listeners.add(passwordListener);
    passwordListener.start();
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    if (enabled) {
      for (KeyHandler l : listeners) {
        if (l.onKey(v, keyCode, event))
          return true;
      }
    }
    return false;
  }
}
