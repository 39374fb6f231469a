/*
 * Base for ActivateActivity, built on LoginFlowPathActivity, that creates a Hilt activity
 * component manager lazily and injects the activity's fields before the superclass onCreate runs.
 * generatedComponent() goes through getComponent(), which builds the manager once under a lock, so
 * every later call reuses it. injectActivity() casts that component to ActivateActivityInjector
 * and passes this object, so the concrete subclass must be ActivateActivity. The default ViewModel
 * factory is Hilt's activity factory when one is returned.
 */
package com.cv.media.account.activity;

import android.os.Bundle;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.cv.media.lib.common_utils.viewmodel.BaseViewModel;

import dagger.hilt.internal.GeneratedComponentManager;

abstract class ComponentActivateActivity<VM extends BaseViewModel, T extends ViewDataBinding>
    extends LoginFlowPathActivity<VM, T> implements GeneratedComponentManager<Object> {
    /**
     * Written once under componentLock; volatile makes the finished reference visible to threads
     * that read it without taking the lock.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager component;
    private final Object componentLock = new Object();

    @Override
    public final Object generatedComponent() {
        return getComponent().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's activity factory is preferred; a null result falls back to the superclass's
        // default factory.
        ViewModelProvider.Factory factory = dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this);
        if (factory != null) {
            return factory;
        }
        return super.getDefaultViewModelProviderFactory();
    }

    protected final dagger.hilt.android.internal.managers.ActivityComponentManager getComponent() {
        // Double-checked locking: the outer check skips the lock once the manager exists, and the
        // inner check stops two racing threads from both creating one.
        if (component == null) {
            synchronized (componentLock) {
                if (component == null) {
                    component = createComponent();
                }
            }
        }
        return component;
    }

    /**
     * Overridable hook, called only from getComponent, that makes the manager bound to this
     * activity.
     */
    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponent() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    protected void injectActivity() {
        ((ActivateActivityInjector) generatedComponent()).inject(
            (ActivateActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Injection runs first so that injected fields are already set when the superclass's
        // onCreate runs.
        injectActivity();
        super.onCreate(bundle);
    }
}
