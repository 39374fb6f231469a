/*
 * Performs one sync step: while the owner view is attached, it blinks the sync button and moves
 * shiftMs by stepMs in the direction directionButton shows, then refreshes the fields and reports.
 * It reposts itself after intervalMs while syncing stays true. While detached it keeps reposting
 * but changes nothing.
 */
package com.cv.media.m.player.subtitle.view;

class SyncTickRunnable implements Runnable {
    final SyncToggleListener toggle;

    SyncTickRunnable(SyncToggleListener toggleListener) {
        this.toggle = toggleListener;
    }

    public void run() {
        if (toggle.owner.attached) {
            if (toggle.owner.syncButton.getText().equals("●")) {
                toggle.owner.syncButton.setText("");
            } else {
                toggle.owner.syncButton.setText("●");
            }
            if (toggle.owner.directionButton.getText().equals("-")) {
                toggle.owner.shiftMs -= toggle.owner.stepMs;
            } else {
                toggle.owner.shiftMs += toggle.owner.stepMs;
            }
            toggle.owner.refreshInputFields();
            toggle.owner.notifyShiftChanged();
        }
        if (toggle.owner.syncing) {
            toggle.handler.postDelayed(this, toggle.intervalMs);
        }
    }
}
