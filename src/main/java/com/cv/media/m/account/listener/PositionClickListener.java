/*
 * Binds a fixed position to a click handler: each instance keeps a callback and an index from
 * construction, and every click passes that index and the clicked view to the callback.
 */
package com.cv.media.m.account.listener;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {

    final ClickCallback callback;
    final int position;

    public PositionClickListener(ClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        callback.onItemClick(position, v);
    }

    public interface ClickCallback {
        void onItemClick(int position, View view);
    }
}
