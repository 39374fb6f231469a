/*
 * Steers D-pad focus on the list page between the menu list, the item list and the more button.
 * addFocusables filters what the framework may move focus to: an empty list is dropped, and the
 * more button is removed when focus is in the item list, the key is right and nothing in that list
 * lies further right. focusSearch sends upward moves to the more button. requestFocus picks where
 * focus enters by direction, or for other requests by the direction of the enclosing
 * HomeViewPager. setRvLeft, setRvRight and setViewMore must be called before focus is handled,
 * since these overrides use those fields.
 */
package com.cv.media.m.home.home_subs.list.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cv.media.lib.ui.viewpager.HomeViewPager;

import java.util.ArrayList;

public class ListHomeSubPageLayout extends FrameLayout {
    RecyclerView rvLeft;
    RecyclerView rvRight;
    View viewMore;
    /**
     * Scratch list reused by addFocusables to build the filtered set.
     */
    ArrayList<View> focusables;

    public ListHomeSubPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        focusables = new ArrayList<>();
        initFocus();
    }

    private void initFocus() {
        // Lets the layout itself be chosen as a focus target, so requestFocus below decides which
        // child receives it.
        setFocusable(true);
        setFocusableInTouchMode(true);

    }


    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        focusables.clear();
        // Entries before start belong to other views and are left alone; only what super adds is
        // filtered.
        int start = views.size();
        super.addFocusables(views, direction, focusableMode);

        // An empty list has nothing to focus, so it must not be a target.
        if (rvLeft.getChildCount() == 0) {
            views.remove(rvLeft);
        }
        if (rvRight.getChildCount() == 0) {
            views.remove(rvRight);
        }
        focusables.addAll(views.subList(start, views.size()));
        if (rvRight.hasFocus() && direction == FOCUS_RIGHT) {
            // if right list has focused after scrolling, we should block the more button from being focused

            if (FocusFinder.getInstance().findNextFocus(rvRight, rvRight.findFocus(), direction) == null) {
                // there is no child that can be focused next, just remove the more button from focusable list
                focusables.remove(viewMore);
            }
        }
        // The entries added by super are replaced with the filtered set.
        views.subList(start, views.size()).clear();
        views.addAll(focusables);


    }

    @Override
    public View focusSearch(View focused, int direction) {
        View result = super.focusSearch(focused, direction);
        if (direction == View.FOCUS_UP && result != viewMore && focused != viewMore) {
            // moving up always lands on the more button
            result = viewMore;
        }
        return result;
    }


    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Moving up from below enters the item list if it has rows, else the more button; moving
        // down enters the more button.
        if (direction == FOCUS_UP) {
            if (rvRight.getChildCount() == 0) {
                return viewMore.requestFocus();
            }
            return rvRight.requestFocus();
        } else if (direction == FOCUS_DOWN) {
            return viewMore.requestFocus();
        }
        // find the enclosing pager to know the direction it was switched in
        ViewParent parent = getParent();

        while (parent != null && !(parent instanceof HomeViewPager)) {
            parent = parent.getParent();
        }
        if (parent != null) {
            HomeViewPager pager = (HomeViewPager) parent;
            // For pager direction 1 the item list takes focus as if moved left. For direction 2
            // the menu list takes it as if moved right, or the item list if there are no menus.
            // The more button is the fallback when the lists are empty.
            switch (pager.getDirection()) {
                case 1:
                    if (rvRight.getChildCount() > 0) {
                        return rvRight.requestFocus(View.FOCUS_LEFT);
                    }
                    return viewMore.requestFocus();
                case 2:
                    if (rvLeft.getChildCount() > 0) {
                        return rvLeft.requestFocus(View.FOCUS_RIGHT);
                    } else if (rvRight.getChildCount() > 0) {
                        return rvRight.requestFocus(View.FOCUS_RIGHT);
                    }
                    return viewMore.requestFocus();
            }
        }
        // Without an enclosing pager, or for any other pager direction, default handling applies.
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    public void setRvLeft(RecyclerView rvLeft) {
        this.rvLeft = rvLeft;
    }

    public void setRvRight(RecyclerView rvRight) {
        this.rvRight = rvRight;
    }

    public void setViewMore(View viewMore) {
        this.viewMore = viewMore;
    }
}
