/*
 * Builds a title bar by inflating a Toolbar-based layout into this FrameLayout and caching its
 * title text, menu icons and second-menu views. The constructor reads the title, back-icon and
 * divider flags from XML, then adds a bottom divider, sets the title and wires a back icon with
 * BackClickListener as those flags ask. The setters afterward change the cached views, and each
 * skips its work when the view it needs was not found in the layout.
 */
package com.cv.mobile.c.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import e.d.b.b.l.ColorRes;
import e.d.b.b.l.DrawableRes;
import e.d.b.b.l.IdRes;
import e.d.b.b.l.LayoutRes;
import e.d.b.b.l.Styleable;
import e.d.b.b.l.o.BackClickListener;

public class TitleBar extends FrameLayout {
    public Toolbar toolbar;

    public TextView menu2Describe;
    public TextView centerTitleView;
    public ImageView menuIcon1;
    public View menu2Layout;
    public ImageView menuIcon2;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // showBackIcon defaults to false and showDivider defaults to true, so a bare layout tag
        // gets a divider and no back icon.
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.c_ui_TitleView);

        String title = a.getString(Styleable.c_ui_TitleView_c_ui_title);
        boolean showBack = a.getBoolean(Styleable.c_ui_TitleView_c_ui_showBackIcon, false);
        boolean showDivider = a.getBoolean(Styleable.c_ui_TitleView_c_ui_showDivider, true);
        // The typed array is recycled before inflation; every attribute value needed later has
        // already been copied into locals.
        a.recycle();

        // Passing this as the root attaches the inflated layout to the title bar, and inflate then
        // returns this view, so the lookups below search the same tree.
        View root = LayoutInflater.from(getContext()).inflate(LayoutRes.c_ui_title_view, this);

        toolbar = (Toolbar) root.findViewById(IdRes.c_ui_toolbar);
        root.findViewById(IdRes.c_ui_text_back);
        centerTitleView = (TextView) root.findViewById(IdRes.c_ui_title_tv);
        menuIcon1 = root.findViewById(IdRes.c_ui_title_menu_1);

        menu2Layout =root.findViewById(IdRes.c_ui_layout_menu_2);
        menuIcon2= root.findViewById(IdRes.c_ui_title_menu_2);
        menu2Describe = findViewById(IdRes.c_ui_menu2_describe);

        // The divider is added after inflation, so it is drawn over the inflated content along the
        // bottom edge, 1 px high and full width.
        if (showDivider) {
            View dividerView = new View(context);
            dividerView.setBackgroundResource(ColorRes.c_ui_colorLine);
            LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
            dividerParams.gravity = Gravity.BOTTOM;
            addView(dividerView, dividerParams);
        }

        // An empty or missing title leaves the layout's own title view untouched.
        if (!TextUtils.isEmpty(title)) {
            setCenterTitle(title);
        }
        if (showBack) {
            OnClickListener backListener = new BackClickListener(this);
            setBackIcon(DrawableRes.c_ui_back_icon);
            setBackListener(backListener);
        }
    }

    /**
     * Unlike the String overload, this always makes the title visible, even if the resource text
     * is empty.
     */
    public void setCenterTitle(int titleId) {
        if (centerTitleView != null) centerTitleView.setText(titleId);
        if (centerTitleView != null) centerTitleView.setVisibility(View.VISIBLE);
    }

    /**
     * Marking the view selected lets a marquee-ellipsized title scroll. A null or empty title
     * hides the view with GONE.
     */
    public void setCenterTitle(String title) {
        if (centerTitleView != null) {
            centerTitleView.setText(title);
            centerTitleView.setSelected(true);
        }
        boolean visibility = !TextUtils.isEmpty(title);
        if (centerTitleView != null) centerTitleView.setVisibility(visibility ? VISIBLE : GONE);
    }


    public TextView getCenterTitle() {
        return this.centerTitleView;
    }

    public void setBackIcon(int drawableId) {
        if (toolbar != null) toolbar.setNavigationIcon(drawableId);
    }
    /**
     * The logo and the back arrow share the toolbar's navigation icon slot, so setting one
     * replaces the other.
     */
    public void setLogoIcon(int drawableId) {
        setBackIcon(drawableId);
    }

    /**
     * The listener fires on taps on the toolbar's navigation icon; with no icon set there is
     * nothing to tap.
     */
    public void setBackListener(OnClickListener backListener) {
        if (toolbar != null) toolbar.setNavigationOnClickListener(backListener);
    }

    /**
     * Sets the image and click handler, then shows the first menu icon, so calling this is what
     * makes the icon appear.
     */
    public void setMenuIcon(int menuIconId, OnClickListener ivMenu1Listener) {
        if (menuIcon1 != null) {
            menuIcon1.setImageResource(menuIconId);
            menuIcon1.setOnClickListener(ivMenu1Listener);
        }
        if (menuIcon1 != null) menuIcon1.setVisibility(View.VISIBLE);
    }

    public ImageView getIvMenu01() {
        return this.menuIcon1;
    }


}
