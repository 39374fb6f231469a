/*
 * Implements IRenderView over a SurfaceView. The video geometry setters pass values to a shared
 * RenderMeasure and request a layout, and onMeasure reports what RenderMeasure computes.
 * SurfaceHolder events are mirrored into the surfaceCreated flag and the last format and size,
 * then forwarded to every registered RenderCallback with one wrapper holder. That stored state
 * lets a callback added late be brought up to date at once.
 */
package com.cv.media.c.player;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.concurrent.CopyOnWriteArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Render view on a SurfaceView: the player draws into its SurfaceHolder.
 */
public class SurfaceRenderView extends SurfaceView implements IRenderView {
    private final RenderMeasure measure = new RenderMeasure();
    /**
     * A copy-on-write list, so callbacks added or removed while a surface event iterates the list
     * do not cause a ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<RenderCallback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * One wrapper lasts for the view's whole life, so every callback receives the same holder
     * object.
     */
    private final SurfaceHolderWrapper surfaceHolder = new SurfaceHolderWrapper();
    private boolean surfaceCreated;
    private int surfaceFormat;
    private int surfaceWidth;
    private int surfaceHeight;

    public SurfaceRenderView(Context context) {
        super(context);
        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceCreated = true;
                for (RenderCallback callback : callbacks) {
                    // Passes 0 for width and height; SurfaceHolder follows creation with
                    // surfaceChanged, which carries the real size.
                    callback.onSurfaceCreated(surfaceHolder, 0, 0);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                surfaceFormat = format;
                surfaceWidth = width;
                surfaceHeight = height;
                for (RenderCallback callback : callbacks) {
                    callback.onSurfaceChanged(surfaceHolder, format, width, height);
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Clearing the flag stops addRenderCallback from replaying a surface that no
                // longer exists; the stored format and size are kept.
                surfaceCreated = false;
                for (RenderCallback callback : callbacks) {
                    callback.onSurfaceDestroyed(surfaceHolder);
                }
            }
        });
    }

    public IRenderSurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean shouldWaitForResize() {
        return true;
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        // Zero or negative sizes are ignored, so the last valid size stays. setFixedSize gives the
        // surface buffer the video's pixel size, while onMeasure still sizes the view itself.
        if (videoWidth > 0 && videoHeight > 0) {
            measure.setVideoSize(videoWidth, videoHeight);
            getHolder().setFixedSize(videoWidth, videoHeight);
            requestLayout();
        }
    }

    @Override
    public void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen) {
        // Ignored unless both parts are positive, so a zero or unknown ratio leaves the previous
        // one in place.
        if (videoSarNum > 0 && videoSarDen > 0) {
            measure.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
            requestLayout();
        }
    }

    /**
     * A SurfaceView cannot be rotated; the rotation only changes the measured shape.
     */
    @Override
    public void setVideoRotation(int degree) {
        measure.setVideoRotation(degree);
        requestLayout();
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        measure.setAspectRatio(aspectRatio);
        requestLayout();
    }

    @Override
    public void addRenderCallback(RenderCallback callback) {
        callbacks.add(callback);
        // A callback added after the surface exists learns of it at once.
        if (surfaceCreated) {
            callback.onSurfaceCreated(surfaceHolder, surfaceWidth, surfaceHeight);
            callback.onSurfaceChanged(surfaceHolder, surfaceFormat, surfaceWidth, surfaceHeight);
        }
    }

    @Override
    public void removeRenderCallback(RenderCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measure.doMeasure(widthMeasureSpec, heightMeasureSpec);
        // The View contract requires onMeasure to call setMeasuredDimension; without it the
        // framework throws IllegalStateException.
        setMeasuredDimension(measure.getMeasuredWidth(), measure.getMeasuredHeight());
    }

    private class SurfaceHolderWrapper implements IRenderSurfaceHolder {

        @Override
        public void bindToPlayer(IMediaPlayer mp) {
            // A null player is ignored, leaving the surface unbound.
            if (mp != null) {
                mp.setDisplay(getHolder());
            }
        }

        @Override
        public IRenderView getRenderView() {
            return SurfaceRenderView.this;
        }
    }
}
