/*
 * Plays a catch-up stream in an IjkVideoView by starting a local CatchUpStreamProxy, pointing the
 * player at the playlist URL it builds, and showing a loading overlay while the player stalls.
 * getAndPlay, setCatchUpPlayInfo and retrySeek build the proxy off the UI thread and then load the
 * URL on the main thread. cleanUp bumps a generation counter so that any proxy or URL still being
 * prepared is dropped. A PlayChecker on its own HandlerThread samples the position once a second,
 * drives the overlay and the controller, and raises errors from the status codes that the proxy's
 * event handler stores in it. Remote-control keys map to play, pause, fast seek, a debug panel and
 * switching player type.
 */
package app.catchup.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;

import com.mm.live.player.ijkmedia.DefaultPlayerSettings;
import com.mm.live.player.ijkmedia.IjkMediaController;
import com.mm.live.player.ijkmedia.IjkMediaPlayerSettings;
import com.mm.live.player.ijkmedia.IjkVideoView;

import app.catchup.R;
import app.cps.handler.CatchUpStreamProxy;
import app.cps.handler.Headers;
import app.cps.handler.SessionEventHandler;
import app.cps.handler.SessionTimingRegistry;
import app.media.hls.MediaFormat;
import app.net.udp.ResendController;
import app.net.udp.StringCallback;
import app.proxy.engine.ProxyService;

import logging.Logger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Acts as the MediaPlayerControl for an IjkMediaController by delegating each control call to the
 * inner IjkVideoView. It must be inflated with an Activity context, because initView casts the
 * context and UI updates go through Activity.runOnUiThread.
 */
public class CatchUpVideoView extends FrameLayout implements MediaController.MediaPlayerControl {

	private IjkVideoView videoView;
	private View loadingIcon;
	private ViewGroup loadingHint;
	private TextView loadingMsgText;
	private TextView loadingSpeedText;
	private TextView debugInfoText;

	protected Activity activity;

	private CatchUpStreamProxy streamProxy;
	/**
	 * Incremented under the instance lock by cleanUp. Each prepare captures it at the start and
	 * discards its proxy or URL if the value has changed before it finishes.
	 */
	private volatile int proxyGeneration;

	private IjkMediaController mediaController;
	private PlayEventListener playEventListener;
	private boolean loadingVisible;
	private boolean debugInfoVisible;

	/**
	 * Ceiling for the proxy's extra code: when the status is 140203 and the extra code exceeds
	 * this value, the checker reports onPlayerError.
	 */
	protected int bufferLimit = 100;

	public CatchUpVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Keeps debugInfoVisible in step with the panel so updateDebugInfo can return early without
	 * querying the player.
	 */
	private void toggleDebugInfo() {
		if (debugInfoText.getVisibility() == View.VISIBLE) {
			debugInfoText.setVisibility(View.GONE);
			debugInfoVisible = false;
		} else {
			debugInfoText.setVisibility(View.VISIBLE);
			debugInfoVisible = true;
		}
	}

	/**
	 * Gates both the 9-key panel toggle and the logging of resend statistics. It returns true
	 * here, and subclasses can override it.
	 */
	protected boolean isDebugEnabled() {
		return true;
	}

	/**
	 * Runs on the UI thread from each checker tick. It maps the player's numeric state and type to
	 * names and formats the statistics panel. The buffered time is percentage × duration / 100:
	 * for example, 40% of 600000 ms gives 240000 ms. The segment index is 0 while no proxy exists.
	 */
	private void updateDebugInfo() {
		if (!debugInfoVisible) {
			return;
		}
		int state = videoView.getPlayerState();
		String status;
		switch (state) {
			case -1:
				status = "ERROR";
				break;

			case 0:
				status = "IDLE";
				break;

			case 3:
				status = "PLAYING";
				break;

			case 4:
				status = "PAUSED";
				break;

			case 1:
				status = "PREPARING";
				break;

			case 2:
				status = "PREPARED";
				break;

			case 5:
				status = "PLAYBACK_COMPLETED";
				break;
			default:
				status = "Unknown";
				break;
		}
		String player;
		switch (videoView.getPlayerType()) {
			case 1:
				player = "AndroidMediaPlayer";
				break;
			case 2:
				player = "IjkMediaPlayer";
				break;
			case 3:
				player = "IjkExoPlayer";
				break;
			default:
				player = "Unknown";
		}
		long currentPosition = videoView.getCurrentPosition();
		String infoText = String.format(Locale.ENGLISH,
				"========== Statistics Info ==========\n" +
						"Player: %s\n" +
						"Player State : %s\n" +
						"Speed : %s  \n" +
						"Duration Time : %s\n" +
						"Play Time : %s in(%d.ts)\n" +
						"Buffer Total Progress : %s\n" +
						"Buffer Total Time : %s\n" +
						"========== Cps Handler Info ==========\n" +
						"%s\n"+
						"========== Mrt Client Info ==========\n" +
						"%s",
				player,
				status,
				MediaFormat.formatBytesPerSecond(playChecker.rxSpeed),
				MediaFormat.formatDuration(videoView.getDuration()),
				MediaFormat.formatDuration(currentPosition),
				streamProxy != null ? streamProxy.getSegmentSize(currentPosition) : 0,
				videoView.getBufferPercentage() + "%",
				MediaFormat.formatDuration(videoView.getBufferPercentage() * videoView.getDuration() / 100),
				cpsReportListener.getInfo("CpsHandlerInfo"),
				cpsReportListener.getInfo("MrtClientInfo"));
		debugInfoText.setText(infoText);
	}

	private void runOnUiThread(Runnable runnable) {
		activity.runOnUiThread(runnable);
	}

	private boolean buffering = false;

	private IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(IMediaPlayer iMediaPlayer) {
			Logger.info("onPrepared");
			if (playEventListener != null) {
				playEventListener.onPrepared(iMediaPlayer);
			}
		}
	};
	/**
	 * Returns false for every code, so the player carries out its own handling as well.
	 */
	private IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
		@Override
		public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
			// Buffering start and end reach the loading overlay through the main handler.
			mainHandler.sendEmptyMessage(what);
			return false;
		}
	};
	private IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(IMediaPlayer iMediaPlayer) {
			Logger.info("onCompletion");
			if (playEventListener != null) {
				playEventListener.onCompletion(iMediaPlayer);
			}
		}
	};
	/**
	 * With no listener, returns true so the error counts as handled.
	 */
	private IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(IMediaPlayer mp, int what, int extra) {
			Logger.info("onError: what[%d] extra[%d]", what, extra);
			return playEventListener != null ? playEventListener.onPlayerError(mp, what, extra, "") : true;
		}
	};
	private IMediaPlayer.OnSeekCompleteListener seekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
		@Override
		public void onSeekComplete(IMediaPlayer iMediaPlayer) {
			Logger.info("onSeekComplete");
		}
	};

	/**
	 * Also hooks the controller's events. Showing it while paused records the paused position in
	 * the checker, which then shows the paused controller instead of the loading overlay. A seek
	 * made while paused resumes playback.
	 */
	public void setMediaController(IjkMediaController controller) {
		this.mediaController = controller;
		controller.setOnShownListener(new IjkMediaController.OnShownListener() {
			@Override
			public void onShown() {
				// 4: paused
				if (videoView.getPlayerState() == 4) {
					playChecker.onPause();
					hideLoading();
				}
			}
		});
		controller.setOnSeekListener(new IjkMediaController.OnSeekListener() {
			@Override
			public void onSeek(long pos) {
				if (videoView.getPlayerState() == 4) {
					videoView.start();
				}
			}
		});
		controller.setOnPauseListener(new IjkMediaController.OnPauseListener() {
			@Override
			public void onPause() {
				hideLoading();
			}
		});
		videoView.setMediaController(controller);
	}

	private PlayChecker playChecker = new PlayChecker();

	private Runnable pendingRunnable = null;

	/**
	 * Target position in ms that accumulates across repeated arrow presses while the controller is
	 * tracking. It is reset from the real position only when tracking starts.
	 */
	private long seekBasePosition;

	/**
	 * Returns false before the player is prepared, so the key counts as unhandled. The step is
	 * duration/240, at least 1000 ms, and doubled after 10 repeats. With a duration of 3600000 ms
	 * the step is 15000 ms, or 30000 ms when held. The target is clamped to [0, duration] and
	 * shown as per-mille: 900000 × 1000 / 3600000 = 250.
	 */
	private boolean handleFastSeekKey(KeyEvent event, boolean direction) {
		if (!mediaController.isShowing()) {
			mediaController.show();
		}
		if (!videoView.isInPlaybackState()) { // not prepared yet
			return false;
		}
		if (!mediaController.isTracking()) { // Enter fast seek mode
			mediaController.startTracking();
			seekBasePosition = getCurrentPosition();
		}
		long duration = getDuration();
		long stepSize = duration / 240;
		if (stepSize < 1000) {
			stepSize = 1000;
		}
		if (event.getRepeatCount() > 10) {
			stepSize *= 2;
		}
		if (duration > 0) {
			seekBasePosition = direction ? Math.min(duration, seekBasePosition + stepSize) : Math.max(0, seekBasePosition - stepSize);
			long newProgress = (seekBasePosition * 1000) / duration;

			mediaController.setTrackingProgress((int) newProgress);
			Logger.info("handleKeyEventFastRewindBegin at [%d]", newProgress);
		} else {
			Logger.warn("Invalid duration [%d]", duration);
		}
		return true;
	}

	/**
	 * Runs 500 ms after key-up. If the controller is still tracking, it finishes tracking and
	 * posts a buffering-start message so the overlay covers the jump. The end of buffering then
	 * clears the overlay.
	 */
	private boolean scheduleFastSeekEnd() {
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mediaController.isTracking()) {
					mediaController.finishTracking();
					mainHandler.sendEmptyMessage(IMediaPlayer.MEDIA_INFO_BUFFERING_START);
				}
				Logger.info("handleKeyEventForwardOrRewindEnd");
			}
		}, 500);
		return true;
	}

	/**
	 * When resuming with no buffered data ahead of the current position, the loading overlay is
	 * shown at once rather than waiting for a checker tick.
	 */
	private boolean handlePlayPauseKey() {
		if (videoView.isInPlaybackState()) {
			if (isPlaying()) {
				pause();
				mediaController.showPaused();
				hideLoading();
			} else {
				start();
				if (mediaController.isShowing()) {
					mediaController.show();
				}
				if (getBufferedLeading() <= 0) {
					showLoading(getLoadingMsg());
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Milliseconds buffered ahead of the position. For example, 50% of 600000 ms minus a position
	 * of 280000 ms gives 20000 ms. Zero or a negative value means nothing is buffered ahead.
	 */
	private long getBufferedLeading() {
		return videoView.getBufferPercentage() * videoView.getDuration() / 100 - videoView.getCurrentPosition();
	}


	/**
	 * The hidden keys come first: 9 held to repeat 5 toggles debug, 8 held to repeat 5 while
	 * playing opens a player chooser, and a first press of down shows the controller while
	 * playing. The playback keys apply only once the player is prepared, a controller is set and
	 * the key is not a system key. Anything unhandled falls through to super.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, KeyEvent event) {
		boolean isWindow = keyCode != KeyEvent.KEYCODE_BACK &&
				keyCode != KeyEvent.KEYCODE_VOLUME_UP &&
				keyCode != KeyEvent.KEYCODE_VOLUME_DOWN &&
				keyCode != KeyEvent.KEYCODE_VOLUME_MUTE &&
				keyCode != KeyEvent.KEYCODE_MENU &&
				keyCode != KeyEvent.KEYCODE_CALL &&
				keyCode != KeyEvent.KEYCODE_ENDCALL;
		if (keyCode == KeyEvent.KEYCODE_9 && event.getRepeatCount() == 5) {
			if (isDebugEnabled()) {
				toggleDebugInfo();
				return true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_8 && event.getRepeatCount() == 5) {
			if (isPlaying()) {
				final String[] itemArray = new String[]{
						"AndroidMediaPlayer",
						"IjkMediaPlayer",
						"IjkExoPlayer"
				};
				final List<Integer> typeArray = Arrays.asList(1, 2, 3);
				new AlertDialog.Builder(getContext())
						.setTitle("Change Player")
						.setSingleChoiceItems(itemArray, typeArray.indexOf(videoView.getPlayerType()), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// The position is read before cleanUp, which stops and releases
								// the player. The new player type is then rebuilt through a fresh
								// proxy at that position.
								int currentPosition = getCurrentPosition();
								CatchUpVideoView.this.cleanUp();
								videoView.setPlayerType(typeArray.get(which));
								CatchUpVideoView.this.retrySeek(currentPosition, true);
							}
						}).show();
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getRepeatCount() == 0) {
			// 3: playing
			if (videoView.getPlayerState() == 3 && mediaController != null) {
				mediaController.show();
				return true;
			}
		} else if (videoView.isInPlaybackState() && isWindow && mediaController != null) {
			if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK ||
					keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE ||
					keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
					keyCode == KeyEvent.KEYCODE_ENTER) {
				// Only the first press toggles, so holding the key does not flip play and pause
				// repeatedly.
				if (event.getRepeatCount() == 0) {
					return handlePlayPauseKey();
				} else {
					Logger.debug("onKeyDown onKeyDown code[%d] action[%d] ignore repeat[%d] key", keyCode, event.getAction(), event.getRepeatCount());
					return false;
				}
			} else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
				if (!isPlaying()) {
					start();
					mediaController.hide();
				}
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
				if (isPlaying()) {
					pause();
					mediaController.show();
				}
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)

			{
				return handleFastSeekKey(event, true);
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				return handleFastSeekKey(event, false);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Here BACK counts as a window key, unlike in onKeyDown. Only the release that ends a fast
	 * seek is consumed; every other key-up returns false without calling super.
	 */
	@Override
	public boolean onKeyUp(final int keyCode, KeyEvent event) {
		boolean isWindow = keyCode != KeyEvent.KEYCODE_VOLUME_UP &&
				keyCode != KeyEvent.KEYCODE_VOLUME_DOWN &&
				keyCode != KeyEvent.KEYCODE_MENU &&
				keyCode != KeyEvent.KEYCODE_CALL &&
				keyCode != KeyEvent.KEYCODE_ENDCALL;

		if (isWindow && mediaController != null && event.getAction() == KeyEvent.ACTION_UP) {
			if (mediaController.isTracking()) {
				return scheduleFastSeekEnd();
			}
		}
		return false;
	}

	/**
	 * loadingVisible gates updateSpeed, so the speed text changes only while the overlay is up.
	 */
	protected void showLoading(String msg) {
		loadingIcon.setVisibility(View.VISIBLE);
		loadingHint.setVisibility(View.VISIBLE);
		loadingVisible = true;
		loadingMsgText.setText(msg);
	}

	protected void hideLoading() {
		loadingMsgText.setText("");
		loadingIcon.setVisibility(View.GONE);
		loadingHint.setVisibility(View.GONE);
		loadingVisible = false;
	}

	protected void stopPlayback() {
		if (videoView != null) {
			videoView.stopPlayback();
		}
	}

	protected void updateSpeed(long rxSpeed) {
		if (loadingVisible) {
			loadingSpeedText.setText(MediaFormat.formatBytesPerSecond(rxSpeed));
		}
	}

	/**
	 * Handed to each proxy. getSize reports the current playback position in ms, or -1 before the
	 * player is prepared, and isLive reports true.
	 */
	protected CatchUpStreamProxy.StreamInfo getPlayPositionProvider() {
		return new CatchUpStreamProxy.StreamInfo() {
			@Override
			public long getSize() {
				if (videoView.isInPlaybackState()) {
					return getCurrentPosition();
				}
				return -1;
			}

			@Override
			public boolean isLive() {
				return true;
			}
		};
	}

	/**
	 * Listeners and settings are attached before any path is set. The checker thread starts at
	 * construction, so ticks run before playback begins.
	 */
	private void initView(Context context) {
		activity = (Activity) context;
		inflate(context, getLayoutId(), this);
		setFocusable(true);
		setFocusableInTouchMode(true);

		videoView = findViewById(R.id.video_view);
		loadingIcon = findViewById(R.id.loading_icon);
		loadingHint = findViewById(R.id.loading_hint);
		loadingMsgText = findViewById(R.id.loading_msg);
		loadingSpeedText = findViewById(R.id.loading_speed);
		debugInfoText = findViewById(R.id.debug_info);

		videoView.setOnPreparedListener(preparedListener);
		videoView.setOnInfoListener(infoListener);
		videoView.setOnCompletionListener(completionListener);
		videoView.setOnErrorListener(errorListener);
		videoView.setOnSeekCompleteListener(seekCompleteListener);
		// Settings come from the overridable getPlayerSettings, which defaults to
		// DefaultPlayerSettings.
		videoView.setSettings(getPlayerSettings());

		ResendController.setStatsListener(new StringCallback() {
			@Override
			public void onResult(String result) {
				if (isDebugEnabled()) {
					Logger.info(result);
				}
			}
		});
		startPlayChecker();
	}

	/**
	 * Stops any previous thread first, so only one checker loop runs. The first post starts the
	 * loop, which reposts itself every 1000 ms.
	 */
	private void startPlayChecker() {
		stopPlayChecker();
		checkerThread = new HandlerThread("catchup-play-checker");
		checkerThread.start();
		checkerHandler = new Handler(checkerThread.getLooper());
		checkerHandler.post(playChecker);
	}

	/**
	 * Removes queued ticks before quitting the looper. The fields keep their old objects, so later
	 * calls log and quit again.
	 */
	private void stopPlayChecker() {
		if (checkerHandler != null) {
			Logger.warn("check handler is not null remove all message first!");
			checkerHandler.removeCallbacksAndMessages(null);
		}
		if (checkerThread != null) {
			Logger.warn("check thread is not null quit it!");
			try {
				checkerThread.quit();
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * Cumulative received-byte counter for the speed estimate. At 0 the computed speed stays 0
	 * unless a subclass overrides it.
	 */
	protected long getUidRxBytes(){
		return 0;
	}
	/**
	 * Any pending action runs once, on the main thread, and is then cleared.
	 */
	private void onBufferingEnd() {
		buffering = false;
		if (pendingRunnable != null) {
			pendingRunnable.run();
			pendingRunnable = null;
		}
	}

	private void onBufferingStart() {
		showLoading("");
		buffering = true;
	}

	/**
	 * Receives raw player info codes on the main looper. Only buffering start and end change the
	 * overlay.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
					Logger.info("MEDIA_INFO_BUFFERING_START");
					onBufferingStart();
					break;
				case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
					Logger.info("MEDIA_INFO_BUFFERING_END");
					onBufferingEnd();
					break;
				default:
					break;
			}
			return false;
		}
	});
	private HandlerThread checkerThread;
	private Handler checkerHandler;

	protected IjkMediaPlayerSettings getPlayerSettings() {
		return new DefaultPlayerSettings();
	}

	protected int getLayoutId() {
		return R.layout.catch_up_video_view;
	}

	@Override
	public void start() {

		videoView.start();
	}

	@Override
	public void pause() {
		videoView.pause();
	}

	/**
	 * Stops and releases the player, then takes the proxy and bumps the generation under the same
	 * lock that prepareProxiedUrl uses. The proxy shutdown runs on an io thread so the caller does
	 * not block. Afterwards the checker is inactive, and a later retrySeek with rebuild restarts
	 * it.
	 */
	public void cleanUp() {
		Logger.info("clean catch up video view");
		if (videoView != null) {
			try {
				Logger.info("clean: stop playback");
				videoView.stopPlayback();
				videoView.release();
			} catch (Exception e) {
				Logger.error(e, "Error in close video view at clean step");
			}

		}
		final ProxyService proxy;
		synchronized (this) {
			proxy = streamProxy;
			streamProxy = null;
			proxyGeneration++;
		}
		if (proxy != null) {
			Observable.just(1).observeOn(Schedulers.io()).subscribe(new Action1<Integer>() {
				@Override
				public void call(Integer integer) {
					try {
						Logger.info("clean: close proxy");
						proxy.shutdown();
					} catch (Exception e) {
						Logger.warn(e, "Error in close mega streamProxy. Ignore it");
					}
				}
			});
		}
		playChecker.active = false;
		stopPlayChecker();
		ResendController.setStatsListener(null);
		SessionTimingRegistry.reset();
	}

	/**
	 * Builds the headers and config passed to every new proxy, with logging turned off. Subclasses
	 * can override it.
	 */
	protected Headers getCatchUpProxyConfig(){
		Map<String,String> headers = new HashMap<>();
		headers.put("did","123");
		headers.put("app_ver","123");
		headers.put("platform","123");
		headers.put("cache_size","16");
		Headers config = new Headers();
		config.setLogEnabled(false);
		config.setHeaders(headers);
		return config;
	}

	/**
	 * With rebuild, the player info is fetched again and a new proxy is built. The path is then
	 * set, the player seeks to the position and playback starts. Without rebuild, only the current
	 * player seeks and restarts. Both paths clear the proxy status counters.
	 */
	public void retrySeek(final long seekPosition, boolean rebuild) {
		if (rebuild) {
			playChecker.resetCounters();
			if (!playChecker.active) {
				playChecker.active = true;
				startPlayChecker();
			}
			showLoading(getConnectingMsg());
			// Captured before the async work, so a cleanUp that runs while the info is being
			// fetched cancels this rebuild.
			final int generation = proxyGeneration;
			getCatchUpPlayInfo()
					.subscribeOn(Schedulers.io())
					.flatMap(new Func1<CatchUpConfig, Observable<String>>() {
						@Override
						public Observable<String> call(CatchUpConfig playInfo) {
							return prepareProxiedUrl(playInfo, generation);
						}
					})
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Action1<String>() {
						@Override
						public void call(String megaUrl) {
							showLoading(getLoadingMsg());
							videoView.setVideoPath(megaUrl);
							videoView.seekTo((int) seekPosition);
							videoView.start();
						}
					}, new Action1<java.lang.Throwable>() {
						@Override
						public void call(Throwable e) {
							Logger.error(e, "retry error");
							if (playEventListener != null) {
								playEventListener.onLoadError(e);
							} else {
								onPlayError(activity, "retry error," + e.getMessage());
							}
						}
					});
		} else {
			playChecker.resetCounters();
			videoView.seekTo((int) seekPosition);
			videoView.start();
		}
	}

	/**
	 * Default error hook that does nothing. Subclasses override it to surface failures.
	 */
	protected void onPlayError(Context activity, String msg) {
	}

	protected String getLoadingMsg() {
		return "Loading...";
	}

	protected String getConnectingMsg() {
		return "Connecting...";
	}


	/**
	 * Supplies the play info stream and returns null here. getAndPlay checks for that null before
	 * starting.
	 */
	protected Observable<CatchUpConfig> getCatchUpPlayInfo() {
		return null;
	}

	public void setPlayEventListener(PlayEventListener listener) {
		this.playEventListener = listener;
	}

	/**
	 * Starts playback from info the caller already holds, using the current generation. It skips
	 * the connecting message and shows only the loading text.
	 */
	public void setCatchUpPlayInfo(CatchUpConfig playInfo) {
		prepareProxiedUrl(playInfo, proxyGeneration)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<String>() {
					@Override
					public void call(String megaUrl) {
						showLoading(getLoadingMsg());
						videoView.setVideoPath(megaUrl);
						videoView.start();
					}
				}, new Action1<Throwable>() {

					@Override
					public void call(Throwable e) {
						Logger.error(e, "getProxiedUrl error");
						onPlayError(activity, "generate play url failed!");
					}
				});

	}

	/**
	 * Receives status events from the proxy. It stores the codes in the checker, which reads them
	 * on its next tick.
	 */
	private SessionEventHandler cpsReportListener = new SessionEventHandler(new SessionEventHandler.CpsEventListener() {
		@Override
		public void onBlockReport(int statusCode, int extraCode) {
			playChecker.cpsStatusCode = statusCode;
			playChecker.cpsExtraCode = extraCode;
		}

		@Override
		public void onStateChange(int statusCode) {
			playChecker.mrtStatusCode = statusCode;
		}
	});

	/**
	 * Shows the connecting message, then the loading message once the URL arrives, then starts
	 * from the beginning. Failures go to the listener's onLoadError when one is set.
	 */
	public void getAndPlay() {
		if (getCatchUpPlayInfo() == null) {
			onPlayError(activity, "no catchup play info provider!");
			if (playEventListener != null) {
				playEventListener.onLoadError(new RuntimeException("No play info provider!"));
			}else{
				onPlayError(activity,"Prepare error,no play info provider!");
			}
		} else {
			showLoading(getConnectingMsg());
			final int generation = proxyGeneration;
			getCatchUpPlayInfo()
					.subscribeOn(Schedulers.io())
					.flatMap(new Func1<CatchUpConfig, Observable<String>>() {
						@Override
						public Observable<String> call(CatchUpConfig playInfo) {
							return prepareProxiedUrl(playInfo, generation);
						}
					})
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Action1<String>() {
						@Override
						public void call(String megaUrl) {
							showLoading(getLoadingMsg());
							videoView.setVideoPath(megaUrl);
							videoView.start();
						}
					}, new Action1<Throwable>() {

						@Override
						public void call(Throwable e) {
							Logger.error(e, "prepare error");
							if (playEventListener != null) {
								playEventListener.onLoadError(e);
							} else {
								onPlayError(activity, "prepare error," + e.getMessage());
							}
						}
					});
		}
	}

	public void setSeekStyle(int seekStyle) {
		videoView.setSeekStyle(seekStyle);
	}

	/**
	 * The generation is checked at three points. It is checked before building anything, again
	 * under the lock after the proxy starts (shutting down a proxy that lost the race), and
	 * finally in the filter. A null from map has an outdated generation, so the filter drops it
	 * too.
	 */
	private Observable<String> prepareProxiedUrl(CatchUpConfig playInfo, final int generation) {
		return Observable.just(playInfo)
				.map(new Func1<CatchUpConfig, String>() {
					@Override
					public String call(CatchUpConfig playInfo) {
						// A playback that cleanUp has ended builds no proxy and leaves the current one.
						if (generation != proxyGeneration) {
							return null;
						}
						// An existing proxy is shut down before a new one replaces it. A failed
						// shutdown is ignored.
						if (streamProxy != null) {
							try {
								Logger.warn("current stream proxy is not null! shutdown it.");
								streamProxy.shutdown();
								streamProxy = null;
							} catch (Throwable ignored) {
							}
						}
						Headers headers = getCatchUpProxyConfig();
						CatchUpStreamProxy proxy = new CatchUpStreamProxy(headers,headers.getHeaders(), playInfo, getPlayPositionProvider());
						proxy.setProgressListener(cpsReportListener);
						proxy.start();
						// Pairs with the lock in cleanUp. Either cleanUp sees this proxy and shuts
						// it down, or this block sees the new generation and shuts the proxy down
						// itself.
						synchronized (CatchUpVideoView.this) {
							if (generation != proxyGeneration) {
								try {
									proxy.shutdown();
								} catch (Throwable ignored) {
								}
								return null;
							}
							streamProxy = proxy;
						}
						try {
							return streamProxy.buildPlaylistUrl("", "catchupproxy", "");
						} catch (Exception e) {
							Logger.error(e, "getProxiedUrl failed!");
							// A failure to build the URL becomes an error, which reaches the
							// subscriber's error action.
							throw new RuntimeException("");
						}
					}
				})
				// A url prepared for playback that cleanUp has since ended is not handed on.
				.filter(new Func1<String, Boolean>() {
					@Override
					public Boolean call(String url) {
						return generation == proxyGeneration;
					}
				});
	}

	@Override
	public boolean isPlaying() {
		return videoView.isPlaying();
	}

	@Override
	public int getCurrentPosition() {
		return videoView.getCurrentPosition();
	}

	@Override
	public int getDuration() {
		return videoView.getDuration();
	}

	@Override
	public int getBufferPercentage() {
		return videoView.getBufferPercentage();
	}

	@Override
	public void seekTo(int pos) {
		videoView.seekTo(pos);
	}

	@Override
	public boolean canPause() {
		return videoView.canPause();
	}

	@Override
	public boolean canSeekBackward() {
		return videoView.canSeekBackward();
	}

	@Override
	public boolean canSeekForward() {
		return videoView.canSeekForward();
	}

	@Override
	public int getAudioSessionId() {
		return videoView.getAudioSessionId();
	}

	/**
	 * The checker calls onVideoSizeChanged on every tick as a heartbeat, with width 1000 and
	 * height 1 or 0 for progressing. onSeekFailed and onPlayerError receive what = 90001 with the
	 * proxy status as the extra value.
	 */
	public interface PlayEventListener {
		void onVideoSizeChanged(IMediaPlayer mp, int width, int height);

		boolean onSeekFailed(IMediaPlayer mp, int what, int extra);

		boolean onPlayerError(IMediaPlayer mp, int what, int extra, String msg);

		void onLoadError(Throwable e);

		void onCompletion(IMediaPlayer mp);

		void onPrepared(IMediaPlayer mp);
	}

	/**
	 * Each tick runs on the checker thread: it samples the player position, estimates the receive
	 * speed, and posts overlay, controller and error updates to the UI thread.
	 */
	public class PlayChecker implements Runnable{
		private long lastPosition = 0;
		private boolean playing = false;
		/**
		 * Set while the user holds playback paused, and cleared once the position moves 500 ms or
		 * more away from it.
		 */
		private long pausedPosition = -1;
		private boolean active = true;
		private boolean showLoadingOnStall = true;
		private boolean stalled = false;
		private String statusText = "";
		private long lastSeen = 0;
		private boolean firstCheck = true;
		private long lastRateTime = 0;
		private long lastRxBytes = 0;
		private long rxSpeed = 0;
		private long progressTime = 0;
		private long lastProgress = 0;
		private long startTime = System.currentTimeMillis();
		private long accumulated = 0;


		private boolean hasPausedPosition() {
			return pausedPosition != -1;
		}

		private int mrtStatusCode;
		private int cpsStatusCode;
		private int cpsExtraCode;

		/**
		 * Clears the status and extra codes so a rebuilt stream starts without stale errors.
		 * cpsStatusCode is left as it was.
		 */
		void resetCounters() {
			mrtStatusCode = 0;
			cpsExtraCode = 0;
		}

		/**
		 * While active is false the tick returns without reposting, which ends the loop. An
		 * exception before postDelayed also ends it, because run only logs the exception. The
		 * speed is the byte delta divided by the seconds elapsed: 2000000 bytes over 1000 ms gives
		 * 2000000 B/s. The first tick only records the baseline.
		 */
		private void checkPlayback() {
			if (!active) {
				return;
			}
			updatePlaybackProgress();
			final boolean progressing = isProgressing();
			long rxBytes = getUidRxBytes();
			long rateTime = System.currentTimeMillis();
			if (lastRateTime > 0) {
				rxSpeed = (long) ((rxBytes - lastRxBytes) / ((rateTime - lastRateTime) / 1000.0d));
			}
			lastRxBytes = rxBytes;
			lastRateTime = rateTime;

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (playEventListener != null) {
						playEventListener.onVideoSizeChanged(videoView.getMediaPlayer(), 1000, progressing ? 1 : 0);
					}
					// UI updates
					if (progressing) {

						if (showLoadingOnStall) {
							hideLoading();
						}
						// Playback has moved at least 500 ms past the paused point, so the pause
						// is treated as over and the controller hides.
						if (hasPausedPosition() && Math.abs(pausedPosition - lastPosition) >= 500) {
							if (mediaController != null && mediaController.isShowing()) {
								mediaController.hide();
							}
							pausedPosition = -1;
						}
					} else if (hasPausedPosition() && Math.abs(pausedPosition - lastPosition) < 500) {
						if (mediaController != null && !mediaController.isShowing()) {
							mediaController.showPaused();
						}
					} else if (mediaController != null && !mediaController.isShowing() && showLoadingOnStall) {
						showLoading(getLoadingMsg());
					}

					outerView().updateSpeed(rxSpeed);
					updateDebugInfo();

					// Not progressing and not paused by the user
					if (!progressing && pausedPosition == -1) {
						// Only a stall that is not a user pause is checked. Status 140203 with an
						// extra code above 6 reports a seek failure, and above bufferLimit it also
						// reports a player error.
						if (mrtStatusCode == 140203 && cpsExtraCode > 6) {
							if (playEventListener != null) {
								playEventListener.onSeekFailed(videoView.getMediaPlayer(), 90001, mrtStatusCode);
							}
						}
						if (mrtStatusCode == 1403 || (mrtStatusCode == 140203 && cpsExtraCode > bufferLimit) || mrtStatusCode == 140202) {
							Logger.warn("mrt client status error: %d", mrtStatusCode);
							if (playEventListener != null) {
								playEventListener.onPlayerError(videoView.getMediaPlayer(), 90001, mrtStatusCode, cpsStatusCode + "");
							}
						}
					}
				}
			});
			// Reposted each tick. stopPlayChecker removes this callback to stop the loop.
			checkerHandler.postDelayed(this, 1000);
		}

		@Override
		public void run() {
			try {
				checkPlayback();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		boolean isProgressing() {
			return playing;
		}

		public void onPause() {
			Logger.info("PlayChecker onPause");
			pausedPosition = videoView.getCurrentPosition();
		}

		/**
		 * Counts as playing on the first move off 0, or when the position changed by 300 ms or
		 * more in either direction, since the integer division truncates. From 10000 to 10250
		 * gives 0, so not playing; to 10400 or 9600 gives ±1, so playing. A completed state reads
		 * as position 0.
		 */
		synchronized void updatePlaybackProgress() {
			// 5: playback completed
			long position = videoView.getPlayerState() == 5 ? 0 : videoView.getCurrentPosition();
			playing = lastPosition == 0 && position > 0 || (position - lastPosition) / 300 != 0;
			if (playing) {
				progressTime = System.currentTimeMillis();
				stalled = false;
			}
			lastPosition = position;
		}

		/**
		 * Reaches the enclosing view so the tick can call the overridable updateSpeed.
		 */
		final CatchUpVideoView outerView() {
			return CatchUpVideoView.this;
		}
	}

}
