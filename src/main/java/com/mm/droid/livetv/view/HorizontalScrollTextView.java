package com.mm.droid.livetv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * EN: TextView that scrolls its text horizontally
 * CN: 水平滚动文字的TextView
 */
public class HorizontalScrollTextView extends TextView implements View.OnClickListener {
	public static final String TAG = HorizontalScrollTextView.class.getSimpleName();
	/**
	 * EN: Variable of scroll state
	 * CN: 是否开启滚动的变量
	 */
	public boolean scrolling = false;
	/**
	 * EN: The paint used for drawing
	 * CN: 作画
	 */
	private Paint paint = null;
	/**
	 * EN: The rolling distance
	 * CN: 滚动的距离
	 */
	private float scrollOffset = 0f;
	/**
	 * EN: The starting point
	 * CN: 起始点
	 */
	private float startX = 0f;
	/**
	 * EN: The limit of scrolling
	 * CN: 滚动的极限
	 */
	private float scrollLimit = 0f;
	/**
	 * EN: Text to display
	 * CN: 文字要显示
	 */
	private String text = "";
	/**
	 * EN: The location where the scrolling starts again
	 * CN: 开始重新滚动位置
	 */
	private float scrollReset = 0f;
	/**
	 * EN: Text length
	 * CN: 文本长度
	 */
	private float textLength = 0f;
	/**
	 * EN: Y coordinate of the text baseline
	 * CN: 文字基线的Y坐标
	 */
	private float baselineY = 0f;

	public HorizontalScrollTextView (Context context, AttributeSet aSet) {
		super( context, aSet );

		paint = getPaint();
		initListener();
	}

	/**
	 * EN: Initialization Listener
	 * CN: 初始化监听器
	 */
	private void initListener() {
		setOnClickListener( this );//TextView单击事件
	}

	/**
	 * EN: Scroll function
	 * CN: 滚动函数
	 */
	public void startScroll() {
		scrolling = true;
		invalidate();
	}

	/**
	 * EN:Stop scrolling
	 * CN:停止滚动
	 */
	public void stopScroll() {
		scrolling = false;
		invalidate();
	}

	// Click event
	public void onClick(View v) {
		if (scrolling) {
			stopScroll();
		}//发生点击事件后若在滚动就停止滚动
		else {
			startScroll();
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
			// Each frame while scrolling moves the text left 1.5px and calls invalidate(), so the
			// animation runs for as long as scrolling stays true.
			text = getText().toString();
			textLength = paint.measureText( text );
			scrollLimit = textLength;
			scrollReset = -getWidth();
			canvas.drawText( text, startX - scrollOffset, baselineY, paint );

			if(!scrolling) {
				return;
			}

			scrollOffset += 1.5;//滚动速度

			// Past scrollLimit the offset jumps back to scrollReset and the loop starts over.
			if(scrollOffset > scrollLimit) {
				scrollOffset = scrollReset;
			}

			this.invalidate();
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {

		// Only this class's SavedState is unpacked; any other state goes to super unchanged.
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}

		SavedState ss = (SavedState)state;
		super.onRestoreInstanceState(ss.getSuperState());
		this.scrollOffset 	= ss.scrollOffset;
		this.scrolling 		= ss.scrolling;
	}

	/**
	 * Offset and flag are saved so scrolling resumes at the same spot after restore.
	 */
	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);
		ss.scrollOffset = this.scrollOffset;
		ss.scrolling = this.scrolling;

		return ss;
	}

	/**
	 * EN: Set the color for the TextView
	 * CN: 为TextView设置颜色
	 */
	@Override
	public void setTextColor(int color) {
		// Only the custom paint changes; TextView's own colour is not updated.
		this.paint.setColor(color);
	}

	/**
	 * EN: Moves the text baseline down by the given amount.
	 * CN: 将文字基线下移指定值。
	 */
	public void setY(int y) {
		// Adds to the baseline rather than setting it, so repeated calls accumulate. This int
		// overload is separate from View.setY(float).
		this.baselineY+=(float)y;
	}

	public static class SavedState extends BaseSavedState {
		public boolean scrolling = false;
		public float scrollOffset = 0f;

		SavedState(Parcelable superState) {
			super(superState);
		}

    	/**
    	 * Field order must match writeToParcel: super state, one-element flag array, offset.
    	 */
    	private SavedState(Parcel in) {
			super(in);
			boolean[] flags = new boolean[1];
			in.readBooleanArray(flags);
			scrolling = flags[0];
			scrollOffset = in.readFloat();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeBooleanArray(new boolean[]{scrolling});
			out.writeFloat(this.scrollOffset);
		}

		public static final Parcelable.Creator CREATOR = new Creator() {
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}
}
