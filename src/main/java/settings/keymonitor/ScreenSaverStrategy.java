/*
 * Tracks user idle time and opens the screen saver once the timeout passes. Every key press stamps
 * lastActivityTime; after start, a Timer thread runs IdleCheckTask at once and then every 30
 * seconds, comparing elapsed time with timeoutMs. Instead of launching, the task restarts the idle
 * clock while the player wake lock is held, the app is in the background or no account is logged
 * in. When a live service exists, it also restarts the clock during live playback.
 */
package settings.keymonitor;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import app.log.Logger;
import com.alibaba.android.arouter.launcher.ARouter;

import com.cv.media.c.interfaces.service.account.IAccountSerivce;
import com.cv.media.c.interfaces.service.live.ILiveService;
import com.cv.media.lib.common_utils.app.AppManager;
import com.cv.media.m.settings.app.SettingsApplication;
import com.cv.media.m.settings.screensaver.ScreenSaverActivity;

import device.session.WakeLockManager;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import settings.prefs.RedHotPrefs;

/**
 * 时间过期策略 时间过期跳转屏保
 */
public class ScreenSaverStrategy implements KeyHandler {
  private Timer timer;
  private long lastActivityTime;
  private long timeoutMs;
  /**
   * With 30-second checks, the screen saver starts up to about 30 seconds after the timeout is
   * reached.
   */
  private final int checkIntervalMs = 30 * 1000;

  public ScreenSaverStrategy(int timeoutMinutes) {
    // Minutes to milliseconds; for example, 10 minutes gives 600000 ms.
    this.timeoutMs = timeoutMinutes * 60 * 1000;
  }

  private class IdleCheckTask extends TimerTask {
    @Override
    public void run() {
      long iddleTime = System.currentTimeMillis() - lastActivityTime;

      // Negative idle time, or idle time more than one minute past the timeout, restarts the clock
      // instead of launching: with a 10-minute timeout, 615000 ms goes on to launch while 700000
      // ms (over 660000) resets.
      if (iddleTime < 0 || iddleTime > timeoutMs + 1 * 60 * 1000) {
        lastActivityTime = System.currentTimeMillis();
        return;
      }

      // 没有超时
      if (iddleTime < timeoutMs) {
        // Before the timeout, a held player wake lock keeps moving the start of idle time forward.
        if (WakeLockManager.getInstance().isHeld("player_wake_lock_key")) {
          lastActivityTime = System.currentTimeMillis();
        }
        return;
      }

      if (ARouter.getInstance().navigation(ILiveService.class)
        != null) { // 有直播服务时，直播中不启动屏保
        if (WakeLockManager.getInstance().isHeld("player_wake_lock_key")
          || !AppManager.INSTANCE.getApp().isForeground()
          || !ARouter.getInstance().navigation(
        IAccountSerivce.class).getAccountService().isLoggedIn()
          || ARouter.getInstance().navigation(ILiveService.class)
          .isLivePlaying()) {
          // 锁定情况下，定时器重新开始计时
          lastActivityTime = System.currentTimeMillis();
          return;
        }
        launchScreenSaver();
        return;
      }

      if (WakeLockManager.getInstance().isHeld("player_wake_lock_key")
        || !AppManager.INSTANCE.getApp().isForeground()
        || !ARouter.getInstance().navigation(IAccountSerivce.class).getAccountService().isLoggedIn()) {
        // 锁定情况下，定时器重新开始计时
        lastActivityTime = System.currentTimeMillis();
        return;
      }
      launchScreenSaver();
    }
  }

  private void launchScreenSaver() {
    // The setting is read at launch time, so turning it on or off takes effect at the next timed
    // check.
    if (RedHotPrefs.getInstance().isScreenSaverEnabled()) {
      // 默认如果打了总开关就全部杀掉
      boolean isProtectExitApp =
        RedHotPrefs.getInstance().isProtectExitApp();
      try {
        // Without exit protection, the screen saver activity is started from the application
        // context as a new task unless one is already in the activity list; with exit protection,
        // all tracked activities are finished instead.
        if (!isProtectExitApp) {
          List<Activity> listActivity =
            AppManager.INSTANCE.getActivities()
              .getActivityList();
          boolean contains = false;
          for (Activity activity : listActivity) {
            if (activity instanceof ScreenSaverActivity) {
              contains = true;
              break;
            }
          }
          if (!contains) {
            Intent intent =
              new Intent(SettingsApplication.getAppContext(),
                ScreenSaverActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SettingsApplication.getAppContext().startActivity(intent);
          }
        } else {
          // 开启退出保护时，结束所有 Activity
          AppManager.INSTANCE.getActivities().finishAll();
        }
      } catch (Exception e) {
      }
    }
  }

  private void startTimer() {
    if (timer != null) {
      Logger.warn("", "ScreenSaveStrategy should be null when try to start");
    }
    this.timer = new Timer("MFCScreenSaveStrategyTimer" + System.currentTimeMillis());
    this.timer.schedule(new IdleCheckTask(), 0, checkIntervalMs);
  }

  @Override
  public void close() {
    if (this.timer == null) return;
    this.timer.cancel();
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    lastActivityTime = System.currentTimeMillis();
    return false;
  }

  public void start() {
    // Repeated calls do nothing once a timer exists; the idle clock starts from the first call.
    if (timer != null) return;
    lastActivityTime = System.currentTimeMillis();
    startTimer();
  }

  public void setTimeoutMinutes(int time) {
    // Changes only the threshold; lastActivityTime and the running timer carry on, so a shorter
    // value can trigger at the next check.
    this.timeoutMs = time * 60 * 1000;
  }
}
