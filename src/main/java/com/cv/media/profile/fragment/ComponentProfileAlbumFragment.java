/*
 * Adds Hilt-style injection to ProfileAlbumFragment. On first attach it wraps the host context in
 * a fragment component wrapper and injects the fragment's members. It exposes the generated
 * component through a lazily built FragmentComponentManager, and routes view model creation and
 * layout inflation through that component. The wrapper is created once, so injection happens once
 * per instance.
 */
package com.cv.media.profile.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.cv.media.c.profile.viewmodel.ProfileAlbumViewModel;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

abstract class ComponentProfileAlbumFragment<D, VM extends ProfileAlbumViewModel<D>, VD extends ViewDataBinding>
        extends ProfileAlbumFragment<D, VM, VD> implements GeneratedComponentManager<Object> {

    private ContextWrapper contextWrapper;

    /**
     * Built on first use with double-checked locking; volatile makes the fully built manager
     * visible to other threads.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            injectMembers();
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Returns the wrapped context, which stays null until the fragment has been attached.
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Prefers the Hilt factory so injected view models can be created, and falls back to the
        // base factory when none is found.
        ViewModelProvider.Factory defaultFactory = DefaultViewModelFactories.getFragmentFactory(this);
        if (defaultFactory != null) {
            return defaultFactory;
        }
        return super.getDefaultViewModelProviderFactory();
    }

    protected final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // A fragment reattached to a different activity fails here, because its wrapper and
        // injected members belong to the first activity.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! " +
                        "Hilt Fragments should not be retained.");
        ensureContextWrapper();
    }

    /**
     * Hands this instance to the component's inject method so the injected fields are filled.
     */
    protected void injectMembers() {
        ((WatchListFragmentInjector) generatedComponent()).inject((WatchListFragment) UnsafeCasts.unsafeCast(this));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both attach overloads call ensureContextWrapper; the null check there keeps wrapping and
        // injection to a single run.
        ensureContextWrapper();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Wraps the inflater's context as well, so views inflated for this fragment can reach its
        // component.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState),
                this));
    }


}
