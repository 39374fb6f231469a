/*
 * An image view that paints its drawable through a bitmap shader clipped to a circle, a rounded
 * rectangle or an oval, with an optional stroked border. The constructor reads the shape, border
 * and corner radii from XML attributes. onMeasure squares the view and sets the radius for
 * circles, while onSizeChanged sets the border-inset bounds for the other shapes. onDraw then
 * center-crops the image into that geometry. The two Paint objects, the path, the bounds and the
 * matrix are allocated once and reused on each draw.
 */
package com.cv.mobile.c.ui.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;


import e.d.b.b.l.Styleable;
import androidx.appcompat.widget.AppCompatImageView;

public class RoundImageView extends AppCompatImageView {

    public Paint borderPaint;
    public Paint bitmapPaint;
    public Path clipPath;
    public RectF bounds;
    public Matrix shaderMatrix;
    public BitmapShader shader;

    public int shapeType; // 0: circle, 1: round-corner, other: oval
    public float borderWidth;
    public int borderColor;
    public float circleRadius;
    public float cornerRadius;
    public int viewSize;
    public float leftTopCornerRadius;
    public float leftBottomCornerRadius;
    public float rightTopCornerRadius;
    public float rightBottomCornerRadius;

    /**
     * Read only in the constructor, while it chooses the default corner radius and before any
     * setter can run. Calling setUseUnitDip afterwards does not change cornerRadius.
     */
    public boolean useUnitDip = true;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        TypedArray typeArray = context.obtainStyledAttributes(attrs, Styleable.RoundImageView, 0, 0);
        shapeType = typeArray.getInt(Styleable.RoundImageView_type, 1);
        borderColor = typeArray.getColor(Styleable.RoundImageView_border_color, 0xFFFFFFFF);
        borderWidth = typeArray.getDimension(Styleable.RoundImageView_border_width, 0f);
        // With no attribute, the default is 10 dp converted to pixels and truncated to int, or a
        // raw 10 when useUnitDip is false.
        cornerRadius = typeArray.getDimension(Styleable.RoundImageView_corner_radius, useUnitDip ? (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()) : 10);
        leftTopCornerRadius = typeArray.getDimension(Styleable.RoundImageView_leftTop_corner_radius, 0f);
        leftBottomCornerRadius = typeArray.getDimension(Styleable.RoundImageView_leftBottom_corner_radius, 0f);
        rightTopCornerRadius = typeArray.getDimension(Styleable.RoundImageView_rightTop_corner_radius, 0f);
        rightBottomCornerRadius = typeArray.getDimension(Styleable.RoundImageView_rightBottom_corner_radius, 0f);
        typeArray.recycle();

        clipPath = new Path();
        bounds = new RectF();
        shaderMatrix = new Matrix();
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        Drawable drawable = getDrawable();
        if (drawable != null) {
            Bitmap bit = null;
            if (drawable instanceof BitmapDrawable) {
                bit = ((BitmapDrawable) drawable).getBitmap();
            } else {
                // Drawables without an intrinsic size are rendered at the view's size.
                int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
                int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
                try {
                    // A failed allocation, or a width or height of zero, leaves bit null, so no
                    // new shader is set for this draw.
                    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                    Canvas canvas1 = new Canvas(bitmap);
                    drawable.setBounds(0, 0, w, h);
                    drawable.draw(canvas1);
                    bit = bitmap;
                } catch (OutOfMemoryError | IllegalArgumentException e) {
                }
            }
            if (bit != null) {
                shader = new BitmapShader(bit, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                shaderMatrix.setTranslate(0f, 0f);
                float sc = 1f;
                if (shapeType == 0) {
                    if (bit.getWidth() != getWidth() || bit.getHeight() != getHeight()) {
                        final int min = Math.min(bit.getWidth(), bit.getHeight());
                        // For a circle, the shorter bitmap side is scaled to fill viewSize and the
                        // image is centered. A 200x100 bitmap with viewSize 50 gives sc 0.5, a
                        // 100x50 image, dx 25 and dy 0.
                        sc = viewSize * 1f / min;
                        float dx = (bit.getWidth() * sc - viewSize) / 2;
                        float dy = (bit.getHeight() * sc - viewSize) / 2;
                        shaderMatrix.setTranslate(-dx, -dy);
                    }
                } else if (shapeType == 1 || shapeType == 2) {
                    if (bit.getWidth() != getWidth() || bit.getHeight() != getHeight()) {
                        float scaleX = getWidth() * 1f / bit.getWidth();
                        float scaleY = getHeight() * 1f / bit.getHeight();
                        // Taking the larger ratio covers the whole view and crops the overflow
                        // evenly on both sides. A 100x100 bitmap in a 300x200 view gives scaleX 3,
                        // scaleY 2, sc 3, a 300x300 image, dx 0 and dy 50.
                        sc = Math.max(scaleX, scaleY);
                        float dx = (bit.getWidth() * sc - getWidth()) / 2;
                        float dy = (bit.getHeight() * sc - getHeight()) / 2;
                        shaderMatrix.setTranslate(-dx, -dy);
                    }

                }
                // preScale applies the scale before the translation already in the matrix, so dx
                // and dy are in view pixels. A bitmap that already matches the view keeps sc 1 and
                // no offset.
                shaderMatrix.preScale(sc, sc);
                shader.setLocalMatrix(shaderMatrix);
                bitmapPaint.setShader(shader);
            }
        }

        if (shapeType == 1) {
            clipPath.reset();

            // Per-corner radii take over once any one of them is non-zero, and any unset corner is
            // then square. Only when all four are zero does cornerRadius round every corner. Each
            // corner takes an x and a y radius, in clockwise order from top-left.
            if (leftTopCornerRadius == 0 && leftBottomCornerRadius == 0 && rightTopCornerRadius == 0 && rightBottomCornerRadius == 0) {
                clipPath.addRoundRect(bounds,
                        new float[]{
                                cornerRadius, cornerRadius,
                                cornerRadius, cornerRadius,

                                cornerRadius, cornerRadius,
                                cornerRadius, cornerRadius
                        },
                        Path.Direction.CW);
            } else {
                clipPath.addRoundRect(bounds,
                        new float[]{
                                leftTopCornerRadius, leftTopCornerRadius,
                                rightTopCornerRadius, rightTopCornerRadius,

                                rightBottomCornerRadius, rightBottomCornerRadius,
                                leftBottomCornerRadius, leftBottomCornerRadius
                        },
                        Path.Direction.CW);
            }

            canvas.drawPath(clipPath, bitmapPaint);
            if (borderWidth > 0) {
                canvas.drawPath(clipPath, borderPaint);
            }
        } else if (shapeType == 0) {
            // The center is circleRadius plus half the border, which equals viewSize/2, so a
            // stroke centered on the circle stays inside the square view.
            canvas.drawCircle(circleRadius + borderWidth / 2, circleRadius + borderWidth / 2, circleRadius, bitmapPaint);
            if (borderWidth > 0) {
                canvas.drawCircle(circleRadius + borderWidth / 2, circleRadius + borderWidth / 2, circleRadius, borderPaint);
            }
        } else {
            canvas.drawOval(bounds, bitmapPaint);
            if (borderWidth > 0) {
                canvas.drawOval(bounds, borderPaint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (shapeType == 0) {
            final int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
            final int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
            // The size comes from the spec rather than the measured size, and the smaller side
            // makes the view square. viewSize / 2 is integer division, so viewSize 101 with a
            // 4-pixel border gives circleRadius 48.
            this.viewSize = Math.min(measuredWidth, measuredHeight);
            circleRadius = viewSize / 2 - borderWidth / 2;
            setMeasuredDimension(viewSize, viewSize);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (shapeType == 1 || shapeType == 2) {
            // Insetting by half the border keeps the stroke inside the view: with w 200 and border
            // 4, bounds span 2 to 198. Bounds are set only for types 1 and 2.
            bounds.set(borderWidth / 2, borderWidth / 2, w - borderWidth / 2, h - borderWidth / 2);
        }
    }

    public void setUseUnitDip(boolean value) {
        this.useUnitDip = value;
    }
}
