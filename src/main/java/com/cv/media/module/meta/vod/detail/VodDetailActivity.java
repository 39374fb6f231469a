/*
 * Detail screen registered at the route "/vod/detail". It reads the video id, IMDB id, display
 * mode, cloud cid and IS_5188 flag from the launching intent and hands them to the VodDetailHelper
 * singleton, which opens and drives the detail view. The helper receives a WeakFinisher so it can
 * close this activity without holding a strong reference to it. finish() always calls the helper's
 * release, tying the singleton's lifetime to this screen.
 */
package com.cv.media.module.meta.vod.detail;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.utils.TextUtils;
import com.cv.media.lib.mvx.base.BaseActivity;
import com.cv.media.meta.ViewIds;
import com.cv.media.meta.LayoutIds;

import java.lang.ref.WeakReference;

@Route(path = "/vod/detail")
public class VodDetailActivity extends BaseActivity {
    /**
     * Set from the IS_5188 extra. When true, the progress view is hidden after setup.
     */
    boolean is5188 = false;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_vod_detail;
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after every finish, including the early exits in onCreate before init was called.
        VodDetailHelper.getInstance().release();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // check params
        if (getIntent() == null) {
            finish();
            return;
        }
        // A missing VIDEO_ID yields -1, and a missing display mode falls back to "hide3d".
        long videoId = getIntent().getLongExtra("VIDEO_ID", -1L);
        String imdbId = getIntent().getStringExtra("IMDB_ID");
        String displayMode = getIntent().getStringExtra("DISPLAY_MODE");
        String cloudCid = getIntent().getStringExtra("CLOUD_CID");
        is5188 = getIntent().getBooleanExtra("IS_5188", false);
        if (TextUtils.isEmpty(displayMode)) {
            displayMode = "hide3d";
        }
        // A true result closes the screen before any rating query, init or openDetail call.
        if (VodDetailHelper.getInstance().verifyAccountState(this)) {
            finish();
            return;
        }
        VodDetailHelper.getInstance().queryRating(videoId);
        // The order is rating query, then init with the close listener, then openDetail.
        VodDetailHelper.getInstance().init(videoId, imdbId, displayMode, cloudCid, is5188, new WeakFinisher(this));
        VodDetailHelper.getInstance().openDetail(this, videoId, imdbId, displayMode);

        if (is5188) {
            View vProg = findViewById(ViewIds.m_meta_detail_progress);
            if (vProg != null) {
                vProg.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void configUI(View root) {
    }

    /**
     * The weak reference lets the activity be collected once it is gone, and onClose then does
     * nothing.
     */
    private static class WeakFinisher implements CloseListener {
        WeakReference<VodDetailActivity> activityRef;

        public WeakFinisher(VodDetailActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onClose() {
            if (activityRef.get() != null) {
                activityRef.get().finish();
            }
        }
    }
}
