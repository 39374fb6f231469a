/*
 * Fragment base that builds its view once, stacking an optional header layout above a content
 * layout in a vertical LinearLayout. It delays initViews, initData and bindListeners until the
 * fragment has a view and is allowed to load. Either onViewCreated (when shouldLoadLazily is true)
 * or setUserVisibleHint(true) runs the three hooks, in that order. dataLoaded limits them to a
 * single run per instance.
 */
package com.cv.mobile.m.message.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

public abstract class BaseLazyFragment extends Fragment {

    public Activity hostActivity;
    public LinearLayout contentView;
    public boolean visibleToUser;
    /**
     * Set to true before the hooks run, so a second trigger from the other callback sees true and
     * skips them.
     */
    public boolean dataLoaded = false;

    @Override
    public View getView() {
        return contentView;
    }

    public <T extends View> T findView(int id) {
        return getView().findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A container left over from an earlier onCreateView is returned as is. The layouts are
        // inflated once per instance until onDestroy clears the container.
        if (contentView == null) {
            contentView = new LinearLayout(hostActivity, null);
            contentView.setOrientation(LinearLayout.VERTICAL);

            int headerLayoutId = getHeaderLayoutId();
            // A layout id of 0 means there is no header. Subclasses return 0 to skip it.
            if (headerLayoutId != 0) {
                // Inflating with the parent but attachToRoot false takes the layout params from
                // contentView, and the view is then added explicitly.
                View headerView = inflater.inflate(headerLayoutId, contentView,false);
                contentView.addView(headerView);
            }

            int contentLayoutId = getContentLayoutId();
            if (contentLayoutId != 0) {
                View contentRootView = inflater.inflate(contentLayoutId, contentView,false);
                contentView.addView(contentRootView);
            }
        }
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The default shouldLoadLazily returns visibleToUser, so such a fragment waits for
        // setUserVisibleHint unless a subclass returns true.
        if (shouldLoadLazily() && dataLoaded == false && getView() != null) {
            dataLoaded = true;
            initViews();
            initData();
            bindListeners();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hostActivity = null;
        contentView = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.visibleToUser = isVisibleToUser;
        // The visibility hint can arrive before the view exists. In that case getView() is null
        // and loading is left to onViewCreated.
        if (isVisibleToUser && dataLoaded == false && getView() != null) {
            dataLoaded = true;
            initViews();
            initData();
            bindListeners();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is cast to Activity, so attaching to any other Context throws
        // ClassCastException.
        hostActivity = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public boolean shouldLoadLazily() {
        return visibleToUser;
    }

    public abstract int getContentLayoutId();

    public abstract int getHeaderLayoutId();

    public abstract void bindListeners();

    public abstract void initData();

    public abstract void initViews();
}
