/*
 * Drives a backdrop image slideshow for the item being played. show picks image URLs from the
 * PlayInfo according to the BackdropType, keeps at most three, builds a SlideAdapter and starts
 * the ViewPagerSlideShow. hide stops the slideshow and hides the view. The showing flag changes at
 * once on the caller's thread, but visibility changes are posted to a main-looper Handler, so the
 * flag can run ahead of the view for a moment. destroy clears pending posts and releases the
 * slideshow.
 */
package com.cv.media.m.player.backdrop;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.cv.media.server.model.PlayInfo;
import com.cv.media.player.play.widget.slider.SlideAdapter;
import com.cv.media.m.player.play.widget.slider.ViewPagerSlideShow;

import java.util.List;

import app.log.Logger;

public class BackdropController {
    private static final String TAG = "a";
    private int intervalMs = 1000 * 10;
    private ViewPagerSlideShow slideShow;
    private FragmentManager fragmentManager;
    /**
     * Bound to the main looper in the constructor, so posted visibility changes run on the UI
     * thread whichever thread calls show or hide.
     */
    private Handler handler;
    private PlayInfo playInfo;
    private BackdropType backdropType;
    public SlideAdapter slideAdapter;
    /**
     * Stops repeated show or hide calls from doing the work twice; it records the requested state,
     * not the view's actual visibility.
     */
    private boolean showing = false;

    public BackdropController(FragmentManager fragmentManager, PlayInfo playInfo, ViewPagerSlideShow slideShow, BackdropType backdropType) {
        this.fragmentManager = fragmentManager;
        this.playInfo = playInfo;
        this.slideShow = slideShow;
        this.backdropType = backdropType;
        handler = new Handler(Looper.getMainLooper());
    }

    public void destroy() {
        try {
            if (handler != null) {
                // A null token removes every pending callback and message, so queued show or hide
                // runnables cannot touch the slideshow after it is released.
                handler.removeCallbacksAndMessages(null);
            }

            if (slideShow != null) {
                slideShow.release();
            }
        }catch (Exception e){
            Logger.error(TAG, "destroy error.");
        }
    }

    public void hide() {
        Logger.infoFormat(TAG, "hide showing: %s", showing);
        if(!showing){
            return;
        }
        if (slideShow != null) {
            Logger.info(TAG, "Backdrop trying to closed:" + playInfo.getTtid());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (slideShow.getVisibility() == View.VISIBLE) {
                        slideShow.stopSlideShow();
                        slideShow.setVisibility(View.GONE);
                    }
                    Logger.info(TAG, "Backdrop closed:" + playInfo.getTtid());
                }
            });
        } else {
            Logger.info(TAG, "Backdrop has closed already, ignore this action:" + playInfo.getTtid());
        }
        // Cleared at once, before the posted runnable runs, and also when slideShow is null, so
        // the next show call is not blocked.
        showing = false;
    }

    public boolean isShowing(){
        return showing;
    }

    public void show(boolean showPrompt) {
        Logger.infoFormat(TAG, "show showPrompt: %s", showPrompt);
        if (showing) {
            return;

        }
        // Set before any work so a second show call returns early; it is set back to false below
        // when no images are found.
        showing = true;
        List<String> backdropUrls = null;
        // Types are matched by comparing enum names without regard to case; a type that matches
        // neither branch leaves backdropUrls null and ends in the no-images branch.
        if (BackdropType.PLAY_BACKDROP.name().equalsIgnoreCase(this.backdropType.name())) {
            backdropUrls = this.playInfo.getBackdropUrls();
        } else if (BackdropType.PLAY_PAUSE_AD_BACKDROP.name().equalsIgnoreCase(this.backdropType.name())) {
            backdropUrls = this.playInfo.getPlayPauseAdUrls();
            // no pause-ad images: fall back to the regular backdrops
            if (backdropUrls == null || backdropUrls.size() <= 0) {
                backdropUrls = this.playInfo.getBackdropUrls();
            }
        }
        if (backdropUrls != null && backdropUrls.size() > 0) {
            // If the slideshow is already visible, nothing is rebuilt and showing stays true.
            if (slideShow.getVisibility() != View.VISIBLE) {
                if (backdropUrls.size() > 3) {
                    Logger.warnFormat(TAG, "Video[%s] backdrop size[%d] hit limit[%d], selected top [%d] to display",
                            this.playInfo.getTtid(), backdropUrls.size(), 3, 3);
                    // Example: five URLs become the first three; subList is a view over the list
                    // returned by PlayInfo.
                    backdropUrls = backdropUrls.subList(0, 3);
                }
                String[] slideImageUrls = backdropUrls.toArray(new String[backdropUrls.size()]);
                slideAdapter = new SlideAdapter(fragmentManager, slideImageUrls, showPrompt);

                // Adapter setup and the slideshow start run on the calling thread; only making the
                // view visible is posted to the handler.
                slideShow.setAdapter(slideAdapter);
                slideShow.startSlideShow();
                if (slideShow != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (slideShow.getVisibility() == View.GONE) {
                                slideShow.setVisibility(View.VISIBLE);
                            }

                        }
                    });
                }
                showing = true;
                Logger.infoFormat(TAG, "Backdrop display: started for [%s] pictures", slideImageUrls.length);
            }
        } else {
            // Reset so that a later show call can try again.
            showing = false;
            Logger.info(TAG, "Backdrop display: none backdrop images for " + this.playInfo.getTtid());
        }
    }
}
