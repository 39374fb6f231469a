package com.cv.media.account.activity;

import android.os.Bundle;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.cv.media.lib.common_utils.viewmodel.BaseViewModel;

import e.a.c.b_2;

/**
 * Base for LoginActivity on the login flow path that builds the component once and injects before
 * creation.
 */
abstract class ComponentLoginActivity<VM extends BaseViewModel, T extends ViewDataBinding>
    extends LoginFlowPathActivity<VM, T> implements b_2<Object> {
    private volatile e.a.b.b.c.a_2 component;
    private final Object componentLock = new Object();

    @Override
    public final Object J() {
        return getComponent().J();
    }


    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // A null factory falls back to the platform's default ViewModel factory.
        ViewModelProvider.Factory factory = e.a.b.b.b.a_2.a(this);
        if (factory != null) {
            return factory;
        }
        return super.getDefaultViewModelProviderFactory();
    }

    /**
     * Lazily builds one component per activity; volatile plus the lock stop a second instance.
     */
    protected final e.a.b.b.c.a_2 getComponent() {
        if (component == null) {
            synchronized (componentLock) {
                if (component == null) {
                    component = createComponent();
                }
            }
        }
        return component;
    }

    protected e.a.b.b.c.a_2 createComponent() {
        return new e.a.b.b.c.a_2(this);
    }

    protected void injectActivity() {
        ((LoginActivityInjector) J()).injectLoginActivity(
            (LoginActivity) e.a.c.d_2.a(this));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Fields are injected before super.onCreate so the base setup finds them already set.
        injectActivity();
        super.onCreate(bundle);
    }
}
