/*
 * Plays one catch-up program in a video view. It fetches the program's play URL from the EPG
 * server before playback and, when the program ends, offers to continue with the next one.
 * launch() passes the program and an optional next-program function through static PlayParams
 * fields, which restoreState copies and clears; after the process is recreated, the program is
 * instead parsed from JSON in the saved state. All prompts go through showDialog, which keeps at
 * most one ConfirmDialog up at a time, and player, load and completion callbacks also report to
 * CatchUpMetricReporter. onStop saves the position and cleans up the view, later onStart calls
 * seek back to it, and service expiry, subscription "watch" and any StateNotifier change stop
 * playback and finish.
 */
package com.mm.droid.livetv.catchup.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import app.catchup.view.CatchUpConfig;
import app.catchup.view.CatchUpVideoView;

import com.google.gson.reflect.TypeToken;
import com.mm.droid.livetv.R;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.events.EventBusHelper;
import com.mm.droid.livetv.events.ServiceExpiredEvent;
import com.mm.droid.livetv.events.SubscribeEvent;
import com.mm.droid.livetv.event.StateNotifier;
import com.mm.droid.livetv.time.ServerClock;
import com.mm.droid.livetv.live.FontBaseActivity;
import com.mm.droid.livetv.model.Announcement;
import com.mm.droid.livetv.model.ChecksumVerification;
import com.mm.droid.livetv.osd.ReminderManager;
import com.mm.droid.livetv.popup.SubscribePopup;
import com.mm.droid.livetv.server.EpgDataServer;
import com.mm.droid.livetv.util.AdStatsReporter;
import com.mm.droid.livetv.util.CatchUpMetricReporter;
import com.mm.droid.livetv.util.GsonHolder;
import com.mm.droid.livetv.util.PlaybackMetrics;
import com.mm.droid.livetv.util.ResourceUtils;
import com.mm.droid.livetv.util.ToastUtil;
import com.mm.droid.livetv.view.NoticeAlertDialog;
import com.mm.droid.livetv.view.NoticeManager;
import com.mm.droid.livetv.view.SpeedTextView;
import com.mm.droid.livetv.view.confirm.ConfirmDialog;
import com.youth.banner.Banner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

import logging.Logger;

import rx.functions.Func1;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class CatchUpPlayerActivity extends FontBaseActivity implements Observer {
  /**
   * Maps the current program to the one after it, with a null result meaning there is none; it
   * sets nextProgramId and drives "continue" after completion.
   */
  private Func1<CatchUpConfig, CatchUpConfig> nextProvider;
  private LiveCatchUpVideoView videoView;
  /**
   * Program being played; buildPlayInfoProvider fills in its playUrl and nextProgramId, and
   * "continue" replaces it with the next program.
   */
  private CatchUpConfig playInfo;
  private CatchUpMediaController mediaController;
  /**
   * Shown over the video when a program completes; hidden again on prepare, retry, load error or
   * continue.
   */
  private ImageView bgFinishedView;

  private ConfirmDialog dialog;
  /**
   * Kind of dialog last passed to showDialog: 1 exit, 2 player error, 3 program finished, 4 source
   * load error. Only the finished dialog's buttons reset it to 0.
   */
  private int dialogType;
  private SpeedTextView speedView;
  private NoticeAlertDialog noticeDialog;
  private SubscribePopup subscribeDialog;

  /**
   * Passed to every metric report; nothing here assigns it another value.
   */
  private String playMode = "normal";
  /**
   * Resume point taken by savePosition, -1 when the video was not playing; later onStart calls
   * seek to it, and it goes into the saved state.
   */
  private int lastPosition = 0;
  /**
   * Set during onCreate so the first onStart does not seek, since onCreate has already started
   * playback.
   */
  private boolean restoring = false;

  private Banner banner;
  /**
   * Gates every banner toggle made from playback, back, watch and expiry paths; onCreate clears it
   * after starting playback.
   */
  private boolean bannerEnabled = false;

  private int showCount = 0;
  private int hideCount = 0;
  /**
   * Holds the time the banner was shown while it is visible, then the visible duration once it is
   * hidden.
   */
  private long bannerStartTime = 0;
  private long sessionStartTime = 0;

  /**
   * Stays -1 until startPlayback finds player settings on the view.
   */
  private int playerId = -1;
  private int currentPage = 0;


  /**
   * Static hand-off from launch to restoreState, which reads both fields and sets them back to
   * null, so each launch feeds one activity.
   */
  public static class PlayParams {
    public static Func1<CatchUpConfig, CatchUpConfig> nextProvider;
    public static CatchUpConfig playInfo;
  }

  /**
   * Gives the view a stream that sets nextProgramId when nextProvider yields a program, asks the
   * server for the catch-up source and stores it as playUrl. A missing or empty response becomes a
   * RuntimeException in the stream.
   */
  private rx.Observable<CatchUpConfig> buildPlayInfoProvider() {
    return rx.Observable.just(playInfo).flatMap(new Func1<CatchUpConfig, rx.Observable<ChecksumVerification>>() {
      @Override
      public rx.Observable<ChecksumVerification> call(CatchUpConfig catchUpConfig) {
        // nextProvider is not saved, so it is null after a restore and no next program is set.
        CatchUpConfig nextProgram = nextProvider == null ? null : nextProvider.call(playInfo);
        if (nextProgram != null) {
          playInfo.setNextProgramId(nextProgram.getProgramId());
        }

        // The source is looked up by channel and by the program's start and end times, not by
        // program id.
        return EpgDataServer.getInstance().getEpgCatchUp(playInfo.getChannelId(), playInfo.getStartTime(), playInfo.getEndTime());
      }
    }).map(new Func1<ChecksumVerification, CatchUpConfig>() {
      @Override
      public CatchUpConfig call(ChecksumVerification response) {
        // If the response is null, the error text is just the no-source string plus a space;
        // otherwise the server's errMsg is appended.
        if (response == null || TextUtils.isEmpty(response.getPlain())) {
          Logger.error("EpgCatchUpResponse is empty!");
          throw new RuntimeException(getString(R.string.playback_no_source) + " "
              + (response == null ? "" : response.getErrMsg()));
        }

        // The response's plain text is the URL to play; markCpsTime records when it arrived.
        playInfo.setPlayUrl(response.getPlain());
        CatchUpMetricReporter.getInstance().markCpsTime(playInfo);

        return playInfo;
      }
    });
  }

  private void resetBannerStats() {
    showCount = hideCount = 0;
    bannerStartTime = 0;
    sessionStartTime = ServerClock.getInstance().currentTimeMillis();
  }

  private void clearBannerFlag() {
    bannerEnabled = false;
  }

  /**
   * Any exception from the view is swallowed and leaves lastPosition at its previous value.
   */
  private void savePosition() {
    try {
      if (videoView.isPlaying()) {
        lastPosition = videoView.getCurrentPosition();
      } else {
        lastPosition = -1;
      }
    } catch (Exception e) {
    }
  }

  /**
   * Must run before startPlayback, because it creates videoView and its play-info stream. The
   * retry limit comes from account config, with 100 passed as the default.
   */
  private void initViews() {
    videoView = findViewById(R.id.catch_up_video_view);
    videoView.setPlayInfoProvider(buildPlayInfoProvider());
    videoView.setMrtRetryLimit(AccountManager.getInstance().getCfgInt("mrt_retry_limit", 100));
    bgFinishedView = findViewById(R.id.bg_finished_iv);
    speedView = findViewById(R.id.tv_notice);
    banner = findViewById(R.id.catchup_banner);

    // Also kept in mediaController so that onPrepared can bind the program to it.
    final CatchUpMediaController controller = mediaController = new CatchUpMediaController(this);
    videoView.setMediaController(controller);

    videoView.setPlayStatusListener(new LiveCatchUpVideoView.PlayStatusListener() {
      @Override
      public void onPlayRequested(boolean isMediaPlaying) {
        if (bannerEnabled) {
          // Example: isMediaPlaying true gives 1, which hides the banner and reports stats; false
          // gives 0, which shows it.
          toggleBanner(isMediaPlaying ? 1 : 0);
        }
      }

      @Override
      public void onPanelRequested(boolean isControllerVisible) {
        if (bannerEnabled) {
        }
      }
    });

    // One non-cancelable dialog, reused by showDialog for every prompt.
    dialog = new ConfirmDialog.Builder(this).setCancelable(false).build();

    videoView.setPlayEventListener(new CatchUpVideoView.PlayEventListener() {
      @Override
      public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height) {
        // Only a size report with height 1 while a player-error dialog (type 2) is open dismisses
        // that dialog.
        if (height == 1 && dialog.isShowing() && dialogType == 2) {
          dialog.dismiss();
        }
      }

      @Override
      public boolean onSeekFailed(IMediaPlayer mp, int reason, int position) {
        // Only reason 90001 goes to PlaybackMetrics; other seek failures are not reported here.
        if (reason == 90001) {
          PlaybackMetrics.reportPlaybackError(reason, position);
        }
        return false;
      }

      @Override
      public boolean onPlayerError(IMediaPlayer mp, int reason, int position, String url) {
        // Reason 90001 is logged as a CRT failure and any other reason as a PLAYER failure.
        // Example: reason 5 at 1200 with URL u gives "reason: 5|1200|u".
        if (reason == 90001) {
          PlaybackMetrics.reportPlaybackError(reason, position);
          CatchUpMetricReporter.getInstance().failCatchUp(playMode, playInfo, "CRT", "reason: " + reason + "|" + position + "|" + url);
        } else {
          CatchUpMetricReporter.getInstance().failCatchUp(playMode, playInfo, "PLAYER", "reason: " + reason + "|" + position + "|" + url);
        }
        // Formats the program start as month/day-hour:minute for the error text, next to the
        // account id, channel name and URL.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd-HH:mm");
        showDialog(2,
            getString(R.string.catchup_play_error) + "\n" +
                getString(R.string.error_message) + String.format("%d - %d", reason, position) + "\n" +
                String.format("%s: %s[%s] %s",
                    AccountManager.getInstance().getAccountId(), playInfo.getChannelName(), sdf.format(new Date(playInfo.getStartTime())), url),
            getString(R.string.retry), getString(R.string.cancel), new Runnable() {
              @Override
              public void run() {
                CatchUpMetricReporter.getInstance().startCatchUp(playerId, playInfo);
                bgFinishedView.setVisibility(View.GONE);
                // Retry seeks to the failed player's position, read when the button is pressed,
                // after opening a new metrics session.
                videoView.retrySeek(mp.getCurrentPosition(), true);
              }
            }, new Runnable() {
              @Override
              public void run() {
                finish();
              }
            }, true, true, false);
        return true;
      }

      @Override
      public void onLoadError(Throwable t) {
        // The metric log keeps the throwable's own message, while the dialog shows the message of
        // its root cause.
        CatchUpMetricReporter.getInstance().failCatchUp(playMode, playInfo, "CPS", "get cps error," + t.getMessage());
        bgFinishedView.setVisibility(View.GONE);
        showDialog(4,
            getString(R.string.catchup_prepare_error) + "\n" +
                getString(R.string.error_message) + ResourceUtils.getRootCause(t).getMessage(),
            getString(R.string.retry), getString(R.string.cancel), new Runnable() {
              @Override
              public void run() {
                startPlayback();
              }
            }, new Runnable() {
              @Override
              public void run() {
                finish();
              }
            }, false, true, false);
      }

      @Override
      public void onCompletion(IMediaPlayer mp) {
        // finish() does not return here, so the steps below still run; showDialog then drops the
        // prompt because the activity is finishing.
        if (nextProvider == null) {
          finish();
        }

        bgFinishedView.setVisibility(View.VISIBLE);
        CatchUpMetricReporter.getInstance().endCatchUp(playMode, playInfo, "PLAYER");

        // While type 3 is current, showDialog refuses every other prompt, so both buttons reset
        // dialogType to 0.
        showDialog(3, getString(R.string.catchup_finished_hint),
            getString(R.string.tv_continue), getString(R.string.tv_return), new Runnable() {
              @Override
              public void run() {
                dialogType = 0;
                bgFinishedView.setVisibility(View.GONE);
                // The new stream maps the current program through nextProvider, fails with the
                // no-next-program error if the result is null, and adopts the result as playInfo.
                // buildPlayInfoProvider is called inside flatMap, so it starts from the new
                // program and also sets that program's own next id.
                videoView.setPlayInfoProvider(rx.Observable.just(playInfo)
                    .map(nextProvider)
                    .map(new Func1<CatchUpConfig, CatchUpConfig>() {
                      @Override
                      public CatchUpConfig call(CatchUpConfig catchUpConfig) {
                        if (catchUpConfig == null) {
                          throw new RuntimeException(getString(R.string.catchup_no_next_program));
                        }

                        playInfo = catchUpConfig;
                        return playInfo;
                      }
                    })
                    .flatMap(new Func1<CatchUpConfig, rx.Observable<CatchUpConfig>>() {
                      @Override
                      public rx.Observable<CatchUpConfig> call(CatchUpConfig catchUpConfig) {
                        return buildPlayInfoProvider();
                      }
                    }));
                startPlayback();
              }
            }, new Runnable() {
              @Override
              public void run() {
                dialogType = 0;
                finish();
              }
            }, true, true, false);
      }

      @Override
      public void onPrepared(IMediaPlayer mp) {
        // Binding playInfo here lets the controller show the program that actually prepared,
        // including one adopted through "continue".
        bgFinishedView.setVisibility(View.GONE);
        mediaController.bindProgram(playInfo);
        CatchUpMetricReporter.getInstance().markPreparedTime(playInfo);
      }
    });


    // 监控落焦位置到底是哪一个区域了
    banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int i, float v, int i1) {
      }

      @Override
      public void onPageScrollStateChanged(int i) {
      }

      @Override
      public void onPageSelected(int i) {
        // Keeps the index of the banner page last selected.
        currentPage = i;
      }
    });
  }

  /**
   * A request is dropped, not queued, if a dialog is already up, the activity is finishing, or
   * dialogType is 3; for example, a player error during the exit prompt is lost.
   */
  private void showDialog(int type, String message, String positiveText, String negativeText, Runnable positive, Runnable negative,
                          boolean showPositive, boolean showNegative, boolean canCancel) {
    if (dialog.isShowing()) return;
    if (isFinishing()) return;
    if (dialogType == 3) return;

    dialogType = type;
    dialog.setContent(message, positiveText, negativeText, positive, negative, showPositive, showNegative, canCancel);
  }

  /**
   * The context is cast to Activity, and the result comes back with request code 3. A second
   * launch before this activity is created overwrites both PlayParams fields.
   */
  public static void launch(Context context, CatchUpConfig playInfo, Func1<CatchUpConfig, CatchUpConfig> nextProvider) {
    Intent intent = new Intent(context, CatchUpPlayerActivity.class);
    PlayParams.playInfo = playInfo;
    PlayParams.nextProvider = nextProvider;
    ((Activity) context).startActivityForResult(intent, 3);
  }



  // 0：显示横幅；1：隐藏横幅并上报展示统计
  private void toggleBanner(final int id) {
    // Each branch acts only when visibility changes, so repeated calls with the same id do
    // nothing. resetBannerStats zeroes the counts before the increment, so showCount is 1 when
    // shown.
    if (id == 0) {
      if (banner.getVisibility() != View.VISIBLE) {
        resetBannerStats();
        showCount++;
        bannerStartTime = ServerClock.getInstance().currentTimeMillis();
        banner.setVisibility(View.VISIBLE);
        banner.startAutoPlay();
      }
    } else if (id == 1) {
      if (banner.getVisibility() == View.VISIBLE) {
        banner.setVisibility(View.GONE);
        banner.stopAutoPlay();
        // Example: shown at 10000 and hidden at 13500 turns bannerStartTime into 3500, the
        // duration that is reported.
        bannerStartTime = ServerClock.getInstance().currentTimeMillis() - bannerStartTime;
        AdStatsReporter.getInstance().recordStats(1, showCount, hideCount, bannerStartTime);
      }
    }
  }

  /**
   * Keeps the previous playerId when the view has no settings, opens a metrics session, then asks
   * the view to fetch and play from its current stream.
   */
  private void startPlayback() {
    if (videoView.getPlayerSettings() != null) {
      playerId = videoView.getPlayerSettings().getPlayerId();
    }

    CatchUpMetricReporter.getInstance().startCatchUp(playerId, playInfo);
    videoView.getAndPlay();
  }


  /**
   * Launch arguments win: PlayParams is read and cleared first, and the saved JSON is parsed only
   * when it gave no program. A parse failure is swallowed and leaves playInfo null, which makes
   * onCreate finish.
   */
  protected void restoreState(Bundle savedInstanceState) {
    playInfo = PlayParams.playInfo;
    nextProvider = PlayParams.nextProvider;
    PlayParams.playInfo = null;
    PlayParams.nextProvider = null;

    if (savedInstanceState != null) {
      lastPosition = savedInstanceState.getInt("key_last_position", 0);
      String playInfoJson = savedInstanceState.getString("key_play_info", "");
      try {
        if (playInfo == null && !TextUtils.isEmpty(playInfoJson)) {
          playInfo = GsonHolder.getGson().fromJson(playInfoJson,
              new TypeToken<CatchUpConfig>() {
              }.getType());
        }
      } catch (Exception e) {
      }
    }

    // Set even when there is no saved state, so every creation skips the seek in its first
    // onStart.
    restoring = true;
  }

  /**
   * Returns false when there is no view or when isPlaying throws.
   */
  public boolean isVideoPlaying() {
    try {
      return videoView != null && videoView.isPlaying();
    } catch (Throwable e) { }

    return false;
  }

  /**
   * Cancelable type 1 prompt. OK hides the banner if enabled, stops the video, finishes and ends
   * the metric session as MANUAL; cancel does nothing.
   */
  @Override
  public void onBackPressed() {
    Logger.info("onBackPressed");
    showDialog(1,
        getString(R.string.catchup_exit_hint), getString(R.string.ok), getString(R.string.cancel), new Runnable() {
          @Override
          public void run() {
            if (bannerEnabled) {
              toggleBanner(1);
            }
            videoView.stopPlayback();
            finish();
            CatchUpMetricReporter.getInstance().endCatchUp(playMode, playInfo, "MANUAL");
          }
        }, new Runnable() {
          @Override
          public void run() {
          }
        }, true, true, true);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Order matters: the layout is set before restoreState, restoreState before the null check,
    // and initViews before startPlayback.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_catch_up_player);
    applyFonts();

    restoreState(savedInstanceState);

    if (playInfo == null) {
      // The toast is created with empty text before the activity closes for lack of a program.
      ToastUtil.createToastByText(this, "", Toast.LENGTH_SHORT).show();
      finish();
      return;
    }

    initViews();
    startPlayback();
    clearBannerFlag();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    Logger.info("onDestroy");
  }

  /**
   * Back with repeat count 0 goes to the exit prompt, and repeats fall through to the view. Center
   * or Enter is consumed only while paused with the banner visible and focused. Any other key
   * hides a visible banner without reporting stats. Unconsumed keys go to videoView.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (event.getRepeatCount() == 0) {
        onBackPressed();
        return true;
      }

    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
      if (event.getRepeatCount() == 0) {

      }
    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
      if (event.getRepeatCount() == 0) {
        if (banner.getVisibility() == View.VISIBLE) {
          banner.clearFocus();
          banner.setFocusable(false);
        }
      }
    } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
      if (event.getRepeatCount() == 0 && !isVideoPlaying() && banner.getVisibility() == View.VISIBLE && banner.isFocused()) {
        onBannerSelected();
        return true;
      }

    } else if (banner.getVisibility() == View.VISIBLE) {
      banner.setVisibility(View.GONE);
      banner.stopAutoPlay();
    }
    return videoView.onKeyDown(keyCode, event);
  }

  /**
   * Sticky subscriber run on the main thread. Display mode 2 scrolls the notice in speedView, mode
   * 5 opens a dialog and removes the notice from NoticeManager, and other modes are ignored.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onNotice(Announcement announcement) {
    if (announcement.getDisplayMode() == 2) {
      NoticeManager.getInstance().show(speedView, announcement);
    } else if (announcement.getDisplayMode() == 5) {
      noticeDialog = new NoticeAlertDialog(this, announcement);
      noticeDialog.show();
      NoticeManager.getInstance().removeNotice(announcement);
    }
  }

  /**
   * Stops observing StateNotifier, so state changes end the activity only while it is resumed.
   */
  @Override
  protected void onPause() {
    super.onPause();
    Logger.info("onPause");
    StateNotifier.getInstance().deleteObserver(this);
  }

  /**
   * The helper's postSticky registers the activity with the EventBus, so sticky Announcement,
   * ServiceExpiredEvent and SubscribeEvent deliveries start here; onStop undoes it through
   * removeStickyEvent.
   */
  @Override
  protected void onResume() {
    super.onResume();
    Logger.info("onResume");
    StateNotifier.getInstance().addObserver(this);
    EventBusHelper.getInstance().postSticky(this);
  }

  /**
   * While paused, savePosition is skipped and lastPosition keeps its earlier value. playInfo is
   * written out with its fetched playUrl.
   */
  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (isVideoPlaying()) {
      savePosition();
    }
    // The position and playInfo are saved; restoreState reads playInfo back from "key_play_info".
    outState.putInt("key_last_position", lastPosition);
    outState.putString("key_play_info", GsonHolder.getGson().toJson(playInfo));
  }

  /**
   * Sticky and run on the main thread: hides the banner if enabled, then stops playback and
   * finishes.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onServiceExpired(ServiceExpiredEvent event) {
    if(bannerEnabled){
      toggleBanner(1);
    }
    videoView.stopPlayback();
    finish();
  }

  /**
   * After onStop, a new start opens a metrics session and seeks to lastPosition.
   */
  @Override
  protected void onStart() {
    super.onStart();
    Logger.info("onStart");

    if (this.restoring) {
      this.restoring = false;
    } else {
      CatchUpMetricReporter.getInstance().startCatchUp(playerId, playInfo);
      videoView.retrySeek(lastPosition, true);
    }
  }

  /**
   * savePosition runs before cleanUp so the position is read from the player before the view is
   * cleaned up. The helper's removeStickyEvent unregisters the activity from the EventBus.
   */
  @Override
  protected void onStop() {
    super.onStop();
    Logger.info("onStop");

    savePosition();
    videoView.cleanUp();

    EventBusHelper.getInstance().removeStickyEvent(this);

    CatchUpMetricReporter.getInstance().endCatchUp(playMode, playInfo, "ACTIVITY");

    if (noticeDialog != null && noticeDialog.isShowing()) {
      this.noticeDialog.dismiss();
    }
  }

  /**
   * The helper's post removes this sticky event so that later registrations do not get it again.
   * The popup is created once and reused.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onSubscribe(final SubscribeEvent event) {
    EventBusHelper.getInstance().post(event);

    if (subscribeDialog == null) {
      subscribeDialog = new SubscribePopup(this, new SubscribePopup.Callback() {
        @Override
        public void onIgnored() {
          if (ReminderManager.getInstance() != null) {
            ReminderManager.getInstance().scheduleNext();
          }
        }

        @Override
        public void onWatch(int destinationChannelId) {
          if (bannerEnabled) {
            toggleBanner(1);
          }
          // The result code is channel id + 1; for example, channel 0 gives 1, which differs from
          // RESULT_CANCELED (0).
          setResult(destinationChannelId + 1);
          videoView.stopPlayback();
          finish();
        }
      });
    }
    subscribeDialog.showProgram(event.request);
    subscribeDialog.show();
  }

  /**
   * Any StateNotifier notification stops playback and finishes, whatever its argument.
   */
  @Override
  public void update(Observable observable, Object o) {
    if (videoView != null) {
      videoView.stopPlayback();
    }
    finish();
  }

  private void onBannerSelected() {
  }
}
