/*
 * Lazy-loading fragment base whose content is a vertical LinearLayout holding an optional header
 * layout above the body layout. lazyInit runs at most once per instance, guarded by dataLoaded,
 * and only when the fragment is visible and its view exists. onViewCreated and setUserVisibleHint
 * both test these conditions, so whichever first sees both triggers setup.
 */
package com.cv.media.m.message.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseLazyFragment extends Fragment {
  public Activity activity;
  private boolean userVisible;
  /**
   * Set before lazyInit runs, so a later visibility change or view creation does not repeat setup.
   */
  private boolean dataLoaded = false;
  private LinearLayout contentLayout;

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (isUserVisible() && !isDataLoaded() && getView() != null) {
      dataLoaded = true;
      lazyInit();
    }
  }

  /**
   * Returns the container built in onCreateView, so it is null before that call and after
   * onDestroy, which is what the load checks test.
   */
  @Override
  public View getView() {
    return contentLayout;
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    userVisible = isVisibleToUser;
    // 可见且视图已创建时只加载一次
    if (isVisibleToUser && !isDataLoaded() && getView() != null) {
      dataLoaded = true;
      lazyInit();
    }
    super.setUserVisibleHint(isVisibleToUser);
  }

  protected abstract void initViews();

  protected abstract void initListeners();

  protected abstract void initMessage();

  protected abstract int getLayoutId();

  protected abstract int getHeaderLayoutId();

  /**
   * Unchecked cast to the caller's expected type; throws NullPointerException if called while
   * getView is null.
   */
  protected <T extends View> T findView(final int viewId) {
    return (T) getView().findViewById(viewId);
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    // Requires the host context to be an Activity; it is later used to construct the container.
    activity = (Activity) context;
  }

  /**
   * Views are bound before initMessage so subclasses can fill them, and listeners are attached
   * last.
   */
  protected void lazyInit() {
    initViews();
    initMessage();
    initListeners();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    activity = null;
    contentLayout = null;
  }

  protected boolean isDataLoaded() {
    return dataLoaded;
  }

  public boolean isUserVisible() {
    return userVisible;
  }

  @Nullable
  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
    super.onCreateView(inflater, container, bundle);
    // A second onCreateView on the same instance returns the existing container without inflating
    // again; a layout id of 0 below skips that part.
    if (contentLayout == null) {
      contentLayout = new LinearLayout(activity, null);
      contentLayout.setOrientation(LinearLayout.VERTICAL);
    } else {
      return contentLayout;
    }
    int layoutId = getHeaderLayoutId();
    if (layoutId != 0) {
      final View headLayout = inflater.inflate(layoutId, contentLayout, false);
      contentLayout.addView(headLayout);
    }
    layoutId = getLayoutId();
    if (layoutId != 0) {
      final View view = inflater.inflate(layoutId, contentLayout, false);
      contentLayout.addView(view);
    }
    return contentLayout;
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }
}
