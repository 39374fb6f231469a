/*
 * Scrolls one line of HTML text, which may contain inline drawable images, horizontally across the
 * view with an ObjectAnimator, pausing between passes. After inflation, the first child TextView
 * is moved into a ScrollView. Each changed layout then measures the text, widens the TextView to
 * fit it and builds an animator that slides its x from the right edge to past the left edge.
 * startAnimationCycle posts the start after the pause, and the end of each pass reloads the text
 * and begins the next one. When the window goes GONE the position is saved in a static bundle, and
 * it is restored when the window becomes VISIBLE.
 */
package com.cv.media.lib.ui.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cv.media.lib.common_utils.util.StringUtils;
import com.cv.media.lib.common_utils.util.DensityUtils;

import app.animation.AnimationHelper;
import app.animation.DrawableIds;
import app.animation.SyncState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MarqueeView extends LinearLayout {

    private static final String TAG = MarqueeView.class.getSimpleName();
    /**
     * Static, so one saved state is shared by every MarqueeView in the process. Whichever instance
     * loads next consumes the state and clears it.
     */
    private static Bundle savedState = new Bundle();

    /**
     * These are the values of the separatorType attribute: 0 numbers each message, and 1 prefixes
     * each message with the speaker image.
     */
    private static int MODE_NUMBERED = 0;
    private static int MODE_SEPARATOR = 1;

    private float textWidth;
    private ScrollView scrollView;
    private TextView textView;
    private float scrollDistance;  // the distance to scroll from x to -x
    private ObjectAnimator animator = null;
    private Runnable restartRunnable;
    /**
     * Set true by startAnimationCycle as soon as a start is scheduled, not only once the pass
     * begins. As a result, loadSavedState ignores every call until the current pass ends.
     */
    private boolean running;

    private boolean needsAnimation = true;

    private int speed = 60;  // pixels per sec
    private int pauseDuration = 2000;  // pause between animations

    private int separatorType = MODE_NUMBERED;
    private ImageView imageView;
    /**
     * An img tag whose src is a drawable resource id; the image getter parses it back with
     * Integer.parseInt.
     */
    private String speakerImageTag = "<img src='" + DrawableIds.marquee_speaker + "'/>    ";
    private boolean autoStart = false;
    private Interpolator interpolator = new LinearInterpolator();
    private Paint paint;
    private boolean stopped = false;
    private boolean pendingText = false;

    /**
     * Comma-joined titles, filled in onAnimationStart. saveState does nothing while this is empty,
     * that is, until a pass with titles has started.
     */
    private String joinedTitles;
    private List<String> titles = new ArrayList<>();
    private String text;
    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
        readAttributes(attrs);
    }

    private void syncTextWidth() {
        // Sets the TextView to the measured text width so the whole line lays out without
        // wrapping. A new layout is requested only when the width differs.
        if (textView.getLayoutParams().width != textWidth) {
            ViewGroup.LayoutParams params = textView.getLayoutParams();
            params.width = (int) textWidth;
            textView.setLayoutParams(params);
        }
    }

    private Spanned buildSpannedText() {
        if (text == null) {
            return new SpannableString("");
        }

        return Html.fromHtml(text, getImageGetterInstance(), null);
    }

    public Html.ImageGetter getImageGetterInstance() {
        return new Html.ImageGetter() {

            @Override
            public Drawable getDrawable(String source) {
                // The size is 1.5 times DensityUtils.dpToPx(context, 16), for example 48 when that
                // call returns 32.
                int size = (int) (DensityUtils.dpToPx(getContext(), 16) * 1.5d);
                int resId = Integer.parseInt(source);
                Drawable d = getResources().getDrawable(resId);
                // The aspect ratio is truncated to an int before scaling. A 64x32 drawable gives
                // ratio 2 and width 96 at size 48, while a 24x32 drawable gives 0 and falls back
                // to its intrinsic width of 24. A top of -5 lifts the image by 5 px.
                int width = ((int) (((float) d.getIntrinsicWidth() / (float) d.getIntrinsicHeight()))) * size;
                d.setBounds(0, -5, width == 0 ? d.getIntrinsicWidth() : width, size);
                return d;
            }
        };
    }

    private void readAttributes(AttributeSet attrs) {
        if (getContext() == null) {
            return;
        }
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, SyncState.MarqueeView);
        if (attributes == null) {
            return;
        }
        speed = attributes.getInteger(SyncState.MarqueeView_speed, 60);
        pauseDuration = attributes.getInteger(SyncState.MarqueeView_mqvPause, 2000);
        autoStart = attributes.getBoolean(SyncState.MarqueeView_autoStart, false);
        separatorType = attributes.getInt(SyncState.MarqueeView_separatorType, 0);
        attributes.recycle();
    }

    private String buildMessage(List<String> messages) {
        if (messages == null) {
            return "";
        }

        StringBuilder message = new StringBuilder();
        int index = 1;
        // Numbered mode includes every message, empty ones too: ["a", "b"] becomes "1.a   2.b   ".
        // Separator mode skips empty messages and prefixes each remaining one with the speaker
        // tag. Any other separatorType yields an empty string.
        for (String msg : messages) {
            if (separatorType == MODE_NUMBERED) {
                message.append(index++ + ".");
                message.append(msg);
                message.append("   ");
            } else if (separatorType == MODE_SEPARATOR && StringUtils.nullIfEmpty(msg) != null) {
                message.append(speakerImageTag);
                message.append(msg);
                message.append("   ");
            }
        }
        return message.toString();
    }

    private void initPaint(Context ctx) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1);
        paint.setStrokeCap(Paint.Cap.ROUND);
        interpolator = new LinearInterpolator();
    }

    private void setupChildViews(Context context) {
        // Only a TextView first child is wrapped; for any other child no scroll view is built.
        final View supposedTextView = getChildAt(0);
        if (!(supposedTextView instanceof TextView)) {
            return;
        }

        final LinearLayout.LayoutParams scrollParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        scrollParam.gravity = Gravity.CENTER_VERTICAL;

        scrollView = new ScrollView(context);
        scrollView.setFocusable(false);

        textView = (TextView) supposedTextView;
        removeView(textView);

        // The 2000 px width is provisional. syncTextWidth replaces it with the measured text width
        // once the animation is built.
        FrameLayout.LayoutParams paramText = new FrameLayout.LayoutParams(
                2000, ViewGroup.LayoutParams.WRAP_CONTENT);

        scrollView.addView(textView, paramText);
        // Hidden until onAnimationStart shows it, so the text is never seen at rest before it
        // scrolls.
        textView.setVisibility(INVISIBLE);
        textView.setGravity(Gravity.CENTER);
        addView(scrollView, scrollParam);

        imageView = new ImageView(getContext());
        FrameLayout.LayoutParams imgParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(imageView, imgParam);
    }

    private void readTextFromView() {
        paint.setTextSize(textView.getTextSize());
        paint.setTypeface(textView.getTypeface());

        if (text == null) {
            text = textView.getText().toString();
        }

        startScroll(false, 0);
    }


    // Important part - build the animation.
    private void startScroll(boolean restoreSaveState, final float x) {
        needsAnimation = true;

        // A StaticLayout of unbounded width keeps each paragraph on one line. The widths of all
        // lines are summed, and 300 px of trailing gap is added below.
        StaticLayout layout = new StaticLayout(Html.fromHtml(text), textView.getPaint(),
                Integer.MAX_VALUE, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

        int count = layout.getLineCount();
        float contentWidth = 0;
        for (int i = 0; i < count; i++) {
            contentWidth += layout.getLineWidth(i);
        }

        textWidth = contentWidth + 300;
        scrollDistance = textWidth + 5;

        // Integer arithmetic truncates the duration to whole seconds. With a measured width of
        // 1000 px and content of 500 px, textWidth is 800, scrollDistance is 805, and (1000 + 805)
        // / 60 = 30, so a fresh pass lasts 30000 ms. When restoring, x is the distance still to
        // travel.
        int duration = (restoreSaveState ? (int) x : getMeasuredWidth() + (int) scrollDistance) / speed * 1000;
        if (duration < 0) {
            return;
        }

        // Restoring starts at x - scrollDistance. With the same text, a saved 1005 and a
        // scrollDistance of 805 resume at x = 200, and the pass lasts 1005 / 60 = 16 s.
        animator = ObjectAnimator.ofFloat(textView, "x", new float[]{
                restoreSaveState ? x - scrollDistance : getMeasuredWidth(), -scrollDistance});
        animator.setDuration(duration);
        animator.setInterpolator(this.interpolator);

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                textView.setVisibility(VISIBLE);
                running = true;
                StringBuilder ids = new StringBuilder();
                // Joins the titles for saveState; for example, ["7", "9"] becomes "7,9" once the
                // trailing comma is cut.
                for (String id : (titles)) {
                    ids.append(id).append(",");
                }

                joinedTitles = ids.toString();
                if (StringUtils.nullIfEmpty(joinedTitles) != null) {
                    joinedTitles = joinedTitles.substring(0, joinedTitles.lastIndexOf(","));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // stopped : the animation was cancelled by saveState
                if (stopped) {
                    return;
                }

                running = false;
                textView.setVisibility(INVISIBLE);
                if (pendingText && StringUtils.nullIfEmpty(text) != null) {
                    pendingText = false;
                    textView.setText(buildSpannedText());

                    startScroll(false, 0);
                    startAnimationCycle();
                } else {
                    // Without pending text, the next pass goes through loadSavedState, which picks
                    // up any messages set while this pass was running.
                    loadSavedState();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        syncTextWidth();
    }

    // 1. Restore text and position from the saved state if there is one
    // 2. Start the animation
    private void loadSavedState() {
        if (running) {
            return;
        }

        try {
            // A saved state is used only once: the bundle is cleared before the restored pass
            // starts, so later calls start from the right edge.
            boolean needInit = savedState.getBoolean(SaveKeys.keySaveState);
            if (needInit) {
                text = savedState.getString(SaveKeys.keySaveMessage);
                Html.fromHtml(text, getImageGetterInstance(), null);

                String ids = savedState.getString(SaveKeys.keyMessageId);
                // Rebuilds the titles from the comma-joined string that saveState wrote.
                String[] splits = ids.split(",");
                titles.clear();
                titles.addAll(Arrays.asList(splits));
                float posX = savedState.getFloat(SaveKeys.keyTranslationX);
                savedState.clear();
                textView.setText(buildSpannedText());
                startScroll(true, posX);
                startAnimationCycle();
            } else {
                textView.setText(buildSpannedText());
                startScroll(false, 0);
                startAnimationCycle();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 1. save current position and message into the shared state bundle
    // 2. stop the running animation
    private void saveState() {
        // Saves only when the text and the joined titles are non-empty and a pass is running or
        // scheduled.
        if (!(textView != null && StringUtils.nullIfEmpty(textView.getText().toString()) != null && StringUtils.nullIfEmpty(joinedTitles) != null)) {
            return;
        }

        if (running) {
            savedState.putBoolean(SaveKeys.keySaveState, true);
            savedState.putString(SaveKeys.keySaveMessage, text);
            savedState.putString(SaveKeys.keyMessageId, joinedTitles);
            // Stores the distance still to travel, getX() plus scrollDistance. startScroll(true,
            // ...) turns this back into the start x and the duration.
            savedState.putFloat(SaveKeys.keyTranslationX, textView.getX() + (int) scrollDistance);

            // Set before cancel, so that onAnimationEnd, which cancel also triggers, returns
            // without starting the next pass.
            stopped = true;
            running = false;
            textView.clearAnimation();
            textView.setVisibility(INVISIBLE);
            // A pass still waiting out its pause must not start while stopped.
            removeCallbacks(restartRunnable);
            animator.cancel();
        }
    }

    private void scheduleStart() {
        restartRunnable = new Runnable() {
            @Override
            public void run() {
                textView.setVisibility(VISIBLE);
                // Starts whichever animator the field holds when the pause ends, so an animator
                // rebuilt by a later layout is the one that runs.
                animator.start();
            }
        };
        postDelayed(restartRunnable, pauseDuration);
    }

    @Override
    protected void onAttachedToWindow() {
        if (isInEditMode()) {
            return;
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setupChildViews(getContext());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (getChildCount() == 0) {
            throw new RuntimeException("MarqueeView must have child element.");
        }
        if (changed) {
            View childView = getChildAt(0);

            // Unwraps the ScrollView that setupChildViews inserted, so the check still finds the
            // TextView after the first layout.
            if ((childView instanceof ScrollView) && ((ScrollView) childView).getChildCount() == 1) {
                childView = ((ScrollView) childView).getChildAt(0);
            }

            if (!(childView instanceof TextView)) {
                throw new RuntimeException("The child view of this MarqueeView must be a TextView instance.");
            }

            // The animation is rebuilt on every changed layout; the text is read from the view
            // only until messages are set, so their markup is kept.
            readTextFromView();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // INVISIBLE triggers neither a save nor a restore; only VISIBLE restores and only GONE
        // saves.
        if (VISIBLE == visibility && textView != null) {
            loadSavedState();
        } else if (GONE == visibility) {
            saveState();
        }
    }

    /**
     * Set messages
     *
     * @param notices list of notice item
     */
    public void setMessages(List<MarqueeItem> notices) {
        // While a pass is running or scheduled, loadSavedState returns at once, so new text
        // appears only when the current pass ends.
        text = "";
        titles.clear();
        List<String> msgList = new ArrayList<>();
        for (MarqueeItem notice : notices) {
            titles.add(String.valueOf(notice.id));
            msgList.add(notice.text);
        }

        text = buildMessage(msgList);
        loadSavedState();
    }

    /**
     * Interpolator of the animation
     * Default set to be @see android.view.animation.LinearInterpolator
     *
     * @param value The interpolator
     */
    public void setInterpolator(Interpolator value) {
        this.interpolator = value;
    }

    /**
     * Pause duration between two animations
     *
     * @param value the duration of animation pause
     */
    public void setPauseBetweenAnimations(int value) {
        this.pauseDuration = value;
    }

    /**
     * Set the speed of moving text width in pixel per second
     * Default set to be 60
     *
     * @param value the speed of moving text
     */
    public void setSpeed(int value) {
        this.speed = value;
    }

    /**
     * Start animation cycle.
     */
    public void startAnimationCycle() {
        // Clears stopped so that the next pass end is handled normally again after a saveState
        // cancel.
        if (needsAnimation) scheduleStart();
        stopped = false;
        running = true;
    }

    /**
     * Marquee item definition (ID, MESSAGE)
     */
    public static class MarqueeItem {
        public String id;
        public String text;
        public String imageUrl;
        public String imageName;
    }

    /**
     * Keys into the shared static savedState bundle. saveState writes all four together, and
     * loadSavedState reads them.
     */
    private static class SaveKeys {
        private static String keySaveState = "exists_save_state";
        private static String keySaveMessage = "save_message";
        private static String keyTranslationX = "tarnslation_x";
        private static String keyMessageId = "message_id";
    }
}
