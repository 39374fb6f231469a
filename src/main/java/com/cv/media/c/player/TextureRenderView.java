/*
 * Connects a player to a TextureView and sizes the view for the video. A SurfaceTextureListener
 * stores the current texture and its size, then passes create, change and destroy events to every
 * RenderCallback, always with the one TextureHolder. A callback answers by calling bindToPlayer,
 * which wraps whatever texture is current in a new Surface and gives it to the player, or gives it
 * null when there is none. Video size, sample aspect ratio, rotation and aspect mode go into
 * RenderMeasure, and onMeasure takes its result.
 */
package com.cv.media.c.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import java.util.concurrent.CopyOnWriteArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Render view on a TextureView: the player draws into a Surface made from its SurfaceTexture.
 * Unlike a SurfaceView it can be rotated.
 */
public class TextureRenderView extends TextureView implements IRenderView {
    private final RenderMeasure measure = new RenderMeasure();
    /**
     * Iteration works on a snapshot, so a callback may add or remove callbacks during an event
     * without breaking the loop; the change applies from the next event.
     */
    private final CopyOnWriteArrayList<RenderCallback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Shared by every callback; it reads surfaceTexture when bindToPlayer runs, not when the event
     * fired.
     */
    private final TextureHolder surfaceHolder = new TextureHolder();
    /**
     * Null until the texture becomes available and again after it is destroyed; the stored width
     * and height are kept after destruction.
     */
    private SurfaceTexture surfaceTexture;
    private int surfaceWidth;
    private int surfaceHeight;

    public TextureRenderView(Context context) {
        super(context);
        setSurfaceTextureListener(new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surfaceTexture = texture;
                surfaceWidth = width;
                surfaceHeight = height;
                for (RenderCallback callback : callbacks) {
                    callback.onSurfaceCreated(surfaceHolder, width, height);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                surfaceTexture = texture;
                surfaceWidth = width;
                surfaceHeight = height;
                for (RenderCallback callback : callbacks) {
                    // The format argument is always 0.
                    callback.onSurfaceChanged(surfaceHolder, 0, width, height);
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                // Callbacks run before the field is cleared, so a bindToPlayer made while handling
                // the destroy still wraps the old texture.
                for (RenderCallback callback : callbacks) {
                    callback.onSurfaceDestroyed(surfaceHolder);
                }
                surfaceTexture = null;
                // Returning true lets TextureView release the SurfaceTexture after this returns.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean shouldWaitForResize() {
        return false;
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        // A zero or negative size is ignored and leaves the last valid size in place.
        if (videoWidth > 0 && videoHeight > 0) {
            measure.setVideoSize(videoWidth, videoHeight);
            requestLayout();
        }
    }

    @Override
    public void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen) {
        if (videoSarNum > 0 && videoSarDen > 0) {
            measure.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
            requestLayout();
        }
    }

    @Override
    public void setVideoRotation(int degree) {
        measure.setVideoRotation(degree);
        // Besides the measure, the view itself is rotated with setRotation; no requestLayout is
        // called here.
        setRotation(degree);
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        measure.setAspectRatio(aspectRatio);
        requestLayout();
    }

    @Override
    public void addRenderCallback(RenderCallback callback) {
        callbacks.add(callback);
        // A callback added after the texture exists learns of it at once.
        if (surfaceTexture != null) {
            callback.onSurfaceCreated(surfaceHolder, surfaceWidth, surfaceHeight);
            // Both events are replayed in the listener's order, with the last stored size.
            callback.onSurfaceChanged(surfaceHolder, 0, surfaceWidth, surfaceHeight);
        }
    }

    @Override
    public void removeRenderCallback(RenderCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measure.doMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measure.getMeasuredWidth(), measure.getMeasuredHeight());
    }

    private class TextureHolder implements IRenderSurfaceHolder {

        @Override
        public void bindToPlayer(IMediaPlayer mp) {
            // A null player is ignored and nothing is bound.
            if (mp == null) {
                return;
            }
            if (surfaceTexture == null) {
                mp.setSurface(null);
            } else {
                mp.setSurface(new Surface(surfaceTexture));
            }
        }

        @Override
        public IRenderView getRenderView() {
            return TextureRenderView.this;
        }
    }
}
