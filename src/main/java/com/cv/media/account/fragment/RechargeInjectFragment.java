/*
 * Hilt injection base for recharge fragments. On first attach it wraps the host context in a
 * fragment component context and injects the instance as a RechargeCodeFragment through
 * RechargeCodeFragmentInjector. The component manager is built lazily under a lock, and
 * generatedComponent() reads from it. Both onAttach overloads call injectIfNeeded, which injects
 * at most once. getContext() returns the wrapper, and the layout inflater and the default
 * ViewModel factory also go through Hilt, so views and view models see this fragment's component.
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

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

abstract class RechargeInjectFragment<VM extends BaseViewModel, T extends ViewDataBinding> extends RechargeBaseFragment<VM, T> implements GeneratedComponentManager<Object> {

    // Hilt component management fields
    private volatile FragmentComponentManager componentManager;
    /**
     * Used only while creating the component manager; the volatile field makes the created manager
     * visible to other threads without locking.
     */
    private final Object componentLock = new Object();

    /**
     * getContext() returns null until the first attach; nothing here resets the field afterwards.
     */
    private ContextWrapper contextWrapper;

    /**
     * Injects only on the first call, and the non-null wrapper marks that it is done. The wrapper
     * is assigned before inject so that getContext() returns it.
     */
    private void injectIfNeeded() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            injectFragment();
        }
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * The cast requires the concrete instance to be a RechargeCodeFragment; the method runs once,
     * from injectIfNeeded.
     */
    protected void injectFragment() {
        ((RechargeCodeFragmentInjector) generatedComponent()).inject((RechargeCodeFragment) UnsafeCasts.unsafeCast(this));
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
        // Prefers the factory from DefaultViewModelFactories.c and falls back to the parent default when that is null.
        ViewModelProvider.Factory intCaller = DefaultViewModelFactories.getFragmentFactory(this);
        return intCaller != null ? intCaller : super.getDefaultViewModelProviderFactory();
    }

    @Override
    public void onAttach(Activity bindActivity) {
        super.onAttach(bindActivity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Fails when a fragment is reattached to a different activity, because the existing
        // wrapper still points back to the first one.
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
        // Views inflated through this inflater see the fragment's component context instead of the
        // plain host context.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(parentInflater, this));
    }

    /**
     * Double-checked locking: the outer check avoids taking the lock once the manager exists, and
     * the inner one stops two racing threads from both creating one.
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
}
