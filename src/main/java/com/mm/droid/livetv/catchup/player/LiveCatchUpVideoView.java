/*
 * Catch-up video view that fills in the hooks of CatchUpVideoView: the layout, status strings,
 * stream-proxy headers, a playback-position source, player settings and a counter of received
 * bytes. The source of what to play and the listener for play and panel requests come in through
 * setters, and are read only when the base class or a key press asks for them. Remote-control keys
 * become requests on the PlayStatusListener instead of being handled here. The base class still
 * gets every key except an up press while paused.
 */
package com.mm.droid.livetv.catchup.player;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.TrafficStats;
import android.util.AttributeSet;
import android.view.KeyEvent;

import app.catchup.view.CatchUpConfig;
import app.catchup.view.CatchUpVideoView;
import app.cps.handler.CatchUpStreamProxy;
import app.cps.handler.Headers;

import com.mm.droid.livetv.AppContext;
import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.LiveConfig;
import com.mm.droid.livetv.ResourceIds2;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.live.player.ijkmedia.DefaultPlayerSettings;
import com.mm.live.player.ijkmedia.PlayerSettings;

import java.util.HashMap;
import java.util.Map;
import rx.Observable;
import timber.log.Timber;


public class LiveCatchUpVideoView extends CatchUpVideoView {
	/**
	 * Callback to the hosting screen. onPlayRequested carries the wanted play state, and
	 * onPanelRequested asks for a panel to be shown.
	 */
	public interface PlayStatusListener {
		void onPlayRequested(boolean play);
		void onPanelRequested(boolean show);
	}

	private ApplicationInfo appInfo;
	private Observable<CatchUpConfig> playInfoProvider;
	private PlayStatusListener playStatusListener;

	private PlayerSettings playerSettings;

    public LiveCatchUpVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read once. Its uid lets getUidRxBytes count only this app's received bytes.
        appInfo = AppContext.getContext().getApplicationInfo();
    }

	@Override
	protected void stopPlayback() {
		super.stopPlayback();
	}

	@Override
	protected Observable<CatchUpConfig> getCatchUpPlayInfo() {
		// Returns what setPlayInfoProvider stored, which is null until that setter is called.
		return playInfoProvider;
	}

	@Override
	protected Headers getCatchUpProxyConfig() {
		// Fixed headers for the stream proxy: the device id comes from the account, app_ver comes
		// from LiveConfig.updateStatus, and the other values are constants.
		Map<String, String> headers = new HashMap<>();
		headers.put("did", AccountManager.getInstance().getDeviceId());
		headers.put("app_ver", String.valueOf(LiveConfig.updateStatus));
		headers.put("platform", "hotliveboxProd");
		headers.put("cache_size", "8");
		headers.put("preload_size", "3");
		Headers proxyConfig = new Headers();
		proxyConfig.setLogEnabled(false);
		proxyConfig.setHeaders(headers);

		return proxyConfig;
	}

	@Override
	protected String getConnectingMsg() {
		return activity.getString(ResourceIds2.connecting);
	}

	@Override
	protected int getLayoutId() {
		return LayoutIds.live_catch_up_vv;
	}

	@Override
	protected String getLoadingMsg() {
		return activity.getString(ResourceIds2.video_loading);
	}

	@Override
	protected boolean isDebugEnabled() {
		return true;
	}

	@Override
	protected CatchUpStreamProxy.StreamInfo getPlayPositionProvider() {
		return new CatchUpStreamProxy.StreamInfo() {
			// Read once, when this provider is created. A later change to the trusted-position
			// config reaches only providers created after it.
			boolean positionTrusted = PlayerTypeHelper.getInstance().isPositionTrusted();

			@Override
			public long getSize() {
				// -1 stands for "no position" whenever the player is not playing. Otherwise this
				// returns the view's current position.
				long progress = -1;
				if(isPlaying()) {
					progress = getCurrentPosition();
				}

				return progress;
			}

			@Override
			public boolean isLive() {
				// Returns the trusted-position flag captured above.
				return positionTrusted;
			}
		};
	}

	@Override
	protected PlayerSettings getPlayerSettings() {
		// Built on the first call and cached, so every later call returns the same object.
		if(playerSettings == null) {
			playerSettings = new DefaultPlayerSettings() {
				@Override
				public int getPlayerType() {
					// The catch-up config key takes priority, and PlayerTypeHelper's resolved type
					// is only its fallback. A result of 2 also sets the seek style to 2, and does
					// so on every call.
					int playerType = AccountManager.getInstance().getCfgInt("player_type_catchup", PlayerTypeHelper.getInstance().getPlayerType());
					if(playerType == 2) {
						LiveCatchUpVideoView.this.setSeekStyle(2);
					}

					return playerType;
				}

				@Override
				public int getRetryCount() {
					return 5;
				}

				@Override
				public boolean isUsingMediaCodec() {
					return false;
				}
			};
		}

		return playerSettings;
	}

	@Override
	protected long getUidRxBytes() {
		try {
            long result = TrafficStats.getUidRxBytes(appInfo.uid);
            // When per-uid counting is unsupported, device-wide received bytes are used instead.
            // They are clamped at 0 because getTotalRxBytes can also return UNSUPPORTED (-1).
            if (result == TrafficStats.UNSUPPORTED) {
                return Math.max(0, TrafficStats.getTotalRxBytes());
            }

            return result;
        } catch (Exception e) {
		    Timber.e(e, "getUidRxBytes");
		    return 0;
        }
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_DPAD_CENTER: {
        		// Only the first press counts. Auto-repeat events from a held key are ignored so
        		// play and pause do not flip back and forth.
        		if(event.getRepeatCount() == 0) {
        			if(playStatusListener != null) {
        				// Requests the opposite of the current state: pause while playing, play
        				// while paused.
        				playStatusListener.onPlayRequested(!isPlaying());
        			}
        		}
				break;
			}

			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT: {
				if(event.getRepeatCount() == 0) {
					if(playStatusListener != null) {
						// Left and right always request play, and the key is then still passed on
						// to the base class.
						playStatusListener.onPlayRequested(true);
					}
				}
				break;
			}

			case KeyEvent.KEYCODE_DPAD_UP: {
				if(!isPlaying()) {
					if(playStatusListener != null) {
						playStatusListener.onPanelRequested(true);
					}
					// The key is consumed only while paused, even with no listener set. While
					// playing, an up press falls through to the base class.
					return true;
				}

				break;
			}

			default: {
				break;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	public void setMrtRetryLimit(int limit) {
		// Writes bufferLimit, a field inherited from the base class.
		this.bufferLimit = limit;
	}

	public void setPlayInfoProvider(Observable<CatchUpConfig> provider) {
		this.playInfoProvider = provider;
	}

	public void setPlayStatusListener(PlayStatusListener listener) {
		this.playStatusListener = listener;
	}
}
