/*
 * Activity base that ties presenters to the Android activity lifecycle. Presenters added through
 * bindPresenter sit in listeners, and each lifecycle callback goes to every one of them after
 * super runs. onCreate builds the presenter through PresenterBinder and sends onViewCreated;
 * onViewReady then sends onCreate. Named events reach the presenter through postToPresenter, which
 * looks it up with PresenterBinder and hands the event to its PresenterState on the UI thread.
 * View actions map onto the activity: dismiss and finishView finish it, and reset recreates it.
 */
package com.cv.media.lib.mvx.mvp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.Dimension;
import androidx.appcompat.app.AlertDialog;

import com.cv.media.lib.common_utils.callback.Callback;
import com.cv.media.lib.mvx.base.BaseActivity;

import java.util.ArrayList;

public abstract class MVPBaseActivity extends BaseActivity implements BaseView {

    /**
     * Presenters in bind order. Null binds are ignored, and a presenter bound twice is called
     * twice per callback.
     */
    private final ArrayList<PresenterLifecycle> listeners = new ArrayList<>();
    /**
     * Set by subscribe and replaced on each call; invoked with null on back press.
     */
    private Callback<Object> backCallback;

    /**
     * Finds this view's presenter, then that presenter's PresenterState in the registry, and
     * passes the event to dispatch. If either lookup returns null, the event is dropped.
     */
    private void dispatchToPresenter(String name, Object[] args) {
        BasePresenter presenter = PresenterBinder.findPresenter(this);
        if (presenter != null) {
            PresenterState state =
                    BasePresenter.PresenterRegistry.getInstance().getState(presenter);
            if (state != null) state.dispatch(name, args);
        }
    }

    protected void attachPresenter() {
        PresenterBinder.createPresenter(this);
    }

    /**
     * The varargs array goes through unchanged, and dispatch unwraps it. For example,
     * postToPresenter("load", 5) delivers 5, while two arguments deliver the whole array.
     */
    protected void postToPresenter(String name, Object... args) {
        runOnUiThread(() -> dispatchToPresenter(name, args));
    }

    /**
     * refreshData closes the activity: it goes through dismiss, which finishes.
     */
    @Override
    public void refreshData() {
        dismiss();
    }

    @Override
    public void dismiss() {
        finish();
    }

    @Override
    public void bindPresenter(PresenterLifecycle presenter) {
        if (presenter != null) {
            listeners.add(presenter);
        }
    }

    @Override
    public void unbindPresenter(PresenterLifecycle presenter) {
        if (presenter != null) {
            listeners.remove(presenter);
        }
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);

        // Sent after super, so presenters see the result once the base class has handled it.
        for (PresenterLifecycle p : listeners) {
            p.onActivityResult(requestCode, resultCode, returnedIntent);
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses go only to the subscribed callback. When none is set, the press has no
        // effect here.
        if (backCallback != null)
            backCallback.onResult(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the loop, so a presenter bound while it is built is already in listeners
        // when onViewCreated goes out. Missing intent extras arrive as an empty Bundle. An
        // exception from one presenter is printed and the loop moves on to the next.
        attachPresenter();
        for (PresenterLifecycle p : listeners) {
            try {
                p.onViewCreated(
                        savedInstanceState,
                        getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Presenters stay in listeners after onDestroy; only unbindPresenter removes them.
        for (PresenterLifecycle p : listeners) {
            p.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (PresenterLifecycle p : listeners) {
            p.onPause();
        }
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        for (PresenterLifecycle p : listeners) {
            p.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (PresenterLifecycle p : listeners) {
            p.onResume();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (PresenterLifecycle p : listeners) {
            p.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (PresenterLifecycle p : listeners) {
            p.onStart();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        for (PresenterLifecycle p : listeners) {
            p.onStop();
        }
    }

    /**
     * The loading dialog is the one LoadingDialogManager keeps for this activity.
     */
    @Override
    public void showLoading() {
        app.loading.LoadingDialogManager.show(this);
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void showErrorMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void showMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    public void showStatus(String status) {
        // Shows the status text in a dialog with its message shrunk to 12sp. The
        // android.R.id.message lookup can return null, so the resize is guarded.
        AlertDialog dialog =
                new AlertDialog.Builder(this)
                        .setTitle("Debug Content Dialog")
                        .setMessage(status)
                        .setPositiveButton("Close", null)
                        .show();
        TextView textView = (TextView) dialog.findViewById(android.R.id.message);
        if (textView != null) {
            textView.setTextSize(Dimension.SP, 12);
        }
    }

    @Override
    public void reset() {
        // recreate builds a new activity instance, whose onCreate attaches a presenter again with
        // an empty listener list.
        recreate();
    }

    @Override
    protected void onViewReady(View rootView) {
        super.onViewReady(rootView);

        // Presenters get onViewCreated from onCreate first, then onCreate here once the base class
        // reports the view ready.
        for (PresenterLifecycle p : listeners) {
            p.onCreate();
        }
    }

    @Override
    public void subscribe(Callback<Object> backCallback) {
        this.backCallback = backCallback;
    }

    @Override
    public void postRunnable(Runnable runnable) {
        // Waits for runWhenUiReady, then hooks the decor view's next pre-draw pass. The listener
        // removes itself, runs the task once and returns false, which cancels drawing for that
        // frame.
        runWhenUiReady(new Runnable() {
            @Override
            public void run() {
                getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
                        runnable.run();
                        return false;
                    }
                });
            }
        });
    }
}
