/*
 * Measures one catch-up playback session at a time and sends it as a single metric event.
 * startCatchUp opens a session in currentMetric, markCpsTime and markPreparedTime stamp times
 * along the way, and endCatchUp or failCatchUp close it and pass the filled fields to
 * sendCatchUpMetric. Every call after the start checks the given play info against the open
 * session, so these calls must come after startCatchUp and before the session is closed. All
 * public methods catch and log any Throwable, so a rejected call leaves the session unchanged and
 * never throws to the caller.
 */
package com.mm.droid.livetv.util;

import android.os.Build;
import android.text.TextUtils;

import app.catchup.view.CatchUpConfig;
import com.mm.droid.livetv.LiveConfig;
import com.mm.droid.livetv.time.ServerClock;
import com.peltalia.metric.sender.service.MetricSender;

import java.util.LinkedHashMap;
import java.util.Map;
import timber.log.Timber;

public class CatchUpMetricReporter {
  /**
   * The session being measured. It is null before the first start, and it is kept after the
   * session ends until the next start replaces it.
   */
  private CatchUpMetric currentMetric;


  private static CatchUpMetricReporter instance;

  public CatchUpMetricReporter() {

  }


  private void requirePlayInfo(CatchUpConfig info) {
    if (info == null) {
      throw new IllegalArgumentException("play info is null");
    }
  }

  /**
   * A session matches only if it is still open and has the same channel id and program begin time.
   * For example, a session started with begin time 1000 rejects info with begin time 2000: the
   * caller logs the exception and sends nothing.
   */
  private void checkCatchUpState(CatchUpConfig info) {
    requirePlayInfo(info);
    if (currentMetric == null) {
      throw new IllegalStateException("current catch up metric is null");
    }
    if (currentMetric.ended) {
      throw new IllegalStateException("current catch up metric is end");
    }

    if (!TextUtils.equals(currentMetric.channelId, info.getChannelId())
        || currentMetric.programBeginTime != info.getBeginTime()) {
      throw new IllegalStateException("current catch up metric and play info not match");
    }
  }

  /**
   * The instance is created lazily on the first call, and the null check is repeated under the
   * class lock.
   */
  public static CatchUpMetricReporter getInstance() {
    if (instance == null) {
      synchronized (CatchUpMetricReporter.class) {
        if (instance == null) {
          instance = new CatchUpMetricReporter();
        }
      }
    }
    return instance;
  }


  /**
   * The LinkedHashMap sends keys in insertion order. Fields that a session never set are sent as
   * their defaults: strings as null and times as 0. So a normal end sends null error fields, and
   * cpsTime is 0 if markCpsTime was never called.
   */
  private void sendCatchUpMetric() {
    Map<String, Object> map = new LinkedHashMap<>();

    //device info
    map.put("mac", MacUtils.getMac());
    map.put("release_id", LiveConfig.serverKey);
    map.put("app_ver_name", LiveConfig.installDir);
    map.put("app_ver_code", LiveConfig.updateStatus);
    map.put("brand", Build.BRAND);
    map.put("model", Build.MODEL);
    map.put("android_version", Build.VERSION.RELEASE);
    map.put("sdk", Build.VERSION.SDK_INT);

    //channel info
    map.put("channel_id", currentMetric.channelId);
    map.put("channel_name", currentMetric.channelName);

    //program info
    map.put("program_name", currentMetric.programName);
    map.put("program_begin_time", currentMetric.programBeginTime);

    //event info
    map.put("event_start_time", currentMetric.eventStartTime);
    map.put("event_end_time", currentMetric.eventEndTime);
    map.put("event_duration", currentMetric.eventDuration);

    //epg info
    map.put("epg_start_time", currentMetric.epgStartTime);
    map.put("epg_end_time", currentMetric.epgEndTime);

    //exit info
    map.put("exit_type", currentMetric.exitType);
    map.put("error_type", currentMetric.errorType);
    map.put("reason", currentMetric.errorReason);

    //detailed info
    map.put("cps_time", currentMetric.cpsTime);
    map.put("prepared_time", currentMetric.preparedTime);

    // playback info
    map.put("playback_player", currentMetric.playbackPlayer);
    map.put("playback_catchup_type", currentMetric.catchUpType);

    MetricSender.put("metric_key_m2", "catch_up_action", map);
  }

  /**
   * Duration is end minus start in clock milliseconds. For example, a session started at 1,000,000
   * and ended at 1,045,000 gives 45,000. The session is marked ended before sending, so a second
   * end or fail for the same session fails the check. A null or empty type is sent as "normal".
   */
  public void endCatchUp(String type, CatchUpConfig info, String exitType) {
    try {
      checkCatchUpState(info);
      currentMetric.exitType = exitType;
      currentMetric.eventEndTime = ServerClock.getInstance().currentTimeMillis();
      currentMetric.eventDuration = currentMetric.eventEndTime - currentMetric.eventStartTime;
      currentMetric.epgStartTime = info.getBeginTime();
      currentMetric.epgEndTime = info.getEndTime();
      currentMetric.ended = true;
      currentMetric.catchUpType = TextUtils.isEmpty(type) ? "normal" : type;
      sendCatchUpMetric();
    } catch (Throwable e) {
      Timber.e(e);
    }
  }


  /**
   * Follows the same closing steps as endCatchUp, except that the exit type is always "ERROR" and
   * the error type and reason are recorded too.
   */
  public void failCatchUp(
      String type, CatchUpConfig info, String errorType, String error) {
    try {
      checkCatchUpState(info);
      currentMetric.exitType = "ERROR";
      currentMetric.eventEndTime = ServerClock.getInstance().currentTimeMillis();
      currentMetric.eventDuration = currentMetric.eventEndTime - currentMetric.eventStartTime;
      currentMetric.epgStartTime = info.getBeginTime();
      currentMetric.epgEndTime = info.getEndTime();
      currentMetric.errorType = errorType;
      currentMetric.errorReason = error;
      currentMetric.ended = true;
      currentMetric.catchUpType = TextUtils.isEmpty(type) ? "normal" : type;
      sendCatchUpMetric();
    } catch (Throwable e) {
      Timber.e(e);
    }
  }


  public void markCpsTime(CatchUpConfig info) {
    try {
      checkCatchUpState(info);
      currentMetric.cpsTime = ServerClock.getInstance().currentTimeMillis();
    } catch (Throwable e) {
      Timber.e(e);
    }
  }

  public void markPreparedTime(CatchUpConfig info) {
    try {
      checkCatchUpState(info);
      currentMetric.preparedTime = ServerClock.getInstance().currentTimeMillis();
    } catch (Throwable e) {
      Timber.e(e);
    }
  }

  /**
   * Starting replaces any earlier session. An unfinished session is dropped without being sent,
   * and only a warning is logged. Null info throws before anything changes, so the earlier session
   * stays in place.
   */
  public void startCatchUp(final int playbackPlayer, CatchUpConfig info) {
    try {
      requirePlayInfo(info);
      if (currentMetric != null && !currentMetric.ended) {
        Timber.w("got new start event before last end");
      }

      currentMetric = new CatchUpMetric();
      currentMetric.channelId = info.getChannelId();
      currentMetric.channelName = info.getChannelName();
      currentMetric.programName = info.getProgramName();
      currentMetric.programBeginTime = info.getBeginTime();
      currentMetric.eventStartTime = ServerClock.getInstance().currentTimeMillis();
      currentMetric.playbackPlayer = playbackPlayer;
    } catch (Throwable e) {
      Timber.e(e);
    }
  }

  /**
   * Holds one session's values. The ended flag decides whether calls that go through
   * checkCatchUpState are accepted.
   */
  private class CatchUpMetric {
    String channelId;
    String channelName;
    String programName;
    long programBeginTime;
    long eventStartTime;
    long eventEndTime;
    long eventDuration;
    long epgStartTime;
    long epgEndTime;
    String exitType;
    String errorType;
    String errorReason;
    long cpsTime;
    long preparedTime;
    boolean ended = false;
    int playbackPlayer;
    String catchUpType;
  }
}
