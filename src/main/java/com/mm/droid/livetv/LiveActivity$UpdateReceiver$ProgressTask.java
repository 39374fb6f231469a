/*
 * UI runnable that renders update download progress from the two-element array filled by the
 * progress action, where index 0 is the total size and index 1 the bytes received. Each run
 * reports the progress, picks a total and computes a percentage. It then shows either inline bars
 * and text on the activity or a progress dialog with the percentage.
 */
package com.mm.droid.livetv;

import android.view.View;

import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.model.AppUpdateInfo;
import com.mm.droid.livetv.util.ProgressDialogHelper;
import com.mm.droid.livetv.util.UpgradeMetricReporter;

class LiveActivity$UpdateReceiver$ProgressTask implements Runnable {
    final AppUpdateInfo info;
    final long[] progress;
    final LiveActivity$UpdateReceiver receiver;

    long totalBytes;
    String title;
    boolean playingShown;

    LiveActivity$UpdateReceiver$ProgressTask(LiveActivity$UpdateReceiver outer, long[] progressValues, AppUpdateInfo updateInfo) {
        receiver = outer;
        progress = progressValues;
        info = updateInfo;

        // Fallback total, used only while neither the event nor the update info gives a positive
        // size.
        totalBytes = 6_000_000;
        title = outer.activity.getVersionLabel();
        playingShown = false;
    }

    public void run() {
        UpgradeMetricReporter.getInstance().updateDownloadProgress(progress[1]);

        // The inline bars are used when there is no config, the account is hidden, or
        // updatePendingFlag is false (update type "0").
        final boolean hidePlayer = LiveConfig.appConfig == null ||
                AccountManager.getInstance().isHidden() || !receiver.activity.updatePendingFlag;

        // The total is the event total if it is positive, else the info size if positive, else the
        // previous value. For example, 0 and 0 keep 6,000,000, so 3,000,000 bytes received gives
        // 50%.
        totalBytes = progress[0] > 0 ? progress[0]
                : info.getSize() > 0 ? info.getSize() : totalBytes;

        final double percent = 100.0 * progress[1] / totalBytes;

        if (hidePlayer) {
            ProgressDialogHelper.dismiss();

            View bringFront = receiver.activity.bottomBar;
            View hide = receiver.activity.secondaryText;
            // At 100% or more the roles swap: the bottom bar is hidden and the secondary text is
            // shown.
            if (percent >= 100) {
                hide = receiver.activity.bottomBar;
                bringFront = receiver.activity.secondaryText;
            }

            final String msg = String.format("%s, %s",
                    title,
                    receiver.activity.getString(ResourceIds2.downloading_version, info.getVersion())
            );

            if (hide.getVisibility() == View.VISIBLE) {
                hide.setVisibility(View.GONE);
            }
            if (bringFront.getVisibility() != View.VISIBLE) {
                bringFront.setVisibility(View.VISIBLE);
            }
            // playingShown latches: once playback has been seen, every later run keeps the
            // tertiary text hidden.
            boolean showSimpleText = !playingShown;
            if (showSimpleText) {
                if (receiver.activity.playerView != null && receiver.activity.playerView.isPlaying()) {
                    playingShown = true;
                    receiver.activity.tertiaryText.setVisibility(View.GONE);
                } else {
                    // The text is set only when the view is made visible, so it is not refreshed
                    // while it is already shown.
                    if (receiver.activity.tertiaryText.getVisibility() != View.VISIBLE) {
                        receiver.activity.tertiaryText.setText(msg);
                        receiver.activity.tertiaryText.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                playingShown = true;
                receiver.activity.tertiaryText.setVisibility(View.GONE);
            }

            receiver.activity.progressView.setMax(totalBytes);
            receiver.activity.progressView.setProgress(progress[1]);

        } else {
            // The dialog percentage is capped at 100 and formatted with one decimal, for example
            // 12.3%.
            String format = String.format("%s [%.1f%%]",
                    receiver.activity.getString(ResourceIds2.version_too_old, LiveConfig.installDir, info.getVersion()),
                    (percent < 100 ? percent : 100)
            );

            ProgressDialogHelper.showWithMessage(receiver.activity, format);
        }
    }
}
