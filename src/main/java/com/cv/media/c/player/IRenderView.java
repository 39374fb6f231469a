/*
 * Splits rendering into three roles: the view that takes video geometry, the holder that binds an
 * IMediaPlayer to the surface, and the callback that hears of surface creation, change and
 * destruction. A listener receives the holder in each callback and uses it to bind a player and to
 * reach back to the view.
 */
package com.cv.media.c.player;

import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * A view the player draws into (a SurfaceView or a TextureView): sized from the video's size,
 * sample aspect ratio, rotation and the chosen aspect ratio, and reporting its surface's life to
 * the registered callbacks.
 */
public interface IRenderView {
    /** Fits the whole picture inside the view, keeping its shape. */
    int AR_ASPECT_FIT_PARENT = 0;
    /** Stretches the picture over the whole view. */
    int AR_ASPECT_FILL_PARENT = 1;

    View getView();

    /**
     * SurfaceRenderView answers true.
     */
    boolean shouldWaitForResize();

    void setVideoSize(int videoWidth, int videoHeight);

    void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen);

    void setVideoRotation(int degree);

    void setAspectRatio(int aspectRatio);

    void addRenderCallback(RenderCallback callback);

    void removeRenderCallback(RenderCallback callback);

    interface IRenderSurfaceHolder {

        void bindToPlayer(IMediaPlayer mp);

        IRenderView getRenderView();
    }

    interface RenderCallback {

        /**
         * Width and height may be 0 when the size is not yet known, as SurfaceRenderView passes
         * them when the surface is first created.
         */
        void onSurfaceCreated(IRenderSurfaceHolder holder, int width, int height);

        void onSurfaceChanged(IRenderSurfaceHolder holder, int format, int width, int height);

        void onSurfaceDestroyed(IRenderSurfaceHolder holder);
    }
}
