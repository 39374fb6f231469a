/*
 * Fixed-length code entry field that draws its own boxes instead of showing the EditText's text.
 * Each change to the widget's real text is copied into the private inputText buffer by
 * onTextChanged, which then clears the real text. The delete-key listener trims that buffer, and
 * onDraw splits it into groups drawn centered in one bordered box per group. Layout attributes fix
 * the length, grouping, colors, divider and sizes once at construction, and onMeasure derives the
 * height from the width when the height is wrap-content.
 */
package com.mm.droid.livetv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.mm.droid.livetv.Styleable;

public  class FixedLengthEditText extends AppCompatEditText {

    /**
     * Number of characters accepted, read from attributes with default 6; readAttributes rejects
     * anything below minLength (4).
     */
    private int length; // input length
    private int borderWidth;

    private Paint borderPaint;
    private Paint textPaint;
    private Paint dividerPaint;

    private boolean grouped; // if it has group
    /**
     * Characters per box; it equals length when not grouped, so one box holds the whole input.
     */
    private int groupLength; // input group length
    private int defaultColor;
    private int focusedColor;
    private int textSize;
    private int textColor;

    private int gapWidth;
    private int dividerLength; // input divider length
    private boolean hasDivider;

    private int padding;
    private boolean hidden;
    private boolean onlyNumber;

    private static int minLength = 4;

    // input text
    private String inputText = "";


    public FixedLengthEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0);
        initPaints();
    }

    private void initPaints() {
        borderPaint=new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);

        textPaint=new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);

        dividerPaint = new Paint();
        dividerPaint.setStyle(Paint.Style.FILL);


        setBackgroundDrawable(null); // 去掉原edittext背景

        setLongClickable(false); // 去掉长按时的操作
        setTextIsSelectable(false); // 去掉光标编辑
        setCursorVisible(false);

        // Delete on key-down removes the last buffered character and is consumed, because the real
        // text is emptied after every change and has nothing to delete; other keys return false
        // and go through normal input.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (inputText.length() > 0) {
                                inputText = inputText.substring(0, inputText.length() - 1);
                                invalidate();
                            }
                        }
                        return true;
                    }
                }
                return false;
            }
        });
    }


    private void readAttributes(AttributeSet attrs, int defStyleAttr) {
        // Without an AttributeSet no attribute is read and every setting keeps its field default.
        if (attrs == null) return;

        TypedArray attributes = getContext().getTheme().obtainStyledAttributes(attrs, Styleable.FixedLengthEditText,
                defStyleAttr, 0);

        // length 属性
        length = attributes.getInt(Styleable.FixedLengthEditText_length, 6);
        // A length below minLength aborts inflation with a RuntimeException.
        if (length < minLength)
            throw new RuntimeException("FixedLengthEditText length at least " + minLength);

        // grouped 属性
        grouped = attributes.getBoolean(Styleable.FixedLengthEditText_grouped, false); // grouped
        // group length 属性
        if (grouped) {
            // groupLength must divide length exactly: length 6 with group 3 gives two boxes of 3,
            // while group 4 throws.
            groupLength = attributes.getInt(Styleable.FixedLengthEditText_group_length, 1);
            if (length % groupLength != 0)
                throw new RuntimeException("length is not divided by group length");
        } else {
            // Ungrouped input is treated as one group spanning the whole length.
            groupLength = length;
        }
        defaultColor = attributes.getColor(Styleable.FixedLengthEditText_default_color, getResources().getColor(android.R.color.black));
        focusedColor = attributes.getColor(Styleable.FixedLengthEditText_focused_color, getResources().getColor(android.R.color.holo_blue_bright));

        // has_divider 属性
        hasDivider = attributes.getBoolean(Styleable.FixedLengthEditText_has_divider, false);
        // divider_length 属性
        dividerLength = attributes.getDimensionPixelSize(Styleable.FixedLengthEditText_divider_length, 10);
        gapWidth = attributes.getDimensionPixelSize(Styleable.FixedLengthEditText_gap_width, 5);

        // border_width 属性
        borderWidth = attributes.getDimensionPixelOffset(Styleable.FixedLengthEditText_border_width,2);

        //只允许输入数字
        onlyNumber = attributes.getBoolean(Styleable.FixedLengthEditText_only_number, false);

        // text_size 属性 可在布局中引用xml属性文件设置
        textSize = attributes.getDimensionPixelSize(Styleable.FixedLengthEditText_text_size, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));

        // text_color 属性 可在布局中引用xml属性文件设置
        textColor = attributes.getColor(Styleable.FixedLengthEditText_text_color, getResources().getColor(android.R.color.white));

        // 是否是隐藏输入模式
        hidden = attributes.getBoolean(Styleable.FixedLengthEditText_hide, false);

        // Inner margin of 1 sp converted to pixels, kept clear around the row of boxes.
        padding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 1, getResources()
                        .getDisplayMetrics());

        attributes.recycle();
    }

    /**
     * Returns the buffered characters, which hold what the user typed, since getText is kept
     * empty.
     */
    public String getTextB(){
        return this.inputText;
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        borderPaint.setStrokeWidth(borderWidth);
        // 更新画笔的颜色
        if (isFocused()) {
            borderPaint.setColor(focusedColor);
            dividerPaint.setColor(focusedColor);
        } else {
            borderPaint.setColor(defaultColor);
            dividerPaint.setColor(defaultColor);
        }

        textPaint.setTextSize(textSize); // 设置文字大小
        textPaint.setColor(textColor); // 设置输入的文字颜色

        // The numeric input type is applied at each draw, not at construction.
        if(onlyNumber){
            setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // Box count is length / groupLength when grouped, else one.
        int ceilingCount = grouped ? length / groupLength : 1;

        // 每个输入框占用的宽度
        int itemWidth = (getMeasuredWidth()
                - padding
                - padding
                - ((ceilingCount - 1) * (hasDivider ? gapWidth + gapWidth + dividerLength : gapWidth))) / ceilingCount;

        // 每个输入框占用的高度
        int itemHeight = getMeasuredHeight() - padding - padding;

        // Distance between boxes is one gap, or gap + divider + gap when a divider is drawn.
        // Example: width 300, padding 2, two boxes, gap 5, divider 10 gives stepX 20 and itemWidth
        // (300-4-20)/2 = 138, so box 0 spans 2..140 and box 1 spans 160..298.
        int stepX = (hasDivider ? gapWidth + gapWidth + dividerLength : gapWidth);

        for (int i = 0; i < ceilingCount; i++) {
            // 注意：padding左边+分隔符长度（0没有）+每一个输入框的宽度 = 右边横坐标
            int left = padding + ((itemWidth) * i) + ((i) * stepX);
            int right = padding + ((itemWidth) * (i + 1)) + ((i) * stepX);
            int top = padding;
            int bottom = padding + itemHeight;


            String nText = "";
            // Box i shows characters from i*groupLength up to the next group boundary, clipped to
            // the buffer; boxes past the typed text stay empty.
            if (groupLength * i < inputText.length()) {
                nText = inputText.substring(i * groupLength, Math.min(groupLength * (i + 1), inputText.length()));
            }

            canvas.drawRect(new Rect(left, top, right, bottom), borderPaint); // 画外边框
            Rect tempRect = null;

            if (hasDivider) {
                // 画分隔符
                if (i < ceilingCount - 1) {
                    // The divider is a horizontal line at the box's vertical center, from right +
                    // gap to right + gap + dividerLength, e.g. 145..155 for a box ending at 140.
                    int ax = gapWidth;
                    float ay = (bottom + top) / 2;
                    int bx = (right + gapWidth) + dividerLength;
                    int by = (bottom + top) / 2;
                    canvas.drawLine(right + ax, ay, bx, by, dividerPaint); // 画出分隔符
                }
            }
            if (!TextUtils.isEmpty(nText)) {
                tempRect = new Rect();
                textPaint.getTextBounds(nText, 0, nText.length(), tempRect);
                // Centers the text from its measured bounds: x is the box center minus half the
                // text width, and the baseline is the box center plus half the text height.
                int textX = (left + (right - left) / 2) - ((tempRect.right - tempRect.left) / 2);
                int textY = bottom - ((bottom - top) / 2) + ((tempRect.bottom - tempRect.top) / 2);

                canvas.drawText(nText, 0, nText.length(), textX, textY, textPaint);
            }
        }
    }

    /**
     * With a wrap-content (AT_MOST) height the view becomes width / length tall, e.g. 600 px wide
     * with 6 characters gives 100 px; otherwise the given height is kept.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);

        setMeasuredDimension(width, mode == MeasureSpec.AT_MOST ? width / length : height);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // inputText can still be null here when this runs during the superclass constructor,
        // before this class's field initializers.
        if (inputText == null)
            inputText = "";
        // The check is made before appending, so the whole new text is appended while the buffer
        // is still short of length.
        if (inputText.length() < this.length) {
            this.inputText = this.inputText + text;
        }

        // Clearing the real text makes each keystroke arrive as fresh text; the nested call this
        // triggers sees empty text and changes nothing.
        if (text != null && text.toString().length() > 0) {
            setText("");
        }
    }


    /**
     * Replaces the buffer without redrawing or checking its length; the new value appears at the
     * next draw.
     */
    public void setTextB(String text) {
        this.inputText = text;

   }


}
