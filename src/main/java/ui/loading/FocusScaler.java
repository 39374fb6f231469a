/*
 * Strokes a rounded rectangle with 4 dp corners over its bounds, in a color taken from resources.
 * The stroke width can be changed while drawing. The outline either follows the edge of the
 * bounds, with half the stroke falling outside, or is inset by half the stroke so that all of it
 * stays inside.
 */
package ui.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.cv.media.lib.common_utils.misc.DensityUtils;

import app.res.layout.ColorResources;

public class FocusScaler extends Drawable {
    private final Paint paint = new Paint();
    private final RectF rect = new RectF();
    private float strokeWidth;
    private int cornerRadius;
    private boolean fillBounds = true;

    public FocusScaler(Context context) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        cornerRadius = DensityUtils.dpToPx(context, 4);
        // strokeWidth starts at 0, so this call differs from it and does set the paint to 1 px.
        setStrokeWidth(1);
        setColor(context.getResources().getColor(ColorResources.hot_hll));
    }

    public int getStrokeWidth() {
        // Truncates the float width, so 2.7 reads back as 2.
        return (int) paint.getStrokeWidth();
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public int getIntrinsicHeight() {
        // The intrinsic size follows the current bounds, so it is 0 until bounds are set.
        return getBounds().height();
    }

    @Override
    public int getIntrinsicWidth() {
        return getBounds().width();
    }

    /**
     * Sets the stroke to the base width of 1 px times the scale, so the screen density as scale
     * gives a 1 dp stroke.
     */
    public void setScale(float scale) {
        setStrokeWidth(scale);
    }

    public void setFillBounds(boolean fillBound){
        this.fillBounds = fillBound;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public void setStrokeWidth(float strokeWidth) {
        // An equal value returns early and skips invalidateSelf, so no redraw is requested.
        if (this.strokeWidth != strokeWidth) {
            paint.setStrokeWidth(strokeWidth);
            this.strokeWidth = strokeWidth;
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Example: with 100 by 50 bounds and a stroke of 4, filling gives (0, 0, 100, 50) and the
        // inset rectangle is (2, 2, 98, 48).
        if (fillBounds)
            rect.set(0, 0, getBounds().width(), getBounds().height());
        else
            rect.set(strokeWidth / 2, strokeWidth / 2, getBounds().width() - strokeWidth / 2, getBounds().height() - strokeWidth / 2);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }
}
