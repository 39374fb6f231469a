/*
 * A TextView that turns chosen substrings of its current text into clickable AutoLinkClickSpan
 * regions, each tagged with its position in a comma-separated list. setDefaultTextValue searches
 * the existing text, so it must be called after the text is set.
 */
package com.cv.mobile.m.settings.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.cv.mobile.m.settings.R;

/**
 * 可设置点击颜色的TextView
 */
public class AutoLinkStyleTextView extends AppCompatTextView {

    /**
     * This field is static, so each constructed view writes its attribute value here, and later
     * views without the attribute start from that value.
     */
    public static int defaultColor =
            Color.parseColor("#FFFFFFFF");

    public String defaultText = null;
    public boolean hasUnderLine = true;

    public AutoLinkStyleTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.AutoLinkStyleTextView, 0, 0);
        a.getInt(
                R.styleable.AutoLinkStyleTextView_AutoLinkStyleTextViewType, 1);
        defaultColor =
                a.getColor(R.styleable.AutoLinkStyleTextView_AutoLinkStyleTextViewDefaultColor, defaultColor);
        hasUnderLine = a.getBoolean(R.styleable.AutoLinkStyleTextView_AutoLinkStyleTextViewHasUnderLine, hasUnderLine);
        a.recycle();

    }

    public void setDefaultTextValue(String value) {
        this.defaultText = value;
        // A value without a comma adds no spans at all.
        if (!TextUtils.isEmpty(defaultText) && this.defaultText.contains(",")) {
            String[] defaultTexts = this.defaultText.split(",");
            SpannableString spannableString = new SpannableString(getText().toString().trim());
            for (int i = 0; i < defaultTexts.length; i++) {
                try {
                    // Each piece is matched at its first occurrence in the trimmed text. For
                    // example, text "Read Terms and Privacy" with "Terms,Privacy" gives span 5–10
                    // with index 0 and span 15–22 with index 1. A missing piece makes indexOf
                    // return -1, so setSpan throws and that piece is skipped.
                    spannableString.setSpan(new AutoLinkClickSpan(this, i), getText().toString().trim().indexOf(defaultTexts[i]), getText().toString().trim().indexOf(defaultTexts[i]) + defaultTexts[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Replaces the text with its trimmed, spanned copy; LinkMovementMethod lets taps reach
            // the spans.
            setText(spannableString);
            setMovementMethod(LinkMovementMethod.getInstance());
        }
    }


    public setOnClickEventCallBack callBack;


    public interface setOnClickEventCallBack {

    }


    public void setOnClickCallBack(setOnClickEventCallBack callBack) {
        this.callBack = callBack;

    }


}
