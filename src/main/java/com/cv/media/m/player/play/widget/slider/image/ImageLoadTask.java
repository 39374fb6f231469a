/*
 * Loads a bitmap from a BitmapSource when run and posts it as a message to a BitmapHandler, whose
 * handleMessage passes it to deliverBitmap on that handler's thread. The handler must be set
 * before run for a result to arrive, and cancel only stops messages not yet sent.
 */
package com.cv.media.m.player.play.widget.slider.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class ImageLoadTask implements Runnable{

	private Context context;
	private boolean cancelled = false;
	private BitmapHandler handler;

	private BitmapSource source;

	public ImageLoadTask(Context context, BitmapSource source) {
		this.source = source;
		this.context = context;
	}

	public void cancel() {
		cancelled = true;
	}

	public void deliver(Bitmap bmp) {
		if (handler != null && !cancelled) {
			Message msg = handler.obtainMessage(0, bmp);
			handler.sendMessage(msg);
		}
	}

	public void setHandler(BitmapHandler handler) {
		this.handler = handler;
	}

	public static class BitmapHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			Bitmap bmp = (Bitmap) msg.obj;
			deliverBitmap(bmp);
		}

		public void deliverBitmap(Bitmap bmp) {
			// Subclasses must override this, because the base version throws on the first
			// delivery.
			throw new UnsupportedOperationException();
		}
	}

	public static abstract class LoadCallback {
		public abstract void update();
	}

	@Override
	public void run() {
		if (source != null) {
			Bitmap bmp = source.load(context);
			deliver(bmp);
			// Cleared after loading so the finished task no longer holds the Context.
			context = null;
		}
	}
}
