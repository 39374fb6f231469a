/*
 * Builds the whole bar in code: three left-side TextViews, a weighted spacer and a right
 * LinearLayout holding the menu and sub menu texts. Every text goes through setText, which hides a
 * view whose text is null or empty so unused parts take no space. Pages use getMenuView and
 * getRightLayout to style or extend the right side.
 */
package com.cv.media.c.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Title bar at the top of the TV pages. On the left it shows the page title, an optional second
 * title after it and a subtitle; on the right a menu text, a sub menu text and a layout that pages
 * can add their own views to.
 */
public class TvTitleBar extends LinearLayout {

    private TextView titleView;
    private TextView title2View;
    private TextView subtitleView;
    private TextView menuView;
    private TextView subMenuView;
    private LinearLayout rightLayout;

    public TvTitleBar(Context context) {
        this(context, null);
    }

    public TvTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // Until a setter runs, each text view is visible but empty, and its 8dp side padding still
        // takes space.
        titleView = createText(context, 30f);
        title2View = createText(context, 24f);
        subtitleView = createText(context, 20f);
        addView(titleView);
        addView(title2View);
        addView(subtitleView);

        // Empty weighted space pushes the menu part to the right edge.
        View space = new View(context);
        // Width 0 with weight 1 gives the spacer all leftover width; its height is 1 pixel.
        addView(space, new LayoutParams(0, 1, 1f));

        rightLayout = new LinearLayout(context);
        rightLayout.setOrientation(HORIZONTAL);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        menuView = createText(context, 20f);
        subMenuView = createText(context, 20f);
        rightLayout.addView(menuView);
        rightLayout.addView(subMenuView);
        // rightLayout has no weight, so it wraps its content at the right edge.
        addView(rightLayout);
    }

    private static TextView createText(Context context, float sizeSp) {
        TextView tv = new TextView(context);
        tv.setSingleLine();
        // Each view is single-line, so long text is cut with an ellipsis at the end.
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        // applyDimension converts 8dp to pixels for this display and the cast drops the fraction:
        // at density 1.33125 the result 10.65 becomes 10.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
        tv.setPadding(pad, 0, pad, 0);
        return tv;
    }

    private static void setText(TextView view, CharSequence text) {
        view.setText(text);
        // TextUtils.isEmpty counts both null and zero length as empty, so null clears and hides
        // the view.
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setTitle(CharSequence title) {
        // Passing null as the second title hides it.
        setTitle(title, null);
    }

    /**
     * Shows the title and, after it, the second title. An empty text hides its view.
     */
    public void setTitle(CharSequence title, CharSequence title2) {
        setText(titleView, title);
        setText(title2View, title2);
    }

    /**
     * Same as the two-argument setTitle.
     */
    public void setTitles(CharSequence title, CharSequence title2) {
        setTitle(title, title2);
    }

    public void setSubtitle(CharSequence subtitle) {
        setText(subtitleView, subtitle);
    }

    public void setMenuText(CharSequence text) {
        setText(menuView, text);
    }

    public void setMenuText(int resId) {
        // getText keeps any styling in the string resource; an unknown id throws
        // Resources.NotFoundException.
        setMenuText(getContext().getText(resId));
    }

    public void setSubMenuText(CharSequence text) {
        setText(subMenuView, text);
    }

    public TextView getMenuView() {
        return menuView;
    }

    public LinearLayout getRightLayout() {
        return rightLayout;
    }
}
