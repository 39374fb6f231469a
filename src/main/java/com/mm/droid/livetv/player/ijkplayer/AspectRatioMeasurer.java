/*
 * Works out the on-screen size of a video view from the parent's measure specs, the video's pixel
 * size, its sample aspect ratio, its rotation and an aspect mode. The setters only store state,
 * measure() reads all of it, and the two getters return the result of the last measure() call
 * (zero before the first call). Set the video size, ratio, rotation and mode before measuring,
 * because measure() has no other inputs. Mode 0 fits inside the area, 1 fills it, 3 passes the
 * specs through, 4 and 5 force 16:9 and 4:3, and any other value keeps the video size capped to
 * the area.
 */
package com.mm.droid.livetv.player.ijkplayer;

import android.view.View;

import java.lang.ref.WeakReference;

public final class AspectRatioMeasurer
{
    private WeakReference<View> view;

    private int measuredHeight;

    private int measuredWidth;

    /**
     * Starts at 0, the fit-inside mode, until setAspectMode changes it.
     */
    private int aspectMode = 0;

    private int videoWidth;

    private int videoHeight;

    /**
     * Sample aspect ratio; it is applied only when both parts are positive.
     */
    private int sarNum;

    private int sarDen;

    /**
     * Degrees; only 90 and 270 change the measurement.
     */
    private int videoRotation;

    public AspectRatioMeasurer(View view)
    {
        this.view = new WeakReference<View>(view);
    }

    public void measure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int viewRotation = videoRotation;
        // For a quarter-turn video the specs are swapped, so the unrotated video is measured
        // against the swapped area and the result is in that swapped frame.
        if (viewRotation == 90 || viewRotation == 270)
        {
            int tempSpec = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = tempSpec;
        }

        // These are the fallback results when the video size is still zero: getDefaultSize gives
        // the video size for an UNSPECIFIED spec and the spec size otherwise.
        int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(videoHeight, heightMeasureSpec);
        if (aspectMode == 3)
        {
            // mode 3 keeps the incoming measure specs as they are
            width = widthMeasureSpec;
            height = heightMeasureSpec;
        }
        else if (videoWidth > 0 && videoHeight > 0)
        {

            int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);

            if (widthSpecMode == View.MeasureSpec.AT_MOST && heightSpecMode == View.MeasureSpec.AT_MOST)
            {
                // Ratio of the available area. For example, 1000x1000 gives 1.0.
                float specAspectRatio = (float) widthSpecSize / (float) heightSpecSize;
                float displayAspectRatio;
                switch (aspectMode)
                {
                case 4: // 16:9
                    if (viewRotation == 90 || viewRotation == 270)
                    {
                        displayAspectRatio = (float) 9 / 16;
                    }
                    else
                    {
                        displayAspectRatio = (float) 16 / 9;
                    }

                    break;
                case 5: // 4:3
                    if (viewRotation == 90 || viewRotation == 270)
                    {
                        displayAspectRatio = (float) 3 / 4;
                    }
                    else
                    {
                        displayAspectRatio = (float) 4 / 3;
                    }

                    break;
                default:
                    // Video ratio corrected by SAR. For example, 720x576 with SAR 16:15 gives 1.25
                    // * 16 / 15, which is about 1.333.
                    displayAspectRatio = (float) videoWidth / (float) videoHeight;
                    if (sarNum > 0 && sarDen > 0)
                    {
                        displayAspectRatio = displayAspectRatio * sarNum / sarDen;
                    }
                    break;
                }
                // True when the picture is relatively wider than the area, so width is the
                // limiting side for fit and height is the limiting side for fill.
                boolean shouldBeWider = displayAspectRatio > specAspectRatio;

                switch (aspectMode)
                {
                case 1:
                    // fill the whole area
                    if (shouldBeWider)
                    {
                        // Fill with a 1600x900 video in a 1000x1000 area: the ratio is 1.778, so
                        // width is 1777 and height is 1000, and the view overflows horizontally.
                        width = (int) (heightSpecSize * displayAspectRatio);
                        height = heightSpecSize;
                    }
                    else
                    {
                        width = widthSpecSize;
                        height = (int) (widthSpecSize / displayAspectRatio);
                    }
                    break;
                case 0:
                case 4:
                case 5:
                    // fit inside the area
                    if (shouldBeWider)
                    {
                        // Fit with the same video and area: width is 1000 and height is (int)(1000
                        // / 1.778), which is 562.
                        width = widthSpecSize;
                        height = (int) (widthSpecSize / displayAspectRatio);
                    }
                    else
                    {
                        width = (int) (heightSpecSize * displayAspectRatio);
                        height = heightSpecSize;
                    }
                    break;
                default:
                    // keep the video size, but no larger than the area
                    if (shouldBeWider)
                    {
                        // The video is never scaled up here. A 1600x900 video in 1000x1000 becomes
                        // 1000x562, but a 640x360 video stays 640x360.
                        width = Math.min(videoWidth, widthSpecSize);
                        height = (int) (width / displayAspectRatio);
                    }
                    else
                    {
                        height = Math.min(videoHeight, heightSpecSize);
                        width = (int) (height * displayAspectRatio);
                    }
                    break;
                }
            }
            // only exact specification for width and height
            else if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY)
            {

                // the size is fixed
                width = widthSpecSize;
                height = heightSpecSize;

                // for compatibility, we adjust size based on aspect ratio
                if (videoWidth * height < width * videoHeight)
                {
                    width = height * videoWidth / videoHeight;
                }
                else if (videoWidth * height > width * videoHeight)
                {
                    height = width * videoHeight / videoWidth;
                }
            }
            else if (widthSpecMode == View.MeasureSpec.EXACTLY)
            {
                // only exact specification for width, h = w / r
                width = widthSpecSize;
                // The SAR and aspect mode are not used in this branch or the ones below; only the
                // raw video ratio is. Width 1280 and video 640x480 give height 960, which a 720
                // AT_MOST height then clamps to 720 without keeping the ratio.
                height = width * videoHeight / videoWidth;

                // height must be within the bounds
                if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize)
                {
                    height = heightSpecSize;
                }
            }
            else if (heightSpecMode == View.MeasureSpec.EXACTLY)
            {
                // only exact specification for height, w = h * r
                height = heightSpecSize;
                width = height * videoWidth / videoHeight;

                // width must be within the bounds
                if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize)
                {
                    width = widthSpecSize;
                }
            }
            else
            {
                // no exact specification, take the video size, but need
                // adjust to the aspect ratio

                int scaledToH = videoHeight;
                int scaledToW = videoWidth;

                // Height is clamped first, then width; each clamp recomputes the other side from
                // the video ratio. A 1920x1080 video with an AT_MOST height of 720 and width of
                // 1000 becomes 1280x720 and then 1000x562.
                if (heightSpecMode == View.MeasureSpec.AT_MOST && videoHeight > heightSpecSize)
                {
                    scaledToH = heightSpecSize;
                    scaledToW = heightSpecSize * videoWidth / videoHeight;
                }

                if (widthSpecMode == View.MeasureSpec.AT_MOST && scaledToW > widthSpecSize)
                {
                    scaledToW = widthSpecSize;
                    scaledToH = videoHeight * widthSpecSize / videoWidth;
                }

                width = scaledToW;
                height = scaledToH;
            }

        }

        // Stored for the getters; a caller reads them after measure(), typically to pass to
        // setMeasuredDimension.
        measuredWidth = width;
        measuredHeight = height;
    }

    public int getMeasuredHeight()
    {
        return measuredHeight;
    }

    public int getMeasuredWidth()
    {
        return measuredWidth;
    }

    public void setAspectMode(int mode)
    {
        aspectMode = mode;
    }

    public void setVideoRotation(int degree)
    {
        videoRotation = degree;
    }

    public void setVideoSampleAspectRatio(int num, int den)
    {
        sarNum = num;
        sarDen = den;
    }

    public void setVideoSize(int width, int height)
    {
        videoWidth = width;
        videoHeight = height;
    }

}
