/*
 * Contract for anything that produces a bitmap on demand from a Context.
 */
package com.cv.media.m.player.play.widget.slider.image;

import android.content.Context;
import android.graphics.Bitmap;

interface BitmapSource {
	public Bitmap load(Context context);
}
