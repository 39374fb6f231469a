/*
 * Shows a list of hot keys as clickable text labels in a wrapping, centered flex row. The
 * constructor reads the margin, padding and text-size dimensions once and fixes the flex
 * direction, wrap and justification. setViewData builds one text view per entity with the shared
 * spacing and a color chosen by the entity's type, and appends it to the layout. A click on a
 * label passes its entity to the listener set through setMHotKeyClickListener.
 */
package com.cv.media.m.netdisk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.cv.media.c.dao.hotkey.entity.HotKeyEntity;
import com.cv.media.c.ui.textview.RegularTextView;
import com.cv.media.netdisk.ColorRes;
import com.cv.media.netdisk.NetdiskDimens;
import com.cv.media.netdisk.NetdiskDrawableIds;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.JustifyContent;

import java.util.List;

public class HotKeyLayout extends FlexboxLayout {

    private Context context;
    private int itemMarginRight;
    private int itemMarginBottom;
    private int itemPaddingHorizontal;
    private int itemPaddingVertical;
    private HotKeyClickListener clickListener;
    private float itemTextSize;

    public HotKeyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initDimensions();
    }

    private void initDimensions() {
        itemMarginRight = context.getResources().getDimensionPixelSize(NetdiskDimens.c_ui_sm_21);
        itemMarginBottom = context.getResources().getDimensionPixelSize(NetdiskDimens.c_ui_sm_29);
        itemPaddingHorizontal = context.getResources().getDimensionPixelSize(NetdiskDimens.c_ui_sm_18);
        itemPaddingVertical = context.getResources().getDimensionPixelSize(NetdiskDimens.c_ui_sm_8);
        // getDimension returns pixels, which is why the size is later applied with COMPLEX_UNIT_PX
        // and not scaled a second time.
        itemTextSize = context.getResources().getDimension(NetdiskDimens.c_ui_sm_21);

        setFlexDirection(FlexDirection.ROW);
        setFlexWrap(FlexWrap.WRAP);
        setJustifyContent(JustifyContent.CENTER);
    }

    public void setMHotKeyClickListener(HotKeyClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setViewData(List<HotKeyEntity> hotKeys) {
        // A single LayoutParams instance is shared by every label. Only right and bottom margins
        // are set, so labels are spaced to their right and below.
        FlexboxLayout.LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        layoutParams.setMargins(0,0, itemMarginRight, itemMarginBottom);

        // Labels are appended to any existing children; nothing is removed first, so a second call
        // adds a second set.
        for (HotKeyEntity hotKey : hotKeys) {
            RegularTextView textView = new RegularTextView(context);
            textView.setText(hotKey.getKeyword());
            // Focusable in touch mode so a label can hold focus when it is not driven by a D-pad.
            textView.setFocusableInTouchMode(true);
            textView.setLines(1);
            textView.setBackgroundResource(NetdiskDrawableIds.selector_hot_key_bg);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize);
            // Type 0 uses white text; any other type uses the highlight color.
            textView.setTextColor(context.getResources().getColor(hotKey.getType() == 0 ? ColorRes.white : ColorRes.cloud_highlight_color));
            textView.setPadding(itemPaddingHorizontal, itemPaddingVertical, itemPaddingHorizontal, itemPaddingVertical);
            textView.setLayoutParams(layoutParams);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after setViewData still
                    // receives clicks; with no listener the click is ignored.
                    if (clickListener != null) {
                        clickListener.onHotKeyClick(hotKey);
                    }
                }
            });
            addView(textView);
        }
    }
}
