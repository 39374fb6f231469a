/*
 * Layout that inflates a loading-animation layout as its child and starts its frame animation as
 * soon as the view is constructed.
 */
package com.mm.droid.livetv.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.ResourceIds;

@SuppressLint("NewApi")
public class VodLoadAnimation extends LinearLayout {


	public VodLoadAnimation(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating without a parent drops the root's layout_* attributes from the XML; addView
		// then gives the child default layout parameters.
		View itemView = layoutInflater.inflate(LayoutIds.vod_load_anim, null);

		addView(itemView);

		ImageView imgView = (ImageView)findViewById(ResourceIds.vod_load_img);
		// The image's drawable must be an AnimationDrawable, or this cast throws.
		AnimationDrawable animationDrawable = (AnimationDrawable)imgView.getDrawable();

		animationDrawable.start();
	}
}
