/*
 * Binds a sub-page whose root is a ListHomeSubPageLayout, holding two recycler lists, three
 * RegularTextViews, a LinearLayout and two plain Views. bind checks eight child IDs in order. It
 * also exposes the root twice, as the private rootView and as the public page field, so page and
 * rootView are the same object.
 */
package com.cv.media.m.home.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.cv.media.c.ui.textview.RegularTextView;
import com.cv.media.lib.ui.recyclerview.RecyclerViewTV;
import com.cv.media.m.home.home_subs.list.ui.ListHomeSubPageLayout;
import com.cv.media.m.home.home_subs.list.ui.ListHomeSubRecyclerView;
import com.cv.media.home.R;

public final class ListSubPageBinding {
    @NonNull
    private final ListHomeSubPageLayout rootView;

    @NonNull
    public final LinearLayout layout;

    @NonNull
    public final RecyclerViewTV leftList;

    @NonNull
    public final ListHomeSubRecyclerView rightList;

    @NonNull
    public final RegularTextView allText;

    @NonNull
    public final RegularTextView countText;

    @NonNull
    public final RegularTextView moreText;

    /**
     * Typed as plain View, so any kind of view under vDivider or vTopDivider binds without a cast
     * failure.
     */
    @NonNull
    public final View divider;

    /**
     * Not a child: bind sets it to the root view itself, so it needs no ID and cannot trigger the
     * missing-view exception.
     */
    @NonNull
    public final ListHomeSubPageLayout page;

    @NonNull
    public final View topDivider;

    /**
     * Private; the argument order must match the call in bind, where page and rootView receive the
     * same reference.
     */
    private ListSubPageBinding(
            @NonNull ListHomeSubPageLayout rootView,
            @NonNull LinearLayout layout,
            @NonNull RecyclerViewTV leftList,
            @NonNull ListHomeSubRecyclerView rightList,
            @NonNull RegularTextView allText,
            @NonNull RegularTextView countText,
            @NonNull RegularTextView moreText,
            @NonNull View divider,
            @NonNull ListHomeSubPageLayout page,
            @NonNull View topDivider) {
        this.rootView = rootView;
        this.layout = layout;
        this.leftList = leftList;
        this.rightList = rightList;
        this.allText = allText;
        this.countText = countText;
        this.moreText = moreText;
        this.divider = divider;
        this.page = page;
        this.topDivider = topDivider;
    }

    @NonNull
    public static ListSubPageBinding bind(@NonNull View rootView) {
        int id;
        // A break from any check leaves id at the ID that failed, for use in the message below;
        // the checks after it do not run.
        missingId:
        {
            id = R.id.llTop;
            LinearLayout layout = rootView.findViewById(id);
            if (layout == null) {
                break missingId;
            }

            id = R.id.rvLeft;
            RecyclerViewTV leftList = rootView.findViewById(id);
            if (leftList == null) {
                break missingId;
            }

            id = R.id.rvRight;
            ListHomeSubRecyclerView rightList = rootView.findViewById(id);
            if (rightList == null) {
                break missingId;
            }

            id = R.id.tvAll;
            RegularTextView allText = rootView.findViewById(id);
            if (allText == null) {
                break missingId;
            }

            id = R.id.tvCount;
            RegularTextView countText = rootView.findViewById(id);
            if (countText == null) {
                break missingId;
            }

            id = R.id.tvMore;
            RegularTextView moreText = rootView.findViewById(id);
            if (moreText == null) {
                break missingId;
            }

            id = R.id.vDivider;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            // This cast sits between the vDivider and vTopDivider checks, so it runs only if the
            // first seven lookups succeed. A root that is not a ListHomeSubPageLayout then throws
            // ClassCastException before vTopDivider is searched.
            ListHomeSubPageLayout page = (ListHomeSubPageLayout) rootView;

            id = R.id.vTopDivider;
            View topDivider = rootView.findViewById(id);
            if (topDivider == null) {
                break missingId;
            }

            // The second cast of the same root cannot fail here, since the earlier cast already
            // passed.
            return new ListSubPageBinding((ListHomeSubPageLayout) rootView, layout, leftList, rightList, allText,
                    countText, moreText, divider, page, topDivider);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
