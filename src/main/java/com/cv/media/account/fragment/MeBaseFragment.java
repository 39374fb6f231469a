/*
 * Hilt injection base for the account "me" fragment. On first attach it wraps the host context in
 * a fragment component context and injects the instance as a MeFragment through
 * MeFragmentInjector. The component manager is created lazily under a lock, and
 * generatedComponent() reads from it. The non-null wrapper marks injection as done, so both
 * onAttach overloads can call injectIfNeeded without injecting twice. Layout inflation and the
 * default ViewModel factory also go through Hilt, so views and view models see this fragment's
 * component.
 */
package com.cv.media.account.fragment;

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

abstract class MeBaseFragment<VM extends BaseViewModel, T extends ViewDataBinding> extends MVVMBaseFragment<VM, T> implements GeneratedComponentManager<Object> {

    // Component management fields
    private volatile FragmentComponentManager componentManager;
    /**
     * Guards only the lazy creation in getComponentManager; because the field is volatile, readers
     * can skip the lock once it is set.
     */
    private final Object componentLock = new Object();

    /**
     * Null until the first attach, so getContext() returns null before then; nothing here ever
     * clears it.
     */
    private ContextWrapper contextWrapper;

    private void injectIfNeeded() {
        if (contextWrapper == null) {
            // The wrapper has to be set before injecting so that getContext() returns it while injection
            // runs.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            injectFragment();
        }
    }

    /**
     * Called once from injectIfNeeded; the cast requires the concrete instance to be a MeFragment.
     */
    protected void injectFragment() {
        ((MeFragmentInjector) generatedComponent()).inject((MeFragment) UnsafeCasts.unsafeCast(this));
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Uses the factory from DefaultViewModelFactories.c when it is non-null, and otherwise falls back to the parent
        // default.
        ViewModelProvider.Factory intCaller = DefaultViewModelFactories.getFragmentFactory(this);
        return intCaller != null ? intCaller : super.getDefaultViewModelProviderFactory();
    }

    @Override
    public void onAttach(Activity bindActivity) {
        super.onAttach(bindActivity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // A retained fragment that is reattached to a different activity fails this check, because
        // the existing wrapper still leads to the first activity.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == bindActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.injectIfNeeded();
    }

    @Override
    public void onAttach(Context wrappedContext) {
        super.onAttach(wrappedContext);
        this.injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater parentInflater = super.onGetLayoutInflater(savedInstanceState);
        // Wrapping the parent inflater lets views inflated for this fragment resolve its component
        // context.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(parentInflater, this));
    }

    /**
     * Double-checked locking: the outer check avoids the lock on every call, and the inner one
     * stops two threads that both saw null from creating two managers.
     */
    protected final FragmentComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

}
