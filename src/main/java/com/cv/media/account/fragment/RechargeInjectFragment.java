package com.cv.media.account.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.cv.media.lib.common_utils.viewmodel.BaseViewModel;

import e.a.b.b.b.a_2;
import e.a.b.b.c.e_2;
import e.a.c.b_2;
import e.a.c.c_2;
import e.a.c.d_2;

/**
 * Recharge variant of the same inject-on-attach base. It keeps the same once-only rule and the
 * same lazy component.
 */
abstract class RechargeInjectFragment<VM extends BaseViewModel, T extends ViewDataBinding> extends RechargeBaseFragment<VM, T> implements b_2<Object> {

    // Hilt component management fields
    private volatile e_2 componentManager;
    private final Object componentLock = new Object();

    private ContextWrapper contextWrapper;

    /**
     * Injects only on the first call, and the non-null wrapper marks that it is done. The wrapper
     * is assigned before inject so that b3() returns it.
     */
    private void injectIfNeeded() {
        if (contextWrapper == null) {
            contextWrapper = e_2.b(super.b3(), this);
            injectFragment();
        }
    }

    protected e_2 createComponentManager() {
        return new e_2(this);
    }

    protected void injectFragment() {
        ((RechargeCodeFragmentInjector) J()).inject((RechargeCodeFragment) d_2.a(this));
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
        // Prefers the factory from a_2.c and falls back to the parent default when that is null.
        ViewModelProvider.Factory intCaller = a_2.c(this);
        return intCaller != null ? intCaller : super.getDefaultViewModelProviderFactory();
    }

    @Override
    public void k4(Activity bindActivity) {
        super.k4(bindActivity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Throws if a later attach supplies an activity other than the one already wrapped.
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
        // Inflation runs through a context derived from the parent inflater and this fragment.
        return LayoutInflater.from(e_2.c(issuesLayoutInflater, this));
    }

    /**
     * Lazy and created once. The volatile field plus the locked re-check stop two threads from
     * each building a manager.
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
}
