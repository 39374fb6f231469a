package com.cv.media.lib.mvx.mvp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.Dimension;
import androidx.appcompat.app.AlertDialog;

import com.cv.media.lib.common_utils.callback.Callback;
import com.cv.media.lib.mvx.base.BaseActivity;
import com.cv.media.lib.mvx.base.BaseFragment;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Fragment base that forwards lifecycle callbacks to bound presenters. Toast, loading and exit
 * helpers go to the host activity.
 */
public abstract class MVPBaseFragment extends BaseFragment implements BaseView {

    private final ArrayList<PresenterLifecycle> listeners = new ArrayList<>();


    private void attachPresenter() {
        PresenterBinder.createPresenter(this);
    }

    private void dispatchToPresenter(String name, Object[] args) {
        BasePresenter presenter = PresenterBinder.findPresenter(this);
        if (presenter != null) {
            PresenterState state =
                    BasePresenter.PresenterRegistry.getInstance().getState(presenter);
            if (state != null) state.dispatch(name, args);
        }
    }

    /**
     * The toast, loading and exit helpers act only when getActivity() is a BaseActivity. In every other
     * case they do nothing.
     */
    @Override
    public void showToast(String msg) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showToast(msg);
        }
    }

    @Override
    public void dismissLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissLoading();
        }
    }

    @Override
    public void bindPresenter(PresenterLifecycle presenter) {
        if (presenter != null) {
            listeners.add(presenter);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        for (PresenterLifecycle p : listeners) {
            p.onRestoreInstanceState(savedInstanceState);
        }
    }

    /**
     * Presenters receive onCreate here, after super.onViewCreated has run.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        for (PresenterLifecycle p : listeners) {
            p.onCreate();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (PresenterLifecycle p : listeners) {
            p.onSaveInstanceState(outState);
        }
    }

    public void showToastMessage(String message){
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showToastMessage(message);
        }
    }

    /**
     * dismiss is a no-op in this class, so refreshData has no effect on a fragment.
     */
    @Override
    public void refreshData() {
        dismiss();
    }

    /**
     * Calls this fragment's own onStart and onStop, so both super and the presenter loop run. The
     * call is skipped when isAdded() is false.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isAdded()) return;
        if (isVisibleToUser){
            onStart();
        }else {
            onStop();
        }
    }

    public void showToastText(String msg) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showToastText(msg);
        }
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

    /**
     * When getActivity() returns null, the event is dropped silently. Otherwise it is dispatched on the UI
     * thread.
     */
    protected void postToPresenter(String name, Object... args) {
        if (this.getActivity() != null)
            this.getActivity().runOnUiThread(() -> dispatchToPresenter(name, args));
    }

    public void exitApp() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).exitApp();
        }
    }

    @Override
    public void dismissAllLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissAllLoading();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the loop so that a presenter bound during creation gets onViewCreated. A
        // null getArguments() becomes an empty Bundle.
        attachPresenter();
        for (PresenterLifecycle p : listeners) {
            p.onViewCreated(
                    savedInstanceState, getArguments() != null ? getArguments() : new Bundle());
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
    public void onDestroy() {
        super.onDestroy();
        // Each presenter is removed after its onDestroy, so the list ends empty. A presenter that
        // unbinds itself inside onDestroy causes no ConcurrentModificationException.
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

    /**
     * The loading dialog is the one LoadingDialogManager keeps for the host activity.
     */
    @Override
    public void showLoading() {
        app.loading.LoadingDialogManager.show(getActivity());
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

    /**
     * A page's presenters finish its work with this after showLoading, on success and on error,
     * and the page stays: it ends the loading.
     */
    @Override
    public void finishView() {
        dismissLoading();
    }

    @Override
    public void showStatus(String status) {
        // If building the dialog fails, for example when getContext() returns null, the status is printed
        // to stdout instead.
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
    public void dismiss() {
        //IGNORE
    }

    /**
     * Unlike MVPBaseDialog, this calls the fragment's own onStop and onStart, so super's handlers
     * run before the presenters.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onStop();
        } else {
            onStart();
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
