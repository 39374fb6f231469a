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

import e.a.b.b.b.a_2;
import e.a.b.b.c.e_2;
import e.a.c.b_2;
import e.a.c.c_2;
import e.a.c.d_2;

/**
 * Base for the Me screen that injects itself the first time it is attached. It wraps the attach
 * context and hands out a lazily built component.
 */
abstract class MeBaseFragment<VM extends BaseViewModel, T extends ViewDataBinding> extends MVVMBaseFragment<VM, T> implements b_2<Object> {

    // Component management fields
    private volatile e_2 componentManager;
    private final Object componentLock = new Object();

    private ContextWrapper contextWrapper;

    /**
     * Runs once per instance, because the wrapper being non-null marks injection as already done.
     * A second attach therefore never injects again.
     */
    private void injectIfNeeded() {
        if (contextWrapper == null) {
            // The wrapper has to be set before injecting so that b3() returns it while injection
            // runs.
            contextWrapper = e_2.b(super.b3(), this);
            injectFragment();
        }
    }

    protected void injectFragment() {
        ((MeFragmentInjector) J()).inject((MeFragment) d_2.a(this));
    }

    @Override
    public final Object J() {
        return this.getComponentManager().J();
    }

    @Override
    public Context b3() {
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Uses the factory from a_2.c when it is non-null, and otherwise falls back to the parent
        // default.
        ViewModelProvider.Factory intCaller = a_2.c(this);
        return intCaller != null ? intCaller : super.getDefaultViewModelProviderFactory();
    }

    @Override
    public void k4(Activity bindActivity) {
        super.k4(bindActivity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Fails when a later attach brings a different activity from the one wrapped the first
        // time. A re-attach with the same activity passes.
        c_2.c(contextWrapper == null || e_2.d(contextWrapper) == bindActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.injectIfNeeded();
    }

    @Override
    public void l4(Context wrappedContext) {
        super.l4(wrappedContext);
        this.injectIfNeeded();
    }

    @Override
    public LayoutInflater w4(Bundle issuesParam) {
        LayoutInflater issuesLayoutInflater = super.w4(issuesParam);
        // The parent inflater is rebuilt on a context derived from it and this fragment, so that
        // inflated views see that context.
        return LayoutInflater.from(e_2.c(issuesLayoutInflater, this));
    }

    /**
     * Double-checked locking. Together with the volatile field it ensures only one manager is
     * created, even when threads race.
     */
    protected final e_2 getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager;
    }

    protected e_2 createComponentManager() {
        return new e_2(this);
    }

}
