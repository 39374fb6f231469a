/*
 * Gives fragments a layout loaded by ViewLoader inside a ContainerView, and treats onViewCreated
 * as the ready point: it marks the UI ready, runs configUI on the container's inner view and posts
 * the tasks runWhenUiReady queued. Readiness comes from the fragment lifecycle, not from the load
 * callback, which only sets the container's view. onDestroyView resets readiness and clears the
 * queue, so tasks queued before a new view is created wait for that view.
 */
package com.cv.media.lib.mvx.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cv.media.lib.common_utils.callback.Callback;
import com.cv.media.lib.common_utils.layout.ViewLoader;
import com.cv.media.lib.ui.container.ContainerView;

import java.util.LinkedList;
import java.util.Queue;

public abstract class BaseFragment extends Fragment implements LifecycleUiHost {
    private boolean uiReady = false;
    private Queue<Runnable> pendingTasks = new LinkedList<>();

    public void dismissLoading(){
        // getActivity() may be null once the fragment is detached; it is passed on as it is.
        app.loading.LoadingDialogManager.dismiss(getActivity());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiReady = true;
        // The cast holds because onCreateView always returns a ContainerView; configUI receives
        // the view placed in it by the load callback.
        configUI(((ContainerView) view).getView());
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
            // Runs on the caller's thread, which need not be the main thread.
            task.run();
        } else {
            pendingTasks.offer(task);
        }
    }

    public void dismissAllLoading(){
        app.loading.LoadingDialogManager.dismissAll();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Saved state is not passed to the superclass, so it restores nothing from it.
        super.onCreate(null);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ContainerView containerView = new ContainerView(getContext());
        ViewLoader.load(getContext(), getLayoutId(),
                new Callback<View>() {
                    @Override
                    public void onResult(@NonNull View view) {
                        containerView.setView(view);
                    }
                },
                new Callback<Throwable>() {
                    @Override
                    public void onResult(@NonNull Throwable e) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }, isAsyncLoad());
        return containerView;
    }

    @Override
    public boolean isAsyncLoad(){
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        uiReady = false;
        pendingTasks.clear();
    }
}
