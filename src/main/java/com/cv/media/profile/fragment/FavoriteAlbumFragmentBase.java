package com.cv.media.profile.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.cv.media.c.profile.viewmodel.ProfileAlbumViewModel;

import e.a.b.b.b.a_2;
import e.a.b.b.c.e_2;
import e.a.c.b_2;
import e.a.c.c_2;
import e.a.c.d_2;

/**
 * Base for an album fragment whose injection runs once, on the first of k4 or l4 to reach
 * ensureInjected.
 */
abstract class FavoriteAlbumFragmentBase<D, VM extends ProfileAlbumViewModel<D>, VD extends ViewDataBinding> extends ProfileAlbumFragment<D, VM, VD> implements
        b_2<Object> {
    private ContextWrapper contextWrapper;
    // This is declared volatile to ensure that when we double-check that it is null outside of the
    // lock that we don't get an incomplete initialization.
    private volatile e_2 componentManager;
    private final Object componentLock = new Object();

    @Override
    public final Object J() {
        return getComponentManager().J();
    }

    @Override
    public Context b3() {
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Falls back to the inherited factory whenever a_2.c returns null.
        ViewModelProvider.Factory factory = a_2.c(this);
        return factory != null ? factory : super.getDefaultViewModelProviderFactory();
    }

    /**
     * Double-checked locking: createComponentManager runs once even if several threads call this
     * together.
     */
    protected final e_2 getComponentManager() {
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
    protected e_2 createComponentManager() {
        return new e_2(this);
    }

    private void ensureInjected() {
        // contextWrapper doubles as the "already injected" flag, so injectFragment runs at most
        // once per instance.
        if (contextWrapper == null) {
            contextWrapper = e_2.b(super.b3(), this);
            injectFragment();
        }
    }

    @Override
    public void k4(Activity activity) {
        super.k4(activity);
        ContextWrapper wrapper = contextWrapper;
        // A second attach is allowed only when e_2.d of the stored wrapper is the same activity;
        // otherwise c_2.c receives false with this message.
        c_2.c(wrapper == null || e_2.d(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureInjected();
    }

    /**
     * This is where the injection actually occurs.
     */
    protected void injectFragment() {
        ((FavoriteFragmentInjector) J()).inject((FavoriteFragment) d_2.a(this));
    }

    @Override
    public LayoutInflater w4(Bundle savedInstanceState) {
        LayoutInflater r = super.w4(savedInstanceState);
        // The returned inflater is built from e_2.c's result rather than returned as is.
        return LayoutInflater.from(e_2.c(r, this));
    }

    @Override
    public void l4(Context context) {
        super.l4(context);
        ensureInjected();
    }
}
