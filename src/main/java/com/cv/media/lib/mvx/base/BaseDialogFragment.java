/*
 * Gives dialog fragments a ContainerView returned at once from onCreateView and filled when
 * ViewLoader delivers the layout. The success callback calls flushPendingTasks, which marks the UI
 * ready, runs configUI and posts the tasks runWhenUiReady queued earlier. onDestroyView resets
 * readiness, drops rootView and clears the queue, so tasks queued for one view never run against
 * the next.
 */
package com.cv.media.lib.mvx.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.cv.media.lib.common_utils.callback.Callback;
import com.cv.media.lib.common_utils.layout.ViewLoader;
import com.cv.media.lib.ui.container.ContainerView;

import java.util.LinkedList;
import java.util.Queue;

public abstract class BaseDialogFragment extends DialogFragment implements LifecycleUiHost {

    private boolean uiReady = false;
    private Queue<Runnable> pendingTasks = new LinkedList<>();
    private View rootView;
    public void flushPendingTasks(){
        uiReady = true;
        // If the load calls back before onCreateView returns, getView() is still null, so configUI
        // gets rootView, the ContainerView itself rather than the loaded layout.
        configUI(getView() != null ? getView() : rootView);
        // flush queue
        Runnable r;
        while ((r = pendingTasks.poll()) != null) {
            // Stops if getActivity() returns null; the rest stay queued until onDestroyView clears them.
            if(null == getActivity()){
                return;
            }
            getActivity().runOnUiThread(r);
        }
    }

    @Override
    public boolean isUiReady() {
        return uiReady;
    }

    @Override
    public final void runWhenUiReady(Runnable task) {
        if (isUiReady()) {
            task.run();
        } else {
            pendingTasks.offer(task);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Saved state is not passed to the superclass, so it restores nothing from it.
        super.onCreate(null);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ContainerView containerView = new ContainerView(getContext());
        rootView = containerView;
        ViewLoader.load(getContext(), getLayoutId(),
                new Callback<View>() {
                    @Override
                    public void onResult(@NonNull View view) {
                        containerView.setView(view);
                        flushPendingTasks();
                    }
                },
                new Callback<Throwable>() {
                    @Override
                    public void onResult(@NonNull Throwable e) {
                        // After a failed load the UI never becomes ready, so queued tasks wait
                        // until onDestroyView clears them.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }, isAsyncLoad());
        return containerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        uiReady = false;
        rootView = null;
        pendingTasks.clear();
    }

    @Override
    public boolean isAsyncLoad(){
        return false;
    }

}
