/*
 * buildKeys rebuilds every row from scratch from mode and capsOn: rows of up to six character
 * keys, then one row of control keys. Switching mode or toggling capitals calls buildKeys again
 * and then moves focus by hand, because the focused key view has been removed. Keys only notify
 * the listener; the view keeps no typed text, so the listener owns the query. Square keys and
 * remote delete handling are off until turned on through their setters.
 */
package com.cv.media.m.meta.vod.search.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * On-screen keyboard of the search page, for remote-control input. It shows the letters or the
 * digits, plus keys to switch between the two, toggle capitals, clear, delete one character and
 * search. Every key press is handed to the KeySelectListener.
 */
public class HotKeyBordView extends LinearLayout {

    /**
     * The listener is optional, and every key handler checks it for null. Callbacks with isCapsOn
     * receive the caps state at the moment of the press.
     */
    public interface KeySelectListener {
        void onKeyInput(String key, boolean isCapsOn);

        /** mode is MODE_LETTERS or MODE_DIGITS. */
        void onKeyTypeChanged(int mode);

        void onClear(boolean isCapsOn);

        void onBackspace(boolean isCapsOn);

        void onSearch();
    }

    public static final int MODE_LETTERS = 0;
    public static final int MODE_DIGITS = 1;

    /**
     * COLUMNS sets the keys per character row and, in square mode, the divisor for key height.
     * Letters give five rows (6, 6, 6, 6, 2) and digits give two (6, 4).
     */
    private static final int COLUMNS = 6;
    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyz";
    private static final String DIGITS = "1234567890";

    private KeySelectListener keySelectListener;
    private boolean squareKey;
    private boolean dispatchKeyDel;
    /**
     * Not cleared on a switch to digits. Digit mode has no Aa key, so the old value stays, is
     * still passed to callbacks and applies again once letters return.
     */
    private boolean capsOn;
    private int mode = MODE_LETTERS;

    public HotKeyBordView(Context context) {
        this(context, null);
    }

    public HotKeyBordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        buildKeys();
    }

    public void setKeySelectListener(KeySelectListener listener) {
        this.keySelectListener = listener;
    }

    /** With true every key is as high as it is wide. */
    public void setSquareKey(boolean squareKey) {
        this.squareKey = squareKey;
        requestLayout();
    }

    /** With true the remote's delete key deletes one character, like the backspace key. */
    public void setDispatchKeyDel(boolean dispatchKeyDel) {
        this.dispatchKeyDel = dispatchKeyDel;
    }

    private void buildKeys() {
        // Removing every row first makes repeated calls replace the keys instead of piling up
        // duplicates.
        removeAllViews();
        String chars = mode == MODE_LETTERS ? LETTERS : DIGITS;
        LinearLayout row = null;
        for (int i = 0; i < chars.length(); i++) {
            // Example: i = 0, 6, 12, 18 and 24 start new rows, so y and z alone share the last
            // letter row.
            if (i % COLUMNS == 0) {
                row = addRow();
            }
            final String key = String.valueOf(chars.charAt(i));
            // The label uses capsOn at build time and the lambda reads it at click time; they
            // agree because every toggle rebuilds the keys.
            addKey(row, capsOn ? key.toUpperCase() : key, 1, v -> {
                if (keySelectListener != null) {
                    keySelectListener.onKeyInput(capsOn ? key.toUpperCase() : key, capsOn);
                }
            });
        }
        LinearLayout controls = addRow();
        addKey(controls, mode == MODE_LETTERS ? "123" : "abc", 1, v -> switchMode());
        if (mode == MODE_LETTERS) {
            addKey(controls, "Aa", 1, v -> {
                capsOn = !capsOn;
                buildKeys();
                ((ViewGroup) getChildAt(getChildCount() - 1)).getChildAt(1).requestFocus();
            });
        }
        addKey(controls, "CLR", 1, v -> {
            if (keySelectListener != null) {
                keySelectListener.onClear(capsOn);
            }
        });
        addKey(controls, "DEL", 1, v -> {
            if (keySelectListener != null) {
                keySelectListener.onBackspace(capsOn);
            }
        });
        // GO has weight 2, so in letter mode the control weights 1+1+1+1+2 total six, one unit per
        // character column. In digit mode the total is five, so those keys come out wider.
        addKey(controls, "GO", 2, v -> {
            if (keySelectListener != null) {
                keySelectListener.onSearch();
            }
        });
    }

    private void switchMode() {
        mode = mode == MODE_LETTERS ? MODE_DIGITS : MODE_LETTERS;
        buildKeys();
        // Focus goes to the first key of the new set, since the previously focused switch key was
        // removed.
        if (getChildCount() > 0) {
            ViewGroup firstRow = (ViewGroup) getChildAt(0);
            if (firstRow.getChildCount() > 0) {
                firstRow.getChildAt(0).requestFocus();
            }
        }
        // Called after the rebuild and focus move, so the listener sees the new layout already in
        // place.
        if (keySelectListener != null) {
            keySelectListener.onKeyTypeChanged(mode);
        }
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private void addKey(LinearLayout row, String label, int span, OnClickListener listener) {
        TextView key = new TextView(getContext());
        key.setText(label);
        key.setGravity(Gravity.CENTER);
        key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
        key.setFocusable(true);
        key.setClickable(true);
        key.setOnClickListener(listener);
        // Width 0 plus weight shares the row width by span, so a row with fewer keys, such as y
        // and z, stretches them to fill it.
        row.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, span));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!squareKey) {
            return;
        }
        // Make each key as high as one column is wide, then measure again.
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        // Example: a measured width of 600 with 30 px padding on each side gives 540 / 6 = 90 px
        // for every key, GO included. A width under 6 px gives 0, and the first measurement is
        // kept.
        int keyHeight = width / COLUMNS;
        if (keyHeight <= 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup row = (ViewGroup) getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                View key = row.getChildAt(j);
                key.getLayoutParams().height = keyHeight;
            }
        }
        // The first pass only gave the width; measuring again applies the new key heights.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both down and up events are consumed so the key reaches no other view, but backspace
        // fires only once, on the up event.
        if (dispatchKeyDel && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            if (event.getAction() == KeyEvent.ACTION_UP && keySelectListener != null) {
                keySelectListener.onBackspace(capsOn);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
