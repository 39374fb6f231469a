/*
 * Draws a highlight frame over the focused view of one activity's window and moves it whenever
 * focus changes. attachToActivity adds the frame to the decor view at zero size and registers
 * focus and lifecycle listeners. Each focus change is queued on the handler, resolved to a target
 * by the subclass, and applied 17 ms later by moveFocusTo. moveFocusTo animates focusBounds toward
 * the target's screen rect, and layout and onMeasure take position and size from focusBounds.
 * After a move, a Choreographer callback ticks a task chain every 32 ms. The chain re-syncs bounds
 * and visibility once focus is idle and, when a ViewPager is attached, keeps the frame hidden
 * while the pager scrolls, then fades it in.
 */
package com.cv.media.lib.ui.focus;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.leanback.widget.BaseGridView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cv.media.lib.common_utils.callback.Callback;

import java.util.ArrayList;

/**
 * Subclasses supply resolveFocusTarget and onFocusSettled. attachToActivity must run before any
 * focus change is applied, because applyFocus casts the frame's parent to ViewGroup.
 */
public abstract class FocusHighlightView extends View implements ViewTreeObserver.OnGlobalFocusChangeListener, Application.ActivityLifecycleCallbacks {
    /**
     * Padding added outward on each side of the focused view's rect, set through setInsets or
     * setInsetsRect.
     */
    private final Rect insets;
    RectF transformRect;
    private int[] screenLocation;
    // 焦点框在屏幕上布局的坐标
    private int[] parentLocation;
    /**
     * What value of queued focus-change messages; onGlobalFocusChanged uses the same literal
     * 0x231, and IdleFocusTask checks it to tell whether a focus change is still waiting.
     */
    private final int focusMessage = 0x231;

    Choreographer choreographer;
    FrameTicker frameCallback = new FrameTicker();

    /**
     * Head of the task chain ticked each frame. Without a ViewPager it is a single idle task with
     * a 3000 ms delay; attachViewPager replaces it.
     */
    private ActionChain scheduledTask = new IdleFocusTask(null);
    /**
     * The frame's current screen rect. Changing it and then calling relayout moves and resizes the
     * frame.
     */
    Rect focusBounds = new Rect();
    Rect targetRect;

    Handler handler;
    View focusedView;

    // 渐隐渐显动画
    private ObjectAnimator alphaAnimator;
    /**
     * Fade-in that PagerScrollTask has started, kept so moveFocusTo or renewed scrolling can
     * cancel it.
     */
    private ObjectAnimator pendingAlphaAnimator;
    /**
     * Set by isInSamePage when the focused view sits under a ViewPager; PagerScrollTask does
     * nothing while it is false.
     */
    private boolean pagerPending = false;
    Activity activity;
    private View.OnLayoutChangeListener layoutChangeListener;

    // 默认为true
    private boolean filterMatrix = true;

    // 确认焦点视图和焦点位置动画
    AnimatorSet focusAnimator;
    private final ArrayList<Animator> pendingAnimators = new ArrayList<>();
    /**
     * True from a focus change until moveFocusTo runs; syncFocusVisibility skips while it is set,
     * so bounds of the outgoing view are not applied.
     */
    boolean focusPending = false;

    public FocusHighlightView(Context context) {
        super(context);

        screenLocation = new int[2];
        parentLocation = new int[2];
        transformRect = new RectF();
        targetRect = new Rect();
        tempRect = new Rect();
        scratchRect = new Rect();
        choreographer = Choreographer.getInstance();
        // Runs the queued focus Runnable and prints any exception instead of throwing. Messages
        // with other what values (the idle and scroll timers) get no action here; they are only
        // probed with hasMessages.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    switch (msg.what) {
                        case focusMessage:
                            Runnable runnable = (Runnable) msg.obj;
                            runnable.run();
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        insets = new Rect();

        // Used when the new focus has zero width or height. On the first layout with a non-zero
        // size the listener unregisters itself and retries moveFocusTo, but only if that view is
        // still the focused one.
        layoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (v.getWidth() != 0 && v.getHeight() != 0) {
                    v.removeOnLayoutChangeListener(this);
                    if (FocusHighlightView.this.focusedView == v) FocusHighlightView.this.moveFocusTo(v);
                }
            }
        };
    }

    /**
     * Treats the view as a new focus with no previous focus, through the same queued path as a
     * real focus change.
     */
    public void requestFocusHighlight(View currentFocus) {
        onGlobalFocusChanged(null, currentFocus);
    }

    // 构建渐隐渐显的动画
    private ObjectAnimator createAlphaAnimator() {
        // Fades from 0.5 to 1.0 alpha over 100 ms. Cancelling drops alpha to 0; ending restarts
        // focusedAnimation on the next animation frame.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 0.5f, 1.0f).setDuration(100);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                FocusHighlightView.this.setAlpha(0.0f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                FocusHighlightView.this.postOnAnimation(this::restartFocusedAnimation);
            }

            private void restartFocusedAnimation() {
                if (FocusHighlightView.this.focusedAnimation != null) {
                    startAnimation(FocusHighlightView.this.focusedAnimation);
                }
            }
        });
        return animator;
    }

    /**
     * Returns the ancestor of subView (or subView itself) whose parent is a ViewPager, so two
     * views can be compared by page. Returns null for a root view.
     */
    private View findPagerChild(View subView) {
        if (isRootView(subView)) return null;
        View view = subView;
        // 逐个查看父控件是否有ViewPager的父控件
        while (!(view.getParent() instanceof ViewPager)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Walks the new and old focus upward in lockstep until each reaches a ViewPager, the content
     * view or null. If the new focus is under no pager, pagerPending is cleared and the result is
     * true. Otherwise pagerPending is set, and the result is true when the old focus is under no
     * pager or both share the same direct pager child. Example: old focus on page 0 and new focus
     * on page 1 give different children, so the result is false.
     */
    private boolean isInSamePage(View oldFocusView) {
        // 没有ViewPager的情况
        if (this.viewPager == null) return true;
        // 子控件向上遍历父控件，看是否有ViewPager或根控件ID等于Content（Window注入视图）
        View pagerChildA = this.focusedView;
        boolean stopA = isRootView(pagerChildA);
        View pagerChildB = oldFocusView;
        boolean stopB = isRootView(pagerChildB);

        while (!stopB || !stopA) {
            if (!stopA) {
                pagerChildA = pagerChildA != null ? (View) pagerChildA.getParent() : null;
                if (pagerChildA != null && pagerChildA instanceof ViewPager) {
                    stopA = true;
                } else {
                    if (pagerChildA != null && pagerChildA.getId() == android.R.id.content) {
                        pagerChildA = null;
                        stopA = true;
                    } else if (pagerChildA == null) {
                        stopA = true;
                    }
                }
            }

            if (!stopB) {
                pagerChildB = pagerChildB != null ? (View) pagerChildB.getParent() : null;
                if (pagerChildB != null && pagerChildB instanceof ViewPager) {
                    stopB = true;
                } else {
                    if (pagerChildB != null && pagerChildB.getId() == android.R.id.content) {
                        pagerChildB = null;
                        stopB = true;
                    } else if (pagerChildB != null) {
                        // 继续向上查找
                    } else {
                        stopB = true;
                    }
                }
            }
        }

        if (pagerChildA == null) {
            pagerPending = false;
            return true;
        }
        pagerPending = true;
        return pagerChildB == null || findPagerChild(this.focusedView) == findPagerChild(oldFocusView);
    }

    /**
     * A root is the content view, or a view whose parent is not a View.
     */
    private boolean isRootView(View view) {
        return view != null && (view.getId() == android.R.id.content || !(view.getParent() instanceof View));
    }

    private boolean isAlphaVisible() {
        return getAlpha() * 100.0f > 0;
    }

    /**
     * The override of layout ignores these arguments, so this places the frame at focusBounds.
     */
    private void relayout() {
        // 按focusBounds重新布局
        layout(0, 0, 0, 0);
    }

    /**
     * Snaps focusBounds to the view's screen rect plus insets, without animation. Relayout happens
     * only when the rect changed, and a null view does nothing.
     */
    private void updateFocusBounds(View view) {
        if (view == null) return;

        view.getLocationOnScreen(this.screenLocation);
        this.transformRect.setEmpty();
        view.getMatrix().mapRect(this.transformRect);
        // With filterMatrix, the offset the view's matrix gives its origin is subtracted. Example:
        // screen x 200 with the origin mapped to x 20 gives 180, and a width of 100 gives right
        // 280.
        if (this.filterMatrix) {
            // screenLocation 焦点视图在屏幕上的位置
            int screenX = (int) (this.screenLocation[0] - this.transformRect.left);
            int screenY = (int) (this.screenLocation[1] - this.transformRect.top);
            this.targetRect.set(screenX, screenY, screenX + view.getWidth(), screenY + view.getHeight());
        } else {
            // 纠正焦点视图布局所在位置
            this.targetRect.set(this.screenLocation[0],
                    this.screenLocation[1],
                    (int) ((float) this.screenLocation[0] + (float) view.getWidth() + -(this.transformRect.left + this.transformRect.right)),
                    (int) ((float) this.screenLocation[1] + (float) view.getHeight() + -(this.transformRect.top + this.transformRect.bottom)));
        }
        // Insets of 8 on every side turn 180..280 into 172..288.
        applyInsets(this.targetRect);
        // 比较最新的焦点框位置
        if (!this.targetRect.equals(focusBounds)) {
            focusBounds.set(this.targetRect);
            relayout();
        }
    }

    /**
     * Runs from the handler after a focus change.
     */
    private void applyFocus(View oldFocus, View newFocus) {
        // 确保自己是最后一个绘制的视图
        ViewGroup parent = (ViewGroup) getParent();
        // bringToFront is called only when the frame is not already the last child, so it draws
        // above its siblings without a needless reorder.
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) == this) {
                if (i < parent.getChildCount() - 1) this.bringToFront();
                break;
            }
        }

        // The subclass picks the view to highlight, and null means no move. The move itself runs
        // 17 ms later.
        View target = resolveFocusTarget(oldFocus, newFocus);
        if (target != null) postDelayed(new Runnable() {
            public void run() {
                FocusHighlightView.this.moveFocusTo(target);
            }
        }, 17L);
    }

    /**
     * Stops any fade and frame ticking, then takes one of three paths. It defers when the view has
     * zero size, hides and waits for the pager on a page change, or otherwise animates the frame
     * to the view.
     */
    private void moveFocusTo(View focusView) {
        this.focusPending = false;
        // 可见性动画停止
        if (this.pendingAlphaAnimator != null) pendingAlphaAnimator.cancel();
        // 取消掉已注册的FrameCallback()
        choreographer.removeFrameCallback(frameCallback);

        // The frame is made INVISIBLE while the target runs a started, unfinished view Animation.
        if (focusView.getAnimation() != null &&
                focusView.getAnimation().hasStarted() &&
                !focusView.getAnimation().hasEnded()) {
            // 焦点视图有动画正在执行
            // 隐藏焦点框
            setVisibility(View.INVISIBLE);
        } else {
            // 显示焦点框
            setVisibility(View.VISIBLE);
        }

        // 位移和缩放动画
        if (this.focusAnimator != null && this.focusAnimator.isRunning()) {
            // Listeners are removed before end() so the superseded set does not run its end
            // listener. That listener would otherwise call onFocusSettled and restart ticking for
            // the old move.
            if (getAnimation() != null) getAnimation().cancel();
            this.focusAnimator.removeAllListeners();
            this.focusAnimator.end();
            this.focusAnimator = null;
        }

        View oldFocus = this.focusedView;
        // Detaches the zero-size listener from the previous focus so it cannot retry a move for a
        // view that lost focus.
        if (oldFocus != null) oldFocus.removeOnLayoutChangeListener(layoutChangeListener);
        // 焦点发生变化的控件
        this.focusedView = focusView;

        // 如果focusView的宽或高为0，则调用addOnLayoutChangeListener
        // 在listener中调用moveFocusTo(focusedView)
        if (focusView.getWidth() == 0 || focusView.getHeight() == 0) {
            focusView.addOnLayoutChangeListener(layoutChangeListener);
            return;
        }

        // On a page change the frame stays at alpha 0. PagerScrollTask, ticked by the frame
        // callback posted here, starts the new fade once the pager stops scrolling; the scrollX
        // recorded now is its baseline.
        if (!this.isInSamePage(oldFocus)) {
            // 隐藏焦点框，等待ViewPager滚动停止后渐显
            setAlpha(0.0f);
            alphaAnimator = createAlphaAnimator();
            if (viewPagerScroll != null) viewPagerScroll.second = viewPagerScroll.first.getScrollX();
            choreographer.postFrameCallback(frameCallback);
            return;
        }

        // When the frame is hidden, its bounds are first snapped to the old focus so the move
        // starts there.
        if (!isAlphaVisible()) {
            updateFocusBounds(oldFocus);
        }

        // On end, clearing focusAnimator unblocks IdleFocusTask. The listener then notifies the
        // subclass, restarts focusedAnimation, records the pager's scrollX and resumes ticking 102
        // ms later.
        this.focusAnimator = new AnimatorSet();
        // 焦点框移动到目标控件动画
        this.pendingAnimators.add(createMoveAnimator());
        this.focusAnimator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator animation) {
                setAlpha(1.0f);
            }

            public void onAnimationEnd(Animator animation) {
                FocusHighlightView.this.focusAnimator = null;
                FocusHighlightView.this.onFocusSettled(FocusHighlightView.this.focusedView);
                if (FocusHighlightView.this.focusedAnimation != null) {
                    FocusHighlightView.this.startAnimation(FocusHighlightView.this.focusedAnimation);
                }

                if (FocusHighlightView.this.viewPagerScroll != null)
                    FocusHighlightView.this.viewPagerScroll.second = FocusHighlightView.this.viewPagerScroll.first.getScrollX();
                FocusHighlightView.this.choreographer.postFrameCallbackDelayed(FocusHighlightView.this.frameCallback, 102L);
            }
        });

        // pendingAnimators is emptied after use so the next move does not replay this animator.
        this.focusAnimator.playTogether(this.pendingAnimators);
        this.pendingAnimators.clear();
        this.focusAnimator.start();
    }

    /**
     * Called with the focused view once the move animation ends.
     */
    public abstract void onFocusSettled(View focusedView);

    // 根据新旧焦点确定焦点框的目标控件
    public abstract View resolveFocusTarget(View oldFocus, View newFocus);

    /**
     * The posted Runnable runs after the current message and highlights a focus that already
     * exists at attach time.
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        // 添加焦点框背景视图
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new FrameLayout.LayoutParams(0, 0));
        // 添加焦点框监听器
        getViewTreeObserver().addOnGlobalFocusChangeListener(this);
        // 添加焦点框Activity生命周期监听器
        activity.getApplication().registerActivityLifecycleCallbacks(this);
        // 消息队列执行该 Runnable
        decor.post(new Runnable() {
            public void run() {
                // 查找当前Window中的焦点
                View currentFocus = decor.findFocus();
                if (currentFocus != null) {
                    FocusHighlightView.this.onGlobalFocusChanged(null, currentFocus);
                }
            }
        });
    }

    /**
     * Sets each inset side; takes effect on the next bounds computation.
     */
    public void setInsetsRect(int shape_insets_left, int shape_insets_top, int shape_insets_right, int shape_insets_bottom) {
        this.insets.set(shape_insets_left, shape_insets_top, shape_insets_right, shape_insets_bottom);
    }

    // 使用rect赋值
    public void layout(int left, int top, int right, int bottom) {
        // The arguments are always ignored, so every layout pass, including the parent's, places
        // the frame at focusBounds.
        super.layout(
                this.focusBounds.left,
                this.focusBounds.top,
                this.focusBounds.right,
                this.focusBounds.bottom
        );
    }

    /**
     * Ticking resumes only for the attached activity and only once something has been focused;
     * onActivityStopped removes it.
     */
    public void onActivityStarted(Activity activity) {
        if (activity == this.activity && this.focusedView != null)
            this.choreographer.postFrameCallback(this.frameCallback);
    }

    public void onActivityStopped(Activity activity) {
        if (activity == this.activity)
            this.choreographer.removeFrameCallback(this.frameCallback);
    }

    /**
     * Undoes the listener registrations made in attachToActivity and stops ticking.
     */
    public void onActivityDestroyed(Activity activity) {
        if (activity == this.activity) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
            this.choreographer.removeFrameCallback(this.frameCallback);
            this.activity = null;
        }
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    /**
     * Skips drawing while the frame is INVISIBLE or focusBounds has zero width and height.
     */
    protected void onDraw(Canvas canvas) {
        if (getVisibility() == View.INVISIBLE || (this.focusBounds.width() == 0 && this.focusBounds.height() == 0))
            return;

        super.onDraw(canvas);
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        if (this.handler != null) {
            this.handler.removeMessages(0x231);
            Handler sender = this.handler;
            // 用于消息队里执行
            Handler source = this.handler;
            sender.sendMessage(source.obtainMessage(0x231, new Runnable() {
                @Override
                public void run() {
                    FocusHighlightView.this.applyFocus(oldFocus, newFocus);
                }
            }));
            this.focusPending = true;
            this.scheduledTask.resetAll();
        }
    }

    /**
     * Size comes from focusBounds whatever the measure specs.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.setMeasuredDimension(this.focusBounds.width(), this.focusBounds.height());
    }

    /**
     * True removes the matrix offset from the location; false instead shrinks the size by the
     * mapped offsets. Both updateFocusBounds and the move animator read this setting.
     */
    public void setFilterMatrix(boolean filter) {
        this.filterMatrix = filter;
    }

    /**
     * Stores the animation played on the frame after each settled move or fade. It is ignored if
     * that same animation is already attached, and null also clears the running one.
     */
    public void setFocusedAnimation(Animation animation) {
        if (this.getAnimation() == null || this.getAnimation() != animation) {
            this.focusedAnimation = animation;
            if (animation == null) this.clearAnimation();
        }
    }

    public void setInsets(int insets) {
        this.insets.set(insets, insets, insets, insets);
    }

    /**
     * Grows rect outward by the insets, in place.
     */
    public void applyInsets(Rect rect) {
        rect.set(
                rect.left - FocusHighlightView.this.insets.left,
                rect.top - FocusHighlightView.this.insets.top,
                rect.right + FocusHighlightView.this.insets.right,
                rect.bottom + FocusHighlightView.this.insets.bottom);
    }

    /**
     * Walks up from view until null, the content view, or an ancestor the visitor reports as
     * animating or hidden. Visible is reported only when no such ancestor stopped the walk.
     */
    private void walkParents(View view, FocusHighlightView.FocusVisitor visitor) {
        View current = view;
        while (current != null && current.getId() != android.R.id.content && !visitor.isAnimatingOrHidden(current)) {
            current = (View) current.getParent();
        }
        visitor.onVisibilityChange(current == null || current.getId() == android.R.id.content, current);
    }

    /**
     * Periodic check from IdleFocusTask. It matches the frame's visibility to the focused view's
     * ancestors and snaps bounds without animating.
     */
    private void syncFocusVisibility() {
        if (focusPending) return;

        if (this.focusedView != null) {
            walkParents(this.focusedView, new FocusVisibilityCallback(this));
            if (this.focusedView.getVisibility() != View.VISIBLE) {
                if (this.getVisibility() != View.INVISIBLE) this.setVisibility(View.INVISIBLE);
            }

            updateFocusBounds(this.focusedView);
        }
    }

    /**
     * Adds to loc the distance the focused view is expected to shift inside a scrolling container,
     * so the move aims where the view will settle. Leanback grids on the way add their negated
     * selected offsets. The first RecyclerView replaces the total and ends the walk, and a
     * ScrollView ends it with no change.
     */
    private void addPagerOffset(int[] loc) {
        View current = this.focusedView;
        tempRect.set(0, 0, current.getWidth(), this.focusedView.getHeight());
        if (isRootView(current)) return;

        int deltaX = 0;
        int deltaY = 0;

        while (current.getParent() != null && ((View)current.getParent()).getId() != android.R.id.content) {
            if (current.getParent() instanceof BaseGridView) {
                BaseGridView gallery = (BaseGridView)current.getParent();
                int[] galleryLoc = new int[2];
                gallery.getViewSelectedOffsets(current, galleryLoc);
                deltaX += -galleryLoc[0];
                deltaY += -galleryLoc[1];
            } else if (current.getParent() instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView)((RecyclerView)current.getParent());
                recyclerView.offsetDescendantRectToMyCoords(this.focusedView, this.tempRect);
                // Leftovers are zero or negative: how far the view, with item decorations,
                // overhangs the left or right edge. The larger overhang wins. Example: left at -30
                // with a fitting right gives deltaX 30, shifting the target right.
                int leftoverLeft = Math.min(this.tempRect.left - recyclerView.getLayoutManager().getLeftDecorationWidth(current), 0);
                int leftoverRight = Math.min(recyclerView.getWidth() - (this.tempRect.right + recyclerView.getLayoutManager().getRightDecorationWidth(current)), 0);
                deltaX = Math.abs(leftoverLeft) > Math.abs(leftoverRight) ? -leftoverLeft : leftoverRight;
                int leftoverTop = Math.min(this.tempRect.top - recyclerView.getLayoutManager().getTopDecorationHeight(current), 0);
                int leftoverBottom = Math.min(recyclerView.getHeight() - (this.tempRect.bottom + recyclerView.getLayoutManager().getBottomDecorationHeight(current)), 0);
                deltaY = Math.abs(leftoverTop) > Math.abs(leftoverBottom) ? -leftoverTop : leftoverBottom;
                break;
            } else if (current.getParent() instanceof ScrollView) {
                break;
            }

            current = (View)current.getParent();
        }

        loc[0] += deltaX;
        loc[1] += deltaY;
    }

    /**
     * Over 150 ms, each frame recomputes the target, since the focused view may itself move. The
     * frame then covers a fraction of the remaining distance from where it now is.
     */
    private ValueAnimator createMoveAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
        animator.setDuration(150L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                // screenLocation 焦点控件位置
                FocusHighlightView.this.focusedView.getLocationOnScreen(FocusHighlightView.this.screenLocation);
                FocusHighlightView.this.addPagerOffset(FocusHighlightView.this.screenLocation);
                // parentLocation 焦点框位置
                FocusHighlightView.this.getLocationOnScreen(FocusHighlightView.this.parentLocation);
                FocusHighlightView.this.transformRect.setEmpty();
                // 得到焦点控件的矩阵变换
                FocusHighlightView.this.focusedView.getMatrix().mapRect(FocusHighlightView.this.transformRect);
                // focusRight and focusBottom hold the target width and height, not edges; only the
                // left edge is rounded up.
                int focusLeft = (int) Math.ceil(
                        (float) FocusHighlightView.this.screenLocation[0] -
                        (float) FocusHighlightView.this.insets.left -
                        (float) (FocusHighlightView.this.filterMatrix ? FocusHighlightView.this.transformRect.left : 0.0F));
                int focusTop = (int) ((float) FocusHighlightView.this.screenLocation[1] -
                        (float) FocusHighlightView.this.insets.top -
                        (float) (FocusHighlightView.this.filterMatrix ? FocusHighlightView.this.transformRect.top : 0.0F));
                int focusRight = (int) ((float) FocusHighlightView.this.focusedView.getWidth() +
                        (float) FocusHighlightView.this.insets.left +
                        (float) FocusHighlightView.this.insets.right +
                        (float) (FocusHighlightView.this.filterMatrix ? 0.0F : -(FocusHighlightView.this.transformRect.left + FocusHighlightView.this.transformRect.right)));
                int focusBottom = (int) ((float) FocusHighlightView.this.focusedView.getHeight() +
                        (float) FocusHighlightView.this.insets.top +
                        (float) FocusHighlightView.this.insets.bottom +
                        (float) (FocusHighlightView.this.filterMatrix ? 0.0F : -(FocusHighlightView.this.transformRect.top + FocusHighlightView.this.transformRect.bottom)));
                // A rect adjuster stored as a tag on the focused view may reshape the target. The
                // tag is cleared after use, so it runs once.
                Callback<Rect> callback = (FocusRectProcessor) FocusHighlightView.this.focusedView.getTag(-1426063360);
                if (callback != null) {
                    Rect rect = new Rect(focusLeft, focusTop, focusLeft + focusRight, focusTop + focusBottom);
                    callback.call(rect);
                    focusLeft = rect.left;
                    focusTop = rect.top;
                    focusRight = rect.width();
                    focusBottom = rect.height();
                    FocusHighlightView.this.focusedView.setTag(-1426063360, null);
                }

                int left = FocusHighlightView.this.parentLocation[0];
                // While the frame is hidden and a ViewPager is attached, the vertical start is the
                // target top, so the frame moves only horizontally.
                int top = FocusHighlightView.this.isAlphaVisible() ? FocusHighlightView.this.parentLocation[1] :
                        (FocusHighlightView.this.viewPager != null ? focusTop : FocusHighlightView.this.parentLocation[1]);
                int deltaX = focusLeft - left;
                int deltaY = focusTop - top;
                int startWidth = FocusHighlightView.this.focusBounds.width();
                int startHeight = FocusHighlightView.this.focusBounds.height();
                // The start is the frame's current location, already moved by earlier frames. From
                // 100 toward 300, fraction 0.5 gives 200, then fraction 0.75 gives 200 + 100*0.75
                // = 275. Fraction 1 lands on the target.
                int animatedLeft = (int) ((float) left + (float) deltaX * animation.getAnimatedFraction());
                int animatedTop = (int) ((float) top + (float) deltaY * animation.getAnimatedFraction());
                int animatedWidth = (int) ((float) startWidth + (float) (focusRight - startWidth) * animation.getAnimatedFraction());
                int animatedHeight = (int) ((float) startHeight + (float) (focusBottom - startHeight) * animation.getAnimatedFraction());
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) FocusHighlightView.this.getLayoutParams();
                lp.width = animatedWidth;
                lp.height = animatedHeight;
                FocusHighlightView.this.focusBounds.set(animatedLeft, animatedTop, animatedLeft + animatedWidth, animatedTop + animatedHeight);
                FocusHighlightView.this.relayout();
            }
        });
        return animator;
    }

    /**
     * Last link of the chain; isBlocked always returns true. While a move animates it waits. Once
     * no focus change is queued, it arms a one-off idle message for idleDelay. After that message
     * has gone, each tick calls syncFocusVisibility, and a queued focus change clears the
     * timestamp.
     */
    private class IdleFocusTask extends ActionChain {
        final int idleMessage = 0x286;
        int idleDelay = 3000;
        Long idleSince = -1l;

        IdleFocusTask(ActionChain parent) {
            super(parent);
        }

        @Override
        protected boolean isBlocked() {
            if (focusAnimator != null) return true;

            if (isFocusQueueEmpty()) {
                if (!handler.hasMessages(idleMessage)) {
                    if (idleSince <= 0) {
                        idleSince = System.currentTimeMillis();
                        handler.sendEmptyMessageDelayed(idleMessage, idleDelay);
                    } else {
                        syncFocusVisibility();
                    }
                }
            } else {
                idleSince = -1l;
            }
            return true;
        }

        public IdleFocusTask setDelay(int shape_delay) {
            this.idleDelay = shape_delay;
            return this;
        }

        // 消息队列中是否有焦点Message
        private boolean isFocusQueueEmpty() {
            return !handler.hasMessages(focusMessage);
        }

        @Override
        protected void reset() {
            handler.removeMessages(idleMessage);
            idleSince = -1l;
        }
    }

    /**
     * Acts only with a ViewPager and pagerPending, and never blocks the next link. While scrollX
     * changes, it keeps alpha 0, cancels fades and arms a fresh one. Once scrollX holds still, it
     * waits out one 100 ms scroll message and then starts the fade.
     */
    private class PagerScrollTask extends ActionChain {
        final int scrollMessage = 0x86;
        final int scrollDelay = 100;
        Long scrollSince = -1l;

        PagerScrollTask(ActionChain next) {
            super(next);
        }

        /**
         * Updates the last seen scrollX while comparing, so two ticks with equal values count as
         * settled.
         */
        private boolean isScrollSettled() {
            if (viewPagerScroll != null &&
                    viewPagerScroll.first.getScrollX() != viewPagerScroll.second) {
                viewPagerScroll.second = viewPagerScroll.first.getScrollX();
                return false;
            }
            return true;
        }

        @Override
        protected void reset() {
            handler.removeMessages(scrollMessage);
        }

        @Override
        protected boolean isBlocked() {
            if (viewPager == null) return false;
            if (!pagerPending) return false;

            if (isScrollSettled()) {
                if (!handler.hasMessages(scrollMessage)) {
                    if (scrollSince <= 0) {
                        scrollSince = System.currentTimeMillis();
                        handler.sendEmptyMessageDelayed(scrollMessage, scrollDelay);
                    } else if (alphaAnimator != null) {
                        alphaAnimator.start();
                        pendingAlphaAnimator = alphaAnimator;
                        alphaAnimator = null;
                    }
                }
            } else {
                scrollSince = -1l;
                setAlpha(0.0f);
                if (getAnimation() != null) {
                    getAnimation().cancel();
                    setAnimation(null);
                }
                if (pendingAlphaAnimator != null) {
                    pendingAlphaAnimator.removeAllListeners();
                    pendingAlphaAnimator.cancel();
                }
                if (alphaAnimator == null) alphaAnimator = createAlphaAnimator();
                if (handler.hasMessages(scrollMessage)) handler.removeMessages(scrollMessage);
            }
            return false;
        }
    }

    abstract static class FocusVisitor {
        abstract void onVisibilityChange(boolean visible, View visibleView);

        abstract boolean isAnimatingOrHidden(View view);
    }

    /**
     * tick moves on to next only when this link is not blocked; resetAll resets every link in
     * order.
     */
    abstract static class ActionChain {
        private ActionChain next;

        ActionChain(ActionChain next) {
            this.next = next;
        }

        public final void tick() {
            if (!this.isBlocked() && this.next != null) this.next.tick();
        }

        public final void resetAll() {
            this.reset();
            if (this.next != null) this.next.resetAll();
        }

        protected abstract boolean isBlocked();

        protected abstract void reset();
    }

    /**
     * Reposts itself 32 ms after each tick, so it runs until removeFrameCallback.
     */
    class FrameTicker implements Choreographer.FrameCallback {
        @Override
        public void doFrame(long currentTimeNanos) {
            if (scheduledTask != null) scheduledTask.tick();

            choreographer.postFrameCallbackDelayed(this, 32L);
        }
    }

    private Animation focusedAnimation;
    private ViewPager viewPager;
    /**
     * The attached pager and its last recorded scrollX.
     */
    private ViewScrollPair<ViewPager, Integer> viewPagerScroll;

    class ViewScrollPair<First, Second> {
        First first;
        Second second;

        public ViewScrollPair(First value1, Second value2) {
            this.first = value1;
            this.second = value2;
        }
    }

    /**
     * Type the move animator casts the focused view's tag to.
     */
    public abstract static class FocusRectProcessor extends Callback<Rect> {
    }

    private Rect tempRect;
    private Rect scratchRect;

    /**
     * Null is ignored. Otherwise pager scroll handling runs before an idle task with a 100 ms
     * delay.
     */
    public void attachViewPager(ViewPager viewPager) {
        if (viewPager != null) {
            this.viewPager = viewPager;
            this.viewPagerScroll = new ViewScrollPair<>(viewPager, viewPager.getScrollX());
            this.scheduledTask = new FocusHighlightView.PagerScrollTask(new IdleFocusTask(null).setDelay(100));
        }
    }
}
