/*
 * Contract for a playback control overlay that attaches to an anchor view, shows with a timeout,
 * and is released when done.
 */
package com.mm.droid.livetv.player.ijkplayer;

import android.view.View;
import android.widget.MediaController;

public interface MediaControlView
{
    boolean isShowing();

    void setAnchorView(View view);

    void show(int timeout);

    void hide();

    void setMediaPlayer(MediaController.MediaPlayerControl player);

    void setEnabled(boolean enabled);

    void release();
}
