/*
 * Adds the layout id, load mode and configUI hook to task hosts.
 */
package com.cv.media.lib.mvx.base;

import android.view.View;

public interface LifecycleUiHost extends UiTaskHost {
    int getLayoutId();
    boolean isAsyncLoad();
    void configUI(View view);
}
