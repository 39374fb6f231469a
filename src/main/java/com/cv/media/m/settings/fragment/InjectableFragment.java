/*
 * Adds Hilt dependency injection to a data-bound MVVM fragment through Hilt's fragment component
 * manager. On the first attach it wraps the base context, then asks the lazily created component
 * to inject the fragment. After that, getContext and the layout inflater both hand out wrapped
 * contexts. View models come from the Hilt factory when one is found, and otherwise from the base
 * class's factory.
 */
package com.cv.media.m.settings.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.cv.media.lib.common_utils.viewmodel.BaseViewModel;
import com.cv.media.lib.mvx.mvvm.MVVMBaseFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

abstract class InjectableFragment<VM extends BaseViewModel, T extends ViewDataBinding> extends MVVMBaseFragment<VM, T> implements GeneratedComponentManager<Object> {
  /**
   * Null until the first attach, and getContext returns it, so getContext yields null before
   * attach; once it is set it marks that injection has already run.
   */
  private ContextWrapper contextWrapper;

  private final Object componentLock = new Object();

  private volatile FragmentComponentManager componentManager;

  /**
   * Runs at most once per instance: the null check makes later calls from either onAttach overload
   * do nothing, so inject is not repeated.
   */
  private void injectIfNeeded() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);

      inject();
    }
  }

  /** Inject the Fragment when the Fragment is attached to an Activity or a Context. */
  protected void inject() {
    ((ContactFragmentInjector) generatedComponent()).inject((ContactFragment) UnsafeCasts.unsafeCast(this));
  }

  /** Returns the generated component from the component manager. */
  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Prefer the Hilt view model factory when one is available.
    ViewModelProvider.Factory hiltViewModelFactory =
        DefaultViewModelFactories.getFragmentFactory(
            /* owner= */ this);
    return hiltViewModelFactory != null
        ? hiltViewModelFactory
        : super.getDefaultViewModelProviderFactory();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;

      // A fragment attached again must come back to the same activity its wrapper was built on; on
      // a first attach the wrapper is still null and the check passes.
      Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments"
              + " should not be retained.");

    injectIfNeeded();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    injectIfNeeded();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Rewraps the inflater's context with this fragment so views inflated through it can reach the
    // fragment's component.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  /** Returns the component manager, creating it on first use. */
  protected final FragmentComponentManager getComponentManager() {
    // Double-checked locking: the volatile read skips the lock once the manager exists, and the
    // second check inside the lock stops two threads from each creating one.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /** Creates the component manager for this fragment. */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }
}
