/*
 * Starts and stops sync mode when the sync button is clicked, owning the handler and the
 * SyncTickRunnable that steps the shift every 200 ms. Starting detaches the shift TextWatcher from
 * the three fields so the ticks' field rewrites do not feed back into shiftMs, then sets playback
 * by direction. Stopping resumes play, ends sync, cancels pending ticks and reattaches the
 * watcher.
 */
package com.cv.media.m.player.subtitle.view;

import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;

class SyncToggleListener implements View.OnClickListener {
    Handler handler;
    int intervalMs;
    Runnable ticker;
    final PlayerSubShiftView owner;
    final TextWatcher watcher;

    SyncToggleListener(PlayerSubShiftView parent, TextWatcher textWatcher) {
        this.owner = parent;
        this.watcher = textWatcher;
        intervalMs = 200;
        handler = new Handler();
        ticker = new SyncTickRunnable(this);
    }

    public void onClick(View v) {
        owner.syncing = !owner.syncing;
        if (owner.syncing) {
            owner.minuteInput.removeTextChangedListener(watcher);
            owner.secondInput.removeTextChangedListener(watcher);
            owner.msInput.removeTextChangedListener(watcher);
            owner.syncButton.setText("");
            owner.syncButton.setTextColor(0xFFFF0000);
            // "+" pauses playback and allows the step size to change; "-" keeps playing from the
            // current position and locks the speed button. Each tick moves the shift by stepMs, so
            // at 100 ms steps it changes by 500 ms per second.
            if (owner.directionButton.getText().equals("+")) {
                owner.controller.pause();
                owner.controller.beginSync();
                owner.speedButton.setEnabled(true);
            } else {
                owner.controller.play();
                owner.controller.seekTo(owner.controller.getCurrentPosition());
                owner.speedButton.setEnabled(false);
            }
            handler.post(ticker);
            return;
        }
        owner.controller.play();
        owner.controller.endSync();
        owner.speedButton.setEnabled(true);
        handler.removeCallbacks(ticker);
        owner.syncButton.setText("▶");
        owner.syncButton.setTextColor(0xFF00FF00);
        owner.minuteInput.addTextChangedListener(watcher);
        owner.secondInput.addTextChangedListener(watcher);
        owner.msInput.addTextChangedListener(watcher);
        // During sync the button shows the tick direction rather than the sign, and the two differ
        // once ticks cross zero, so the sign display is rebuilt from shiftMs.
        if (owner.shiftMs >= 0) {
            owner.directionButton.setText("+");
            owner.directionButton.setTextColor(0xFF00FF00);
        } else {
            owner.directionButton.setText("-");
            owner.directionButton.setTextColor(0xFFFF0000);
        }
    }
}
