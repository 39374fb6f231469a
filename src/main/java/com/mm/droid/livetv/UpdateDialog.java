/*
 * Shows the update prompt and the exit confirmation as full-screen popups over a LiveActivity, and
 * downloads an update package on a background thread. showUpdateDialog and showExitPopup store the
 * activity and handler in fields that the button listeners use later. Pressing submit in the
 * update popup dismisses it and sends a message to that handler. downloadUpdate reuses an
 * "update.apk" already in app storage when its SHA-1 matches. Otherwise it fetches the file over
 * HTTP, streams it to storage while reporting progress, checks the hash again, and passes null on
 * success or an error text to onResult.
 */
package com.mm.droid.livetv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.firebase.perf.network.FirebasePerfHttpClient;
import com.mm.droid.livetv.model.AppUpdateInfo;
import com.mm.droid.livetv.util.FileHasher;
import com.mm.droid.livetv.util.Logger;
import com.mm.droid.livetv.util.NetworkUtils;
import com.mm.droid.livetv.util.UpgradeMetricReporter;
import com.mm.droid.livetv.view.EmptyStub;
import com.mm.droid.livetv.view.NetworkStatusDialogFragment;

import java.io.FileOutputStream;
import java.io.InputStream;



import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.commons.lang3.StringUtils;
import rx.functions.Action1;
import timber.log.Timber;


public class UpdateDialog {
	public static final Logger logger = Logger.getInstance();
	private PopupWindow updatePopup;
	private PopupWindow exitPopup;
	private LiveActivity activity;
	private Handler handler;
	private Button submitButton;
	private Button cancelButton;
	public int state = 0;
	private EmptyStub loadingView;
	private String updateUrl;
	private String errorMessage;
	
	/**
	 * Dismisses the popup before messaging the handler, so the prompt is gone by the time the
	 * handler acts on the message.
	 */
	private View.OnClickListener dismissClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			updatePopup.dismiss();
			if (view == submitButton) {
				// asks the activity to start the update download
				handler.sendEmptyMessage(69905);
			}
		}
	};
	
	/**
	 * Each call starts one new thread. Both callbacks run on that thread, not on the UI thread, so
	 * any view updates inside them must be posted back to the UI thread.
	 */
	public static void downloadUpdate(final String url, final String sha1, final LiveActivity activity, final 
			Action1<String> onResult, final Action1<long[]> onProgress) {
		Thread t = new Thread() {
			// Holds the last failure reason, which onResult receives when download returns false.
			// It stays null when the only failure was an exception inside verifyChecksum.
			String errorMsg = null;
			int attempt = 0;
	        // Hashes the stored file and accepts it when the expected value contains the actual
	        // hex, ignoring case. On a mismatch it deletes the file, so the next download starts
	        // fresh. When the file does not exist, openFileInput throws; the exception is caught
	        // and false is returned, which makes download go on to fetch over the network.
	        private boolean verifyChecksum(String sha1) {
				try {
					Timber.i("Download checksum cal");
		            InputStream is = activity.openFileInput("update.apk");
					String actual = FileHasher.sha1Hex(is);
					Timber.i("Download checksum cal end");
					if (StringUtils.containsIgnoreCase(sha1, actual)) {
						return true;
					}

					String msg = String.format("Update failed, sha1sum[%s] of downloaded apk file mismatch with expected sha1", actual);
					UpgradeMetricReporter.getInstance().finishUpgrade(0, msg);
					Timber.e(msg);
					activity.deleteFile("update.apk");
					errorMsg = " checksum failure";
				} catch (Exception e) {
					Timber.e(e, e.getMessage());
				}
				return false;
			}
			
			// Reports a restarted upgrade, with a number one above attempt, only when attempt is
			// already positive. It then passes onResult null on success or errorMsg on failure.
			private void finish() {
				if (attempt > 0) {
					UpgradeMetricReporter.getInstance().startUpgrade(sha1, attempt + 1);
				}
				if (download()) {
					onResult.call(null);
				} else {
					onResult.call(errorMsg);
				}
				attempt++;
			}
			
			@SuppressLint("DefaultLocale")
			private boolean download() {
				if (verifyChecksum(sha1)) {
					return true;
				}
				try {
	                String trimmed = url.trim();
	                HttpClient httpClient = new DefaultHttpClient();
					HttpGet hg = new HttpGet(trimmed);
					HttpResponse hr = FirebasePerfHttpClient.execute(httpClient, hg);
					StatusLine statusLine = hr.getStatusLine();
					if (statusLine.getStatusCode() >= 400) {
						errorMsg = String.format("[%d] %s", statusLine.getStatusCode(), statusLine.getReasonPhrase());
						return false;
					}
					HttpEntity he = hr.getEntity();
					long size = he.getContentLength();
					InputStream inputStream = he.getContent();
					FileOutputStream outputStream = null;
					// sizes[0] is the Content-Length, which HttpEntity gives as -1 when it is
					// unknown, and sizes[1] is the byte count so far. The same array is passed to
					// every progress call, so a receiver that keeps it sees it change.
					long[] sizes = new long[2];
					sizes[0] = size;
					sizes[1] = 0;
					if(inputStream != null){
						outputStream = activity.openFileOutput("update.apk", Context.MODE_WORLD_READABLE);
						byte[] buffer = new byte[1024];
						int readLength;
						UpgradeMetricReporter.getInstance().markDownloadStart();
						while ((readLength = inputStream.read(buffer)) != -1) {
							sizes[1] += readLength;
							outputStream.write(buffer, 0, readLength);
							if (onProgress != null) {
								onProgress.call(sizes);
							}
						}
						outputStream.flush();
					}

					if(outputStream != null) {
						outputStream.close();
					}
					// Setting the total to the bytes received makes the last progress call show
					// completion even when the length was unknown. For example, 5000 bytes read
					// with a length of -1 is reported as {5000, 5000}.
					sizes[0] = sizes[1];
					if (onProgress != null) {
						onProgress.call(sizes);
					}
					// Checks the freshly written file. On a mismatch it deletes the file and sets
					// errorMsg to " checksum failure".
					return verifyChecksum(sha1);
				} catch (Throwable t) {
					errorMsg = t.getMessage();
					UpgradeMetricReporter.getInstance().finishUpgrade(-1, t.getMessage());
					t.printStackTrace();
	            }
				return false;
			}
			
			@Override
			public void run() {
				// When offline, it shows the network status dialog and runs finish only once that
				// dialog's callback fires, on whichever thread calls it.
				if (!NetworkUtils.isNetworkConnected(activity)) {
					NetworkStatusDialogFragment.showNetworkStatus(activity, activity.getLoadingDialog(), 
							new Action1<Boolean>() {
						@Override
						public void call(Boolean value) {
							finish();
						}
					});
				} else {
					finish();
				}
				
			}
		};
		t.start();
	}

	/**
	 * Does nothing when no exit popup has been created or it is not showing.
	 */
	public void dismissExitPopup() {
		if (exitPopup != null && exitPopup.isShowing()) {
			exitPopup.dismiss();
		}
	}
	
	public void releaseView() {
		if (loadingView != null) {
			throw null;
		}
	}

	/**
	 * The update's error message is shown as HTML body text, and null becomes an empty string.
	 * When isForce is false, the cancel button is hidden. When it is true, cancel dismisses the
	 * popup and reports finishUpgrade(0, "user cancel"). Any exception is only logged, and the
	 * popup may then not appear.
	 */
	public void showUpdateDialog(String url, boolean isForce, AppUpdateInfo update, 
			final LiveActivity activity, Handler handler) {
		try {
			this.activity = activity;
			this.handler = handler;
			updateUrl = url;

			String errMsg = update.getErrMsg();
			logger.info("updata.getType() = " + update.getType());
			if (errMsg == null) errMsg = "";
			errorMessage = errMsg;

			LayoutInflater mLayoutInflater = LayoutInflater.from(this.activity);
			View contentView = mLayoutInflater.inflate(LayoutIds.update_dialog, null);
			submitButton = (Button) contentView.findViewById(ResourceIds.dialog_submit);
			cancelButton = (Button) contentView.findViewById(ResourceIds.dialog_cancel);
			submitButton.setOnClickListener(dismissClickListener);

			if (!isForce) {
				logger.info("Must update");
				cancelButton.setVisibility(View.GONE);
			} else {
				logger.info("Not must update");
				cancelButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						updatePopup.dismiss();
						UpgradeMetricReporter.getInstance().finishUpgrade(0, "user cancel");
					}
				});
			}

			// A URL that is not http or https turns submit into a plain "OK" button. This replaces
			// dismissClickListener, so no download message reaches the handler.
			if (!StringUtils.startsWithAny(url, "http://", "https://")) {
				submitButton.setText("OK");
				submitButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						updatePopup.dismiss();
					}
				});
			}

			TextView messageView = (TextView) contentView.findViewById(ResourceIds.text_content);
			messageView.setText(Html.fromHtml(errorMessage));

			// The popup covers the whole display and is focusable, so it takes key input from the
			// activity underneath.
			int width = this.activity.getWindowManager().getDefaultDisplay().getWidth();
			int height = this.activity.getWindowManager().getDefaultDisplay().getHeight();
			updatePopup = new PopupWindow(contentView, width, height, true);
			updatePopup.showAsDropDown(contentView, 0, 0);
			updatePopup.setOutsideTouchable(false);

		} catch (Exception e) {
			logger.error(e.toString());
		}
	}
	
	/**
	 * The popup is full-screen and opened with an x offset equal to the display width. Focus
	 * starts on the confirm button, and confirming calls exitApp on the activity.
	 */
	public void showExitPopup(LiveActivity activity, Handler liveActivityHandler) {
		this.activity = activity;
		this.handler = liveActivityHandler;
		final LayoutInflater mLayoutInflater = (LayoutInflater)this.activity.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mcontentView = mLayoutInflater.inflate(LayoutIds.p_exit_pop, null);
		int width = this.activity.getWindowManager().getDefaultDisplay().getWidth();
		int height = this.activity.getWindowManager().getDefaultDisplay().getHeight();
		exitPopup = new PopupWindow(mcontentView, width, height, true);
		exitPopup.showAsDropDown(mcontentView, this.activity.getWindowManager().getDefaultDisplay().getWidth(), 0);
		exitPopup.setOutsideTouchable(false);
		Button submitButton = (Button)mcontentView.findViewById(ResourceIds.p_eixt_sure);
		Button cancelButton = (Button)mcontentView.findViewById(ResourceIds.p_eixt_cancel);
		submitButton.requestFocus();
		// Acts only when the key is released. Back then closes the popup, and any other key
		// returns false so that its default handling still runs.
		View.OnKeyListener keyListenter = new View.OnKeyListener(){
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(event.getAction() == KeyEvent.ACTION_UP){
	                switch (keyCode){
		                case KeyEvent.KEYCODE_BACK:
		                	dismissExitPopup();
		                	return true;
                	}
                }
                return false;
			}
		};
		submitButton.setOnKeyListener(keyListenter);
		cancelButton.setOnKeyListener(keyListenter);
		cancelButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				dismissExitPopup();
			}
		});

		submitButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				UpdateDialog.this.activity.exitApp();
			}
		});
	}

}
