/*
 * Watches a player from a background loop once per second and reduces what it sees to a
 * PlaybackState. Each pass samples the playback position and the received byte count from
 * TrafficStats, and queues a delayed handler message. It then chooses PLAY, PAUSE, BUFFERING,
 * NETWORK_CHECKING, SEEKING or ERROR from position movement, the player's numeric state and the
 * last error code. The result is reported to the PlayerCallback on the main thread. setStatus
 * posts a handler code only when the state changes, and the report on the main thread shows or
 * dismisses the status dialog.
 */
package com.cv.media.m.player.playersupport;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;

import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.cv.media.m.player.play.dialog.NetworkStatusDialog;
import com.cv.media.m.player.state.PlaybackState;

import app.log.Logger;
import app.util.thread.ThreadUtils;
import app.common.callback.Callback;

public class PlaybackChecker implements Runnable {

  private final static String TAG = PlaybackChecker.class.getSimpleName();

  /**
   * Receives bare what codes from sendMessage and sendMessageDelayed; the Message arguments are
   * never sent.
   */
  public Handler handler;
  public NetworkStatusDialog.StatusChecks dialogToken;
  public NetworkStatusDialog dialog;

  public PlaybackState status;
  /**
   * setStatus compares against this so that each change of state is posted once.
   */
  public PlaybackState lastStatus = PlaybackState.UNKNOWN;
  public long lastPosition = 0L;
  public boolean positionChanged = false;
  public long lastPositionSeen = -1L;
  /**
   * Declared volatile so that a stop from another thread is seen by the loop, which exits at its
   * next check after finishing the current pass.
   */
  public volatile boolean running = true;
  public int scheduleTimeoutCheck;
  public boolean seekPending = false;
  public String cacheInfo = "";
  public long cacheCode = 0L;

  public int errorCode;
  public int errorCount;

  public PlayerCallback callback;

  public boolean firstRun = true;
  /**
   * The previous traffic sample. lastTime 0 means no sample yet, so the first pass computes no
   * speed.
   */
  public long lastTime = 0, lastBytes = 0;
  public long speed = 0;
  public long lastChangeTime = 0;
  public long startTime = 0;
  /**
   * Updated when traffic is seen or the dialog closes. More than 15 seconds since this time counts
   * as a slow network in updateSpeedAndState.
   */
  public long lastActivityTime = System.currentTimeMillis();
  /**
   * Set to the time of the last pass whose speed was above 100 bytes per second.
   */
  public long slowSince = 0L;
  /**
   * Set in updateSpeedAndState for certain error codes, and cleared only when checkPlayingState
   * sees movement while the player reports 334.
   */
  public boolean networkSlow = false;

  public boolean paused = false;

  /**
   * Holds at most one dialog: does nothing while one is held or when there is no callback. The
   * dismiss callback clears the field and restarts the 15-second inactivity window. showIfAllowed
   * may return null, and then the field stays empty.
   */
  public void showLoadingDialog(final boolean canShow) {
    if (dialog == null && callback != null) {
      NetworkStatusDialog dialog =
          NetworkStatusDialog.showIfAllowed(
              callback.getActivity(),
              dialogToken,
              new Callback<Boolean>() {
                @Override
                public void call(Boolean success) {
                  lastActivityTime = System.currentTimeMillis();
                  PlaybackChecker.this.dialog = null;
                }
              },
              canShow);
      if (dialog != null) {
        this.dialog = dialog;
      }
    }
  }

  public void updateSpeedAndState(Message msg) {
    try {
      long bytes = getTotalTrafficBytes();
      long now = System.currentTimeMillis();

      if (lastTime > 0) {
        // Bytes per second from the traffic delta: 250000 more bytes after 500 ms gives 500000.
        speed = (bytes - lastBytes) * 1000 / (now - lastTime);
        if (speed > 0) {
          // Code 1122952 is posted only on passes that saw new traffic, and those passes also
          // refresh lastActivityTime.
          sendMessage(msg, 1122952);
          lastActivityTime = now;
          if (speed > 100) slowSince = now;
        }
      }

      lastBytes = bytes;
      lastTime = now;

      // The error checks run only while the position is stuck. networkIsSlow means no traffic for
      // more than 15 seconds, for example last activity at 10000 ms and now at 25001 ms.
      if (!isPositionChanged()) {
        boolean networkIsSlow = now - lastActivityTime > 15 * 1000;
        if (errorCode == 1403
            || (errorCode == 1401 && (lastChangeTime > 0 || networkIsSlow))
            || (errorCode == 140203 && errorCount > 3 && networkIsSlow)
            || (errorCode == 140202)) {

          // Nothing in this method clears the flag, so it carries into later passes until
          // checkPlayingState clears it.
          networkSlow = true;
        }
        if (errorCode == 1404 || errorCode == 1406 || errorCode == 1405) {
          // These three codes force ERROR whatever the traffic, and notifyStatus then passes
          // errorCode to the callback.
          this.setStatus(PlaybackState.ERROR, 1122969);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void scheduleTimeoutCheck(Message msg) {
    // Queued again on every pass, so the handler gets 1122935 about once per second while the loop
    // runs.
    sendMessageDelayed(msg, 1122935, 1000L);
  }

  public void stop() {
    running = false;
    dismissDialog();
    // With no callback, the state checks, notifyStatus and showLoadingDialog do nothing further.
    // dismissDialog runs on the calling thread.
    callback = null;
  }

  public void dismissDialog() {
    if (dialog != null) {
      dialog.stopAndDismiss();
      dialog = null;
    }
  }

  /**
   * Reads status, speed and callback when the runnable executes on the main thread, not when it is
   * posted, so a later pass may already have changed them. Speed and progress are reported after
   * every state, UNKNOWN included.
   */
  public void notifyStatus() {
    ThreadUtils.runOnMainThread(
        new Runnable() {
          @Override
          public void run() {
            // ERROR leaves the dialog up, NETWORK_CHECKING shows it without forcing it, and the
            // other states close it.
            switch (status) {
              case PLAY:
                dismissDialog();
                if (callback != null) callback.onPlay();
                break;
              case PAUSE:
                dismissDialog();
                if (callback != null) callback.onPause();
                break;
              case BUFFERING:
                dismissDialog();
                if (callback != null) callback.onBufferingStart();
                break;
              case ERROR:
                if (callback != null) callback.onError(errorCode, true);
                break;
              case SEEKING:
                dismissDialog();
                if (callback != null) callback.onSeeking();
                break;
              case NETWORK_CHECKING:
                showLoadingDialog(false);
                if (callback != null) callback.onNetworkChecking();
                break;
              default:
                break;
            }
            if (callback != null) {
              callback.onSpeedUpdate((int) speed);
              callback.onUpdateProgress();
            }
          }
        });
  }

  public String getCacheInfo() {
    if (callback != null && callback.getPlayer() != null) return callback.getPlayer().getCacheInfo();
    return "Unknown";
  }

  /**
   * Turns the player's numeric state into a name for the loop's debug log. Codes 334 and 335 are
   * the same ones that drive checkPlayingState and checkPausedState.
   */
  public String getPlayerStateName() {
    String currentStateName;
    if (callback != null && callback.getPlayer() != null) {
      switch (callback.getPlayer().getCurrentPlayerState()) {
        case 330:
          currentStateName = "IDLE";
          break;
        case 335:
          currentStateName = "PAUSED";
          break;
        case 334:
          currentStateName = "PLAYING";
          break;
        case 333:
          currentStateName = "PREPARED";
          break;
        case 332:
          currentStateName = "PREPARING";
          break;
        case 331:
          currentStateName = "ERROR";
          break;
        case 336:
          currentStateName = "PLAYBACK_COMPLETED";
          break;
        default:
          currentStateName = "Unknown";
          break;
      }
    } else {
      currentStateName = "Unknown";
    }
    return currentStateName;
  }

  /**
   * Returns 0 when per-UID statistics are unsupported or the lookup fails. Otherwise it returns
   * the device-wide received total, not the per-UID value it just read.
   */
  protected long getTotalTrafficBytes() {
    PackageManager pm = AppContextHolder.getContext().getPackageManager();
    ApplicationInfo ai = null;
    try {
      ai = pm.getApplicationInfo(AppContextHolder.getContext().getPackageName(), 0);
      long rx = TrafficStats.getUidRxBytes(ai.uid);

      return rx != TrafficStats.UNSUPPORTED ? TrafficStats.getTotalRxBytes() : 0;
    } catch (Exception e) {
      e.printStackTrace();
      Logger.debug(TAG, "getUidRxBytes error");
      return 0;
    }
  }

  public void onMessage(Message msg) {
    int what = msg.what;
  }

  /**
   * Runs when the position did not move. A player in state 335 becomes PAUSE. A player in state
   * 334 becomes NETWORK_CHECKING when networkSlow is set and BUFFERING otherwise. Any other state
   * leaves status unchanged.
   */
  public void checkPausedState(Message message) {
    try {
      if (callback != null
          && callback.getPlayer() != null
          && callback.getPlayer().getCurrentPlayerState() == 335) {
        this.setStatus(PlaybackState.PAUSE, 1122867);
      } else if (callback != null
          && callback.getPlayer() != null
          && callback.getPlayer().getCurrentPlayerState() == 334) {
        if (networkSlow) {
          this.setStatus(PlaybackState.NETWORK_CHECKING, 1122918);
        } else {
          this.setStatus(PlaybackState.BUFFERING, 1122901);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Runs when the position moved. State 334 clears networkSlow and gives PLAY, state 335 gives
   * PAUSE, and any other state keeps the current status.
   */
  public void checkPlayingState(Message msg) {
    try {
      if (callback != null
          && callback.getPlayer() != null
          && callback.getPlayer().getCurrentPlayerState() == 334) {
        networkSlow = false;
        this.setStatus(PlaybackState.PLAY, 1122884);
      } else if (callback != null
          && callback.getPlayer() != null
          && callback.getPlayer().getCurrentPlayerState() == 335) {
        this.setStatus(PlaybackState.PAUSE, 1122867);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Forces the dialog to show only when networkSlow is set and the player reports 334. runLoop
   * does not call it.
   */
  public void retryIfNetworkSlow() {
    if (!networkSlow) {
      return;
    }
    if (callback != null
        && callback.getPlayer() != null
        && callback.getPlayer().getCurrentPlayerState() == 334) {
      showLoadingDialog(true);
    }
  }

  public boolean isPositionChanged() {
    return positionChanged;
  }

  public boolean isPaused() {
    return paused;
  }

  public void savePosition() {
    lastPositionSeen = callback != null ? callback.getPlayer().getCurrentPosition() : -1L;
  }

  /**
   * callback must not be null here, because its activity is read at once. status starts as
   * UNKNOWN, so the first real state is posted.
   */
  public PlaybackChecker(Handler handler, PlayerCallback callback) {
    this.handler = handler;
    this.callback = callback;
    this.dialogToken = NetworkStatusDialog.createChecks(callback.getActivity());
    this.lastStatus = this.status = PlaybackState.UNKNOWN;
  }

  public void runLoop() {
    Message message = new Message();
    while (running) {
      try {
        Logger.debugFormat(
            TAG,
            "+++checkerStatus : %s, playerState : %s, cacheInfo: %s",
            status.name(),
            getPlayerStateName(),
            getCacheInfo());
        // 进度位置
        updatePositionState();
        // 加载速度
        updateSpeedAndState(message);
        // 进度状态
        scheduleTimeoutCheck(message);

        // 检查当前状态状态
        if (isPaused()) {
          // paused comes from setPaused and takes priority over the position checks, mapping to
          // SEEKING.
          this.setStatus(PlaybackState.SEEKING, 1122968);
        } else if (isPositionChanged()) {
          checkPlayingState(message);
        } else {
          checkPausedState(message);
        }
        notifyStatus();
        Thread.sleep(1000L);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public void sendMessage(Message msg, int what) {
    try {
      handler.sendEmptyMessage(what);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void sendMessageDelayed(Message msg, int what, long delay) {
    try {
      handler.sendEmptyMessageDelayed(what, delay);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void run() {
    this.runLoop();
  }

  /**
   * Always stores the new status but posts callbackWhat only on a change, so two BUFFERING passes
   * in a row post 1122901 once.
   */
  public void setStatus(PlaybackState newStatus, int callbackWhat) {
    this.status = newStatus;
    if (lastStatus != newStatus) {
      Logger.info(TAG, "+++setCheckerStatusTo : " + status.name());
      sendMessage(null, callbackWhat);
      lastStatus = status;
    }
  }

  public synchronized void updatePositionState() {
    try {
      long thisPosition =
          callback != null && callback.getPlayer() != null
              ? callback.getPlayer().getCurrentPosition()
              : lastPosition;

      // Movement counts when the position first becomes positive or shifts by at least 200 in
      // either direction. Integer division truncates, so 1000 to 1150 gives 0 (no change) and 1000
      // to 1250 gives 1. Without a callback the position stays at lastPosition and reads as
      // unchanged.
      this.positionChanged =
          ((lastPosition == 0L && thisPosition > 0L) || (thisPosition - lastPosition) / 200L != 0L);

      if (this.positionChanged) {
        this.lastChangeTime = System.currentTimeMillis();
        // Movement clears the flag that setCacheInfo sets.
        this.seekPending = false;
      }
      lastPosition = thisPosition;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setPaused(boolean paused) {
    this.paused = paused;
  }

  public void setCacheInfo(long cacheCode, String jsonCacheInfo) {
    // Only cache codes 101 and 102 are stored. Other codes are dropped and leave seekPending as it
    // was.
    if (cacheCode != 101L
        && cacheCode != 102L) {
      return;
    }

    this.cacheCode = cacheCode;
    this.cacheInfo = jsonCacheInfo;
    this.seekPending = true;
  }
}
