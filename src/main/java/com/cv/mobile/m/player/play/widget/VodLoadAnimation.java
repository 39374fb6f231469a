/*
 * Loading indicator that, as soon as it is built from XML, inflates its layout as a child of
 * itself and starts the frame animation of the image inside it.
 */
package com.cv.mobile.m.player.play.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import lib.media.player.core.res.IdRes;
import com.cv.media.player.LayoutRes;

/**
 * 功能描述: m 播放 loading <br/>
 */
@SuppressLint("NewApi") public class VodLoadAnimation extends LinearLayout {

    public VodLoadAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = layoutInflater.inflate(LayoutRes.m_player_layout_vod_load_anim, null);

        addView(rootView);

        // findViewById searches this view's children, so the layout has to be added first or the
        // lookup finds nothing.
        ImageView imgIcon = (ImageView) findViewById(IdRes.vod_load_img);
        // The cast holds only if the image in the layout carries an AnimationDrawable; any other
        // drawable makes construction throw ClassCastException.
        AnimationDrawable animationDrawable = (AnimationDrawable) imgIcon.getDrawable();
        animationDrawable.start();

    }
}
