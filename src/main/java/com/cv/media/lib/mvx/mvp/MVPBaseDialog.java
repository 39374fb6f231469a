/*
 * Dialog-fragment base that uses the same presenter wiring as the activity base. Bound presenters
 * in listeners get each fragment lifecycle callback, and named events go through PresenterBinder
 * and PresenterState. Presenter onCreate is sent from flushPendingTasks, not from a view callback.
 * onDestroy both notifies and removes every listener, and hiding or showing the fragment maps to
 * onStop or onStart. Loading, toasts and status dialogs rely on getActivity() or getContext(),
 * which are null while the fragment is detached.
 */
package com.cv.media.lib.mvx.mvp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.Dimension;
import androidx.appcompat.app.AlertDialog;

import com.cv.media.lib.common_utils.callback.Callback;
import com.cv.media.lib.mvx.base.BaseActivity;
import com.cv.media.lib.mvx.base.BaseDialogFragment;

import java.util.ArrayList;
import java.util.Objects;

public abstract class MVPBaseDialog extends BaseDialogFragment implements BaseView {
    /**
     * Presenters in bind order; onDestroy empties it.
     */
    private final ArrayList<PresenterLifecycle> listeners = new ArrayList<>();

    private void attachPresenter() {
        PresenterBinder.createPresenter(this);
    }

    /**
     * The event is dropped when no presenter matches this dialog or the presenter has no state in
     * the registry.
     */
    private void dispatchToPresenter(String name, Object[] args) {
        BasePresenter presenter = PresenterBinder.findPresenter(this);
        if (presenter != null) {
            PresenterState state =
                    BasePresenter.PresenterRegistry.getInstance().getState(presenter);
            if (state != null) state.dispatch(name, args);
        }
    }

    /**
     * Each call sends onCreate to every presenter, after the base flush has finished.
     */
    @Override
    public void flushPendingTasks() {
        super.flushPendingTasks();
        for (PresenterLifecycle p : listeners) {
            p.onCreate();
        }
    }

    /**
     * reset does nothing here, and subscribe drops the callback passed in.
     */
    @Override
    public void reset() {

    }

    @Override
    public void subscribe(Callback<Object> callback) {

    }

    @Override
    public void bindPresenter(PresenterLifecycle presenter) {
        if (presenter != null) {
            listeners.add(presenter);
        }
    }

    /**
     * Saved state reaches presenters here, since fragments have no onRestoreInstanceState
     * callback.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        for (PresenterLifecycle p : listeners) {
            p.onRestoreInstanceState(savedInstanceState);
        }
    }

    /**
     * When getActivity() returns null, the event is dropped silently. Otherwise it is dispatched on the UI
     * thread.
     */
    protected void postToPresenter(String name, Object... args) {
        if (this.getActivity() != null)
            this.getActivity().runOnUiThread(() -> dispatchToPresenter(name, args));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (PresenterLifecycle p : listeners) {
            p.onSaveInstanceState(outState);
        }
    }

    /**
     * refreshData closes the dialog through dismiss.
     */
    @Override
    public void refreshData() {
        dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        for (PresenterLifecycle p : listeners) {
            p.onActivityResult(requestCode, resultCode, returnedIntent);
        }
    }

    @Override
    public void unbindPresenter(PresenterLifecycle presenter) {
        if (presenter != null) {
            listeners.remove(presenter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the loop so that a presenter bound during creation gets onViewCreated. A
        // null getArguments() becomes an empty Bundle. Unlike the activity, one presenter that throws ends
        // the loop.
        attachPresenter();
        for (PresenterLifecycle p : listeners) {
            p.onViewCreated(
                    savedInstanceState, getArguments() != null ? getArguments() : new Bundle());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Takes the head each round and removes it only after its onDestroy. No iterator is open,
        // so a presenter that unbinds itself inside onDestroy does not break the loop. The loop
        // ends once the list is empty.
        while (listeners.size() > 0) {
            PresenterLifecycle p = listeners.get(0);
            p.onDestroy();
            listeners.remove(p);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (PresenterLifecycle p : listeners) {
            p.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (PresenterLifecycle p : listeners) {
            p.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        for (PresenterLifecycle p : listeners) {
            p.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        for (PresenterLifecycle p : listeners) {
            p.onStop();
        }
    }

    @Override
    public void showToast(String msg) {
        // Uses the dialog's own context rather than the host activity's helpers.
        app.toast.ToastUtils.showTextWithDuration(getContext(), msg, 0);
    }

    /**
     * The loading dialog is the one LoadingDialogManager keeps for the host activity.
     */
    @Override
    public void showLoading() {
        app.loading.LoadingDialogManager.show(getActivity());
    }

    @Override
    public void hideLoading() {
        // Dismisses through the same manager, keyed by the same host activity that showLoading
        // used.
        app.loading.LoadingDialogManager.dismiss(getActivity());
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
        // finishView closes the dialog; the host activity stays open.
        dismiss();
    }

    @Override
    public void showStatus(String status) {
        // If building the dialog fails, for example when getContext() returns null and requireNonNull
        // throws, the status is printed to stdout instead.
        try {
            Context context = getContext();
            Objects.requireNonNull(context);
            AlertDialog dialog =
                    new AlertDialog.Builder(context)
                            .setTitle("Debug Content Dialog")
                            .setMessage(status)
                            .setPositiveButton("Close", null)
                            .show();
            TextView textView = (TextView) dialog.findViewById(android.R.id.message);
            if (textView != null) {
                textView.setTextSize(Dimension.SP, 12);
            }
        } catch (Exception e) {
            System.out.println(status);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding is reported to presenters as onStop and showing as onStart. The fragment's own
        // onStop and onStart do not run here.
        if (hidden) {
            for (PresenterLifecycle p : listeners) {
                p.onStop();
            }
        } else {
            for (PresenterLifecycle p : listeners) {
                p.onStart();
            }
        }
    }

    /**
     * Same one-shot pre-draw hook as the activity, attached to the view returned by getView().
     */
    @Override
    public void postRunnable(Runnable runnable) {
        runWhenUiReady(new Runnable() {
            @Override
            public void run() {
                // getView() is called both when hooking and again inside onPreDraw. It returns
                // null before the view is created or after it is destroyed.
                getView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        getView().getViewTreeObserver().removeOnPreDrawListener(this);
                        runnable.run();
                        return false;
                    }
                });
            }
        });
    }
}
