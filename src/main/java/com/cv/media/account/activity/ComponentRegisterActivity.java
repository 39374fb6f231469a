/*
 * Holds one ActivityComponentManager per activity instance, built on first use, and injects this
 * activity through it before LoginFlowPathActivity's onCreate runs. generatedComponent returns
 * that manager's component. injectActivity casts it to RegisterActivityComponent and this object
 * to RegisterActivity, so injection only succeeds on a RegisterActivity. The ViewModel factory is
 * Hilt's activity factory when one is returned, otherwise the superclass's.
 */
package com.cv.media.account.activity;

import android.os.Bundle;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.cv.media.lib.common_utils.viewmodel.BaseViewModel;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class ComponentRegisterActivity<VM extends BaseViewModel, T extends ViewDataBinding>
        extends LoginFlowPathActivity<VM, T> implements GeneratedComponentManager<Object> {
    /**
     * Stays null until the first getComponent call; volatile so a non-null read also sees the
     * finished manager.
     */
    private volatile ActivityComponentManager component;
    private final Object componentLock = new Object();

    @Override
    public final Object generatedComponent() {
        return getComponent().generatedComponent();
    }

    /**
     * Uses the superclass factory only when Hilt's lookup returns null.
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory defaultFactory =
                DefaultViewModelFactories.getActivityFactory(this);
        return defaultFactory != null ? defaultFactory : super.getDefaultViewModelProviderFactory();
    }

    /**
     * Double-checked locking: the second check inside componentLock stops two threads that both
     * saw null from each building a manager.
     */
    protected final ActivityComponentManager getComponent() {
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
     * getComponent calls this hook at most once per instance, under the lock.
     */
    protected ActivityComponentManager createComponent() {
        return new ActivityComponentManager(this);
    }

    protected void injectActivity() {
        ((RegisterActivityComponent) generatedComponent())
                .inject(((RegisterActivity) UnsafeCasts.unsafeCast(this)));
    }

    /**
     * Injects before super.onCreate so the base class finds injected fields already set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        injectActivity();
        super.onCreate(savedInstanceState);
    }
}
