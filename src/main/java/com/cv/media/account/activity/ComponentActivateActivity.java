package com.cv.media.account.activity;

import android.os.Bundle;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.cv.media.lib.common_utils.viewmodel.BaseViewModel;

import e.a.c.b_2;

/**
 * Base for ActivateActivity that builds the component once and injects fields before
 * super.onCreate.
 */
abstract class ComponentActivateActivity<VM extends BaseViewModel, T extends ViewDataBinding>
    extends LoginFlowPathActivity<VM, T> implements b_2<Object> {
    private volatile e.a.b.b.c.a_2 component;
    private final Object componentLock = new Object();

    @Override
    public final Object J() {
        return getComponent().J();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The injected factory is preferred, and the platform default is used when it returns
        // null.
        ViewModelProvider.Factory factory = e.a.b.b.b.a_2.a(this);
        if (factory != null) {
            return factory;
        }
        return super.getDefaultViewModelProviderFactory();
    }

    /**
     * Double-checked locking over a volatile field makes concurrent callers share a single
     * component.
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
        ((ActivateActivityInjector) J()).injectActivateActivity(
            (ActivateActivity) e.a.c.d_2.a(this));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Injection has to run before super.onCreate, since the base setup may use injected
        // fields.
        injectActivity();
        super.onCreate(bundle);
    }
}
