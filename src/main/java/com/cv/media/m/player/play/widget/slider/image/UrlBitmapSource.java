/*
 * Fetches a remote image through Glide, blocking until it is decoded, and returns null for a null
 * URL or any failure.
 */
package com.cv.media.m.player.play.widget.slider.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;

class UrlBitmapSource implements BitmapSource {
	private String url;

	public UrlBitmapSource(String url) {
		this.url = url;
	}

	@Override
	public Bitmap load(Context context) {
		if (url != null) {
			Bitmap bm = null;
			try {
				// Requests a 1280 by 720 target, and get() blocks, so load must run off the main
				// thread.
				bm = Glide.with(context).asBitmap().load(url).submit(1280, 720).get();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bm;
		}
		return null;
	}
}
