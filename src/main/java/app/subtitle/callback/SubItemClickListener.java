/*
 * Callback receiving the clicked view and the subtitle's position in a list.
 */
package app.subtitle.callback;

import android.view.View;

/**
 * 列表点击事件
 */
public interface SubItemClickListener {
    void onItemClick(View view, int subtitlePosition);
}
