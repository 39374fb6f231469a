/*
 * An auto-complete text field for email addresses. It offers a fixed list of domain suffixes once
 * the text ends in a single '@', and shows a clear icon at the right edge while it has focus and
 * text. The view registers itself through super as its own touch, focus and text listener. The
 * overridden setters only store the caller's listeners, which run after the view's own handling.
 * Each text change while focused refreshes the adapter's items and currentText, and enoughToFilter
 * reads currentText to decide when the dropdown may open.
 */
package com.cv.mobile.c.ui.edittext;


import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;


import e.d.b.b.l.DrawableRes;
import e.d.b.b.l.l.SuggestionAdapter;

import java.util.Arrays;
import java.util.List;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class AutoCompleteEditText extends AppCompatAutoCompleteTextView implements View.OnTouchListener, View.OnFocusChangeListener, TextWatcher {

    public View.OnFocusChangeListener userFocusListener;
    public View.OnTouchListener userTouchListener;
    public Drawable clearIcon;
    public List<String> domainSuffixes;
    public SuggestionAdapter adapter;
    /**
     * Last text seen by onTextChanged while focused. It stays null until the first such change,
     * which keeps the dropdown closed until then.
     */
    public String currentText;

    public AutoCompleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // init user delete icon.
        clearIcon = DrawableCompat.wrap(context.getDrawable(DrawableRes.c_ui_delete_icon));
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);

        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        super.addTextChangedListener(this);

        // form email suffix data.
        domainSuffixes = Arrays.asList(
                "gmail.com", "hotmail.com", "outlook.com", "yahoo.com.br", "yahoo.com"
        );

        adapter = new SuggestionAdapter(context);
        super.setAdapter(adapter);
        // The overridden enoughToFilter below does not read this threshold.
        super.setThreshold(1);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (isFocused()) {
            setClearIconVisible(s.length() > 0);

            // rebuild the suggestion list from the typed text
            currentText = s.toString();
            String text = s.toString();
            // The list is cleared on every change, so erasing the text leaves it empty. Otherwise
            // all five suffixes are added, and keyword carries the full typed text.
            adapter.items.clear();
            if (!TextUtils.isEmpty(text)) {
                adapter.keyword = text;
                adapter.items.addAll(domainSuffixes);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean enoughToFilter() {
        if (currentText == null) {
            return false;
        }
        // Only a single trailing '@' opens suggestions: 'ana@' returns true, while 'ana@@' and
        // 'ana@g' return false.
        if (currentText.endsWith("@") && !currentText.endsWith("@@")) {
            return true;
        }
        return false;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && getText() != null) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }

        if (userFocusListener != null) {
            userFocusListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getX();
        // The hit zone is an icon-wide strip just inside the right padding. With width 600,
        // padding 20 and a 48-pixel icon, x must exceed 532. Every event in that zone is consumed,
        // so the caller's listener never sees it, but the text is cleared only on ACTION_UP.
        if (clearIcon.isVisible() && x > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setText("");
            }
            return true;
        }

        if (userTouchListener != null && userTouchListener.onTouch(v, event)) {
            return true;
        }

        return false;
    }

    private void setClearIconVisible(boolean visible) {
        if (clearIcon.isVisible() == visible) {
            return;
        }
        clearIcon.setVisible(visible, false);
        // getCompoundDrawables returns left, top, right and bottom in that order. Only the right
        // slot is swapped, so the other drawables stay.
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(
                drawables[0],
                drawables[1],
                visible ? clearIcon : null,
                drawables[3]);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        // The listener is stored rather than passed to super, so the view stays the registered
        // listener and onFocusChange forwards to this one.
        userFocusListener = l;
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        userTouchListener = l;
    }
}
