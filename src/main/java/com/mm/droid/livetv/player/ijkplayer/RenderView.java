/*
 * Contract for a view the player draws into. It receives the video's size, sample aspect ratio,
 * rotation and aspect mode to lay itself out. Surface lifecycle events go to every RenderCallback
 * added, each with a RenderHolder that leads back to the view and can bind a player to that
 * surface.
 */
package com.mm.droid.livetv.player.ijkplayer;

import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Render target for the player. It takes video size, sample aspect ratio, rotation and aspect mode
 * for layout, and reports surface events through RenderCallback.
 */
public interface RenderView
{
    void setVideoSize(int width, int height);

    void setVideoSampleAspectRatio(int num, int den);

    boolean isValid();

    void addRenderCallback(RenderCallback callback);

    void removeRenderCallback(RenderCallback callback);

    View getView();

    /**
     * Set the aspect ratio mode used to lay out the video
     * 
     * @param mode
     *            aspect ratio mode
     */
    void setAspectRatio(int mode);

    void setVideoRotation(int degree);

    interface RenderCallback
    {
        void onSurfaceChanged(RenderHolder holder, int format, int width, int height);

        void onSurfaceDestroyed(RenderHolder holder);

        void onSurfaceCreated(RenderHolder holder, int width, int height);
    }

    interface RenderHolder
    {
        RenderView getRenderView();

        /**
         * Connects the given player to the surface this holder stands for.
         */
        void bindPlayer(IMediaPlayer player);
    }

}
