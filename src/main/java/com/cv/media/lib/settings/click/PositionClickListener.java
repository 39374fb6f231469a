/*
 * Forwards each click to a callback along with the position fixed at construction, so one callback
 * can tell apart the many views it serves.
 */
package com.cv.media.lib.settings.click;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {

    public interface PositionClickCallback {
        void onPositionClick(int position, View v);
    }

    final int position;
    final PositionClickCallback callback;

    public PositionClickListener(PositionClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        callback.onPositionClick(position, v);
    }
}
