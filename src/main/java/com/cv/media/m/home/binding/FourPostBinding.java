/*
 * Binds a layout of four post slots, each made of seven views: a FocusPlayView, a rating
 * ImageView, a RelativeLayout, duration and rate RegularTextViews, a BoldTextView title and a
 * plain TextView update time. bind resolves all 28 children by ID beneath a RelativeLayout root
 * and passes them to the private constructor. A caller either gets an object whose 28 public
 * fields are all non-null or gets an exception. Callers address a slot through the First, Second,
 * Third or Fourth suffix of each field name, which matches the suffix of the ID the view was found
 * by.
 */
package com.cv.media.m.home.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.cv.media.c.ui.play.FocusPlayView;
import com.cv.media.c.ui.textview.BoldTextView;
import com.cv.media.c.ui.textview.RegularTextView;
import com.cv.media.home.R;

public final class FourPostBinding {
    /**
     * The root passed to bind, kept as its cast RelativeLayout type; it is set once and never
     * reassigned.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * The four FocusPlayView fields, like every group below, are declared and assigned in the
     * order First, Fourth, Second, Third. That order follows the alphabetical ID names rather than
     * slot order.
     */
    @NonNull
    public final FocusPlayView postFirst;

    @NonNull
    public final FocusPlayView postFourth;

    @NonNull
    public final FocusPlayView postSecond;

    @NonNull
    public final FocusPlayView postThird;

    /**
     * Found under the ivRating IDs; the slot suffix of each field matches the suffix of its ID.
     */
    @NonNull
    public final ImageView ratingFirst;

    @NonNull
    public final ImageView ratingFourth;

    @NonNull
    public final ImageView ratingSecond;

    @NonNull
    public final ImageView ratingThird;

    /**
     * These RelativeLayout slot containers are distinct from rootView, which is also a
     * RelativeLayout. Each is looked up by its own rl ID rather than taken from the root.
     */
    @NonNull
    public final RelativeLayout rlFirst;

    @NonNull
    public final RelativeLayout rlFourth;

    @NonNull
    public final RelativeLayout rlSecond;

    @NonNull
    public final RelativeLayout rlThird;

    /**
     * The duration fields and the rate fields below are both RegularTextView, found under the
     * tvDuration and tvRate IDs respectively.
     */
    @NonNull
    public final RegularTextView durationFirst;

    @NonNull
    public final RegularTextView durationFourth;

    @NonNull
    public final RegularTextView durationSecond;

    @NonNull
    public final RegularTextView durationThird;

    @NonNull
    public final RegularTextView rateFirst;

    @NonNull
    public final RegularTextView rateFourth;

    @NonNull
    public final RegularTextView rateSecond;

    @NonNull
    public final RegularTextView rateThird;

    /**
     * The titles are the only BoldTextView group in a slot.
     */
    @NonNull
    public final BoldTextView titleFirst;

    @NonNull
    public final BoldTextView titleFourth;

    @NonNull
    public final BoldTextView titleSecond;

    @NonNull
    public final BoldTextView titleThird;

    /**
     * Declared as android.widget.TextView, so any view that subclasses TextView under a
     * tvUpdateTime ID satisfies the assignment in bind.
     */
    @NonNull
    public final android.widget.TextView updateTimeFirst;

    @NonNull
    public final android.widget.TextView updateTimeFourth;

    @NonNull
    public final android.widget.TextView updateTimeSecond;

    @NonNull
    public final android.widget.TextView updateTimeThird;

    /**
     * Private, so bind is the only path that creates an instance. Its 29 parameters must be passed
     * in exactly this order, because many share a type. A swapped pair of same-typed arguments
     * would compile but cross-wire two slots.
     */
    private FourPostBinding(
            @NonNull RelativeLayout rootView,
            @NonNull FocusPlayView postFirst,
            @NonNull FocusPlayView postFourth,
            @NonNull FocusPlayView postSecond,
            @NonNull FocusPlayView postThird,
            @NonNull ImageView ratingFirst,
            @NonNull ImageView ratingFourth,
            @NonNull ImageView ratingSecond,
            @NonNull ImageView ratingThird,
            @NonNull RelativeLayout rlFirst,
            @NonNull RelativeLayout rlFourth,
            @NonNull RelativeLayout rlSecond,
            @NonNull RelativeLayout rlThird,
            @NonNull RegularTextView durationFirst,
            @NonNull RegularTextView durationFourth,
            @NonNull RegularTextView durationSecond,
            @NonNull RegularTextView durationThird,
            @NonNull RegularTextView rateFirst,
            @NonNull RegularTextView rateFourth,
            @NonNull RegularTextView rateSecond,
            @NonNull RegularTextView rateThird,
            @NonNull BoldTextView titleFirst,
            @NonNull BoldTextView titleFourth,
            @NonNull BoldTextView titleSecond,
            @NonNull BoldTextView titleThird,
            @NonNull android.widget.TextView updateTimeFirst,
            @NonNull android.widget.TextView updateTimeFourth,
            @NonNull android.widget.TextView updateTimeSecond,
            @NonNull android.widget.TextView updateTimeThird) {
        this.rootView = rootView;
        this.postFirst = postFirst;
        this.postFourth = postFourth;
        this.postSecond = postSecond;
        this.postThird = postThird;
        this.ratingFirst = ratingFirst;
        this.ratingFourth = ratingFourth;
        this.ratingSecond = ratingSecond;
        this.ratingThird = ratingThird;
        this.rlFirst = rlFirst;
        this.rlFourth = rlFourth;
        this.rlSecond = rlSecond;
        this.rlThird = rlThird;
        this.durationFirst = durationFirst;
        this.durationFourth = durationFourth;
        this.durationSecond = durationSecond;
        this.durationThird = durationThird;
        this.rateFirst = rateFirst;
        this.rateFourth = rateFourth;
        this.rateSecond = rateSecond;
        this.rateThird = rateThird;
        this.titleFirst = titleFirst;
        this.titleFourth = titleFourth;
        this.titleSecond = titleSecond;
        this.titleThird = titleThird;
        this.updateTimeFirst = updateTimeFirst;
        this.updateTimeFourth = updateTimeFourth;
        this.updateTimeSecond = updateTimeSecond;
        this.updateTimeThird = updateTimeThird;
    }

    /**
     * Walks the 28 IDs in a fixed sequence and stops at the first one that findViewById cannot
     * resolve. A layout missing several views therefore reports only the earliest of them in this
     * sequence.
     */
    @NonNull
    public static FourPostBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block is a single exit for all 28 failure checks. A break skips the
        // constructor call and falls through to the exception below, with id still holding the ID
        // just searched.
        missingId:
        {
            // Each step writes id before searching. Without that ordering, the error message would
            // name the previous view, which was found successfully.
            id = R.id.fpvPostFirst;
            FocusPlayView postFirst = rootView.findViewById(id);
            if (postFirst == null) {
                break missingId;
            }

            id = R.id.fpvPostFourth;
            FocusPlayView postFourth = rootView.findViewById(id);
            if (postFourth == null) {
                break missingId;
            }

            id = R.id.fpvPostSecond;
            FocusPlayView postSecond = rootView.findViewById(id);
            if (postSecond == null) {
                break missingId;
            }

            id = R.id.fpvPostThird;
            FocusPlayView postThird = rootView.findViewById(id);
            if (postThird == null) {
                break missingId;
            }

            // From here the rating images are checked. For example, a missing ivRatingThird stops
            // the walk at the eighth lookup, with id equal to R.id.ivRatingThird.
            id = R.id.ivRatingFirst;
            ImageView ratingFirst = rootView.findViewById(id);
            if (ratingFirst == null) {
                break missingId;
            }

            id = R.id.ivRatingFourth;
            ImageView ratingFourth = rootView.findViewById(id);
            if (ratingFourth == null) {
                break missingId;
            }

            id = R.id.ivRatingSecond;
            ImageView ratingSecond = rootView.findViewById(id);
            if (ratingSecond == null) {
                break missingId;
            }

            id = R.id.ivRatingThird;
            ImageView ratingThird = rootView.findViewById(id);
            if (ratingThird == null) {
                break missingId;
            }

            // findViewById searches the whole subtree of rootView, not only its direct children.
            // If an ID is repeated in that subtree, it resolves to just one of the matching views.
            id = R.id.rlFirst;
            RelativeLayout rlFirst = rootView.findViewById(id);
            if (rlFirst == null) {
                break missingId;
            }

            id = R.id.rlFourth;
            RelativeLayout rlFourth = rootView.findViewById(id);
            if (rlFourth == null) {
                break missingId;
            }

            id = R.id.rlSecond;
            RelativeLayout rlSecond = rootView.findViewById(id);
            if (rlSecond == null) {
                break missingId;
            }

            id = R.id.rlThird;
            RelativeLayout rlThird = rootView.findViewById(id);
            if (rlThird == null) {
                break missingId;
            }

            id = R.id.tvDurationFirst;
            RegularTextView durationFirst = rootView.findViewById(id);
            if (durationFirst == null) {
                break missingId;
            }

            id = R.id.tvDurationFourth;
            RegularTextView durationFourth = rootView.findViewById(id);
            if (durationFourth == null) {
                break missingId;
            }

            id = R.id.tvDurationSecond;
            RegularTextView durationSecond = rootView.findViewById(id);
            if (durationSecond == null) {
                break missingId;
            }

            id = R.id.tvDurationThird;
            RegularTextView durationThird = rootView.findViewById(id);
            if (durationThird == null) {
                break missingId;
            }

            id = R.id.tvRateFirst;
            RegularTextView rateFirst = rootView.findViewById(id);
            if (rateFirst == null) {
                break missingId;
            }

            id = R.id.tvRateFourth;
            RegularTextView rateFourth = rootView.findViewById(id);
            if (rateFourth == null) {
                break missingId;
            }

            id = R.id.tvRateSecond;
            RegularTextView rateSecond = rootView.findViewById(id);
            if (rateSecond == null) {
                break missingId;
            }

            id = R.id.tvRateThird;
            RegularTextView rateThird = rootView.findViewById(id);
            if (rateThird == null) {
                break missingId;
            }

            id = R.id.tvTitleFirst;
            BoldTextView titleFirst = rootView.findViewById(id);
            if (titleFirst == null) {
                break missingId;
            }

            id = R.id.tvTitleFourth;
            BoldTextView titleFourth = rootView.findViewById(id);
            if (titleFourth == null) {
                break missingId;
            }

            id = R.id.tvTitleSecond;
            BoldTextView titleSecond = rootView.findViewById(id);
            if (titleSecond == null) {
                break missingId;
            }

            id = R.id.tvTitleThird;
            BoldTextView titleThird = rootView.findViewById(id);
            if (titleThird == null) {
                break missingId;
            }

            // The last four lookups assign to plain TextView. A view with one of these IDs that is
            // not a TextView fails with ClassCastException at the assignment, not with the
            // missing-view message.
            id = R.id.tvUpdateTimeFirst;
            android.widget.TextView updateTimeFirst = rootView.findViewById(id);
            if (updateTimeFirst == null) {
                break missingId;
            }

            id = R.id.tvUpdateTimeFourth;
            android.widget.TextView updateTimeFourth = rootView.findViewById(id);
            if (updateTimeFourth == null) {
                break missingId;
            }

            id = R.id.tvUpdateTimeSecond;
            android.widget.TextView updateTimeSecond = rootView.findViewById(id);
            if (updateTimeSecond == null) {
                break missingId;
            }

            id = R.id.tvUpdateTimeThird;
            android.widget.TextView updateTimeThird = rootView.findViewById(id);
            if (updateTimeThird == null) {
                break missingId;
            }

            // Argument order must match the constructor exactly. The cast of rootView throws
            // ClassCastException when the root is not a RelativeLayout, even after all 28 children
            // were found.
            return new FourPostBinding((RelativeLayout) rootView, postFirst, postFourth, postSecond, postThird,
                    ratingFirst, ratingFourth, ratingSecond, ratingThird, rlFirst, rlFourth, rlSecond, rlThird,
                    durationFirst, durationFourth, durationSecond, durationThird, rateFirst, rateFourth, rateSecond,
                    rateThird, titleFirst, titleFourth, titleSecond, titleThird, updateTimeFirst, updateTimeFourth,
                    updateTimeSecond, updateTimeThird);
        }
        // Reached only through a break. getResourceName turns the int ID into its
        // package:type/entry name, so a missing tvTitleSecond yields a message ending in
        // id/tvTitleSecond. getResourceName itself throws Resources.NotFoundException if the ID is
        // unknown to the view's resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
