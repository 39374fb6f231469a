/*
 * Base for the on-screen menu pages: it inflates the layout a subclass names and calls subclass
 * hooks in a fixed order across the fragment lifecycle. initViews runs from onViewCreated, then
 * onInit and bindListeners run from onActivityCreated, so views are bound before either. It also
 * turns setUserVisibleHint changes into at most one onFirstShow per creation and paired
 * onVisibilityChanged calls. Key presses reach subclasses through onKeyEvent, along with a
 * MenuKeyListener that calls back to the host.
 */
package com.mm.droid.livetv.osd.menufragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.mm.droid.livetv.AnimRes;
import com.mm.droid.livetv.BaseFragment;

public abstract class MenuBaseFragment extends BaseFragment {
    private View rootView;
    private boolean useCachedView;
    private boolean pendingFirstShow;
    private boolean visibleNotified;
    protected String title = "";

    /**
     * Runs on both onCreate and onDestroy so a reused object starts over, with the first-show
     * callback due again and no view cached.
     */
    private void resetState() {
        pendingFirstShow = true;
        visibleNotified = false;
        rootView = null;
        useCachedView = true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // On the first view after creation, the visible-hint callbacks fire here if the page is
        // already visible, because setUserVisibleHint skipped them while no view existed. A later
        // view, e.g. after the view was torn down without onDestroy, replaces the cached one and
        // is forced visible.
        if (rootView == null) {
            rootView = view;
            if (getUserVisibleHint()) {
                if (pendingFirstShow) {
                    onFirstShow();
                    pendingFirstShow = false;
                }
                onVisibilityChanged(true);
                visibleNotified = true;
            }
        } else {
            rootView = view;
            rootView.setVisibility(View.VISIBLE);
        }

        super.onViewCreated(useCachedView ? rootView : view, savedInstanceState);
        initViews(rootView);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (rootView == null) {
            return;
        }
        // onFirstShow fires once per creation. onVisibilityChanged(false) is sent only after a
        // matching true, while true may repeat.
        if (pendingFirstShow && isVisibleToUser) {
            onFirstShow();
            pendingFirstShow = false;
        }
        if (isVisibleToUser) {
            onVisibilityChanged(true);
            visibleNotified = true;
        } else if (visibleNotified) {
            visibleNotified = false;
            onVisibilityChanged(false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onInit(savedInstanceState);
        bindListeners();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resetState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resetState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    protected void onFirstShow() {
    }

    public void onVisibilityChanged(boolean visible) {
    }

    protected abstract int getLayoutId();

    protected abstract void onInit(Bundle data);

    protected void bindListeners() {
    }

    protected abstract void initViews(View root);

    /**
     * Returning true tells the host the key was consumed.
     */
    public abstract boolean onKeyEvent(View focusedView, int keyCode, KeyEvent event, MenuKeyListener listener);

    public boolean onFocusRequest(boolean directionDown, boolean focused) {
        return false;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    protected void shakeView(View view) {
        if (view == null) {
            return;
        }
        view.startAnimation(AnimationUtils.loadAnimation(getContext(), AnimRes.arrow_shake));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public interface MenuKeyListener {
        void onLeftKey();

        void onFocusChanged(boolean requestFocus);

        void onRightKey();

        void onDismiss();
    }
}
