/*
 * Base for BindActivity, built on MVVMBaseActivity, that creates a Hilt activity component manager
 * on first use and injects the activity before the superclass onCreate. The manager is made once
 * under componentLock and reused by every generatedComponent() call. injectActivity() casts the
 * component to BindActivityInjector and passes this object, so the concrete subclass must be
 * BindActivity. getDefaultViewModelProviderFactory() returns Hilt's activity factory, or the
 * superclass's default when that is null.
 */
package com.cv.media.account.activity;

import android.os.Bundle;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.cv.media.lib.common_utils.viewmodel.BaseViewModel;
import com.cv.media.lib.mvx.mvvm.MVVMBaseActivity;

import dagger.hilt.internal.GeneratedComponentManager;

abstract class ComponentBindActivity<VM extends BaseViewModel, T extends ViewDataBinding>
    extends MVVMBaseActivity<VM, T> implements GeneratedComponentManager<Object> {
    /**
     * Published once under the lock; volatile lets unlocked reads see the fully built manager.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager component;
    private final Object componentLock = new Object();

    @Override
    public final Object generatedComponent() {
        return getComponent().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory wins; only a null result falls back to the superclass.
        ViewModelProvider.Factory factory = dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this);
        if (factory != null) {
            return factory;
        }
        return super.getDefaultViewModelProviderFactory();
    }

    protected final dagger.hilt.android.internal.managers.ActivityComponentManager getComponent() {
        // Double-checked locking: the fast path avoids the lock after creation, the inner check
        // stops duplicate creation by racing threads.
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
     * Overridable creation hook used solely by getComponent.
     */
    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponent() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    protected void injectActivity() {
        ((BindActivityInjector) generatedComponent()).inject(
            (BindActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Fields are injected before super.onCreate so base-class setup already sees them.
        injectActivity();
        super.onCreate(bundle);
    }
}
