/*
 * Computes the size of a video render view: the setters store the video size, the sample aspect
 * ratio, the rotation and an IRenderView.AR_* mode, doMeasure combines them with the parent's
 * measure specs, and the getters return what the last doMeasure stored, which is 0 before the
 * first call.
 */
package com.cv.media.c.player;

import android.view.View;

/**
 * Works out the size of a render view from the video's size, sample aspect ratio, rotation and
 * the aspect ratio mode (IRenderView.AR_*).
 */
class RenderMeasure {
    private int videoWidth;
    private int videoHeight;
    private int videoSarNum;
    private int videoSarDen;
    private int videoRotationDegree;
    private int aspectRatio = IRenderView.AR_ASPECT_FIT_PARENT;
    private int measuredWidth;
    private int measuredHeight;

    void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen) {
        this.videoSarNum = videoSarNum;
        this.videoSarDen = videoSarDen;
    }

    void setVideoRotation(int degree) {
        this.videoRotationDegree = degree;
    }

    void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    int getMeasuredWidth() {
        return measuredWidth;
    }

    int getMeasuredHeight() {
        return measuredHeight;
    }

    void doMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A quarter turn swaps the specs, so the video's width is fitted against the parent's
        // height.
        if (videoRotationDegree == 90 || videoRotationDegree == 270) {
            int tmp = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = tmp;
        }
        // getDefaultSize falls back on the video size only under an UNSPECIFIED spec, and these
        // defaults stand whenever the video size is still 0.
        int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(videoHeight, heightMeasureSpec);
        if (aspectRatio == IRenderView.AR_ASPECT_FILL_PARENT) {
            width = View.MeasureSpec.getSize(widthMeasureSpec);
            height = View.MeasureSpec.getSize(heightMeasureSpec);
        } else if (videoWidth > 0 && videoHeight > 0) {
            int specWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            int specHeight = View.MeasureSpec.getSize(heightMeasureSpec);
            float videoRatio = (float) videoWidth / videoHeight;
            if (videoSarNum > 0 && videoSarDen > 0) {
                // For example, a 720x576 frame with sample ratio 16:15 gives 1.25 * 16 / 15 =
                // 1.333.
                videoRatio = videoRatio * videoSarNum / videoSarDen;
            }
            float specRatio = (float) specWidth / specHeight;
            // Fit inside the given space, keeping the picture's shape.
            if (videoRatio > specRatio) {
                // For example, 1920x1080 (ratio 1.778) in a 1000x1000 spec is the wider shape, so
                // the width is 1000 and the height is (int) 562.5 = 562.
                width = specWidth;
                height = (int) (width / videoRatio);
            } else {
                height = specHeight;
                width = (int) (height * videoRatio);
            }
        }
        measuredWidth = width;
        measuredHeight = height;
    }
}
