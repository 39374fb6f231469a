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

/**
 * Base for an album fragment whose injection runs once, on the first onAttach overload to reach
 * ensureInjected.
 */
abstract class FavoriteAlbumFragmentBase<D, VM extends ProfileAlbumViewModel<D>, VD extends ViewDataBinding> extends ProfileAlbumFragment<D, VM, VD> implements
        GeneratedComponentManager<Object> {
    private ContextWrapper contextWrapper;
    // This is declared volatile to ensure that when we double-check that it is null outside of the
    // lock that we don't get an incomplete initialization.
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();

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
        // Falls back to the inherited factory whenever DefaultViewModelFactories.c returns null.
        ViewModelProvider.Factory factory = DefaultViewModelFactories.getFragmentFactory(this);
        return factory != null ? factory : super.getDefaultViewModelProviderFactory();
    }

    /**
     * Double-checked locking: createComponentManager runs once even if several threads call this
     * together.
     */
    protected final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the component manager. This method is only called once.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    private void ensureInjected() {
        // contextWrapper doubles as the "already injected" flag, so injectFragment runs at most
        // once per instance.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            injectFragment();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // A second attach is allowed only when FragmentComponentManager.d of the stored wrapper is the same activity;
        // otherwise Preconditions.c receives false with this message.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureInjected();
    }

    /**
     * This is where the injection actually occurs.
     */
    protected void injectFragment() {
        ((FavoriteFragmentInjector) generatedComponent()).inject((FavoriteFragment) UnsafeCasts.unsafeCast(this));
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater r = super.onGetLayoutInflater(savedInstanceState);
        // The returned inflater is built from FragmentComponentManager.c's result rather than returned as is.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(r, this));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureInjected();
    }
}
