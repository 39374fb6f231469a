package com.cv.media.m.meta.vod.list.widget;

import com.cv.media.m.meta.vod.view2.VodListCallback;

/**
 * 加载状态控制：start 后只显示一次加载，stop 后才能再次 start
 */
public abstract class DebouncedLoader implements LoadingIndicator {

      private VodListCallback controller;

    private boolean started = false;

    protected long startPosition;

    public void startPlayback() {
        controller.showLoading();
      }

    public DebouncedLoader(VodListCallback controller) {
        this.controller = controller;
    }

    @Override
    public boolean isLoading() {
        return started;
    }

    /**
     * Resets the flag, so the next start shows loading again.
     */
    @Override
    public void stopLoading() {
        controller.finishRefresh();
        started = false;
    }

    /**
     * Checked twice, the second time under the lock, so only the first start after a stop shows
     * loading and runs onLoad. Repeated calls return early and leave startPosition unchanged.
     */
    @Override
    public void startLoading(long startPosition) {
        if (started) {
            return;
        }
        synchronized (this) {
            if (started) {
                return;
            }
            started = true;
        }
        this.startPosition = startPosition;
        startPlayback();
        onLoad();
    }

    protected abstract  void onLoad();

}
