/*
 * Application base that owns the root dependency graph through Hilt's ApplicationComponentManager,
 * whose supplier builds an AppComponent with an application context module for this object.
 * generatedComponent() returns that component, which the manager creates on first request.
 * onCreate() fetches the component and injects the application before BaseApplication.onCreate()
 * runs, so injection completes before the superclass starts up.
 */
package com.cv.media.app;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;

abstract class BaseAppComponentHolder extends BaseApplication implements GeneratedComponentManager<Object> {
  private final ApplicationComponentManager componentHolder =
      new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
          return AppComponent.builder().appModule(new ApplicationContextModule(BaseAppComponentHolder.this)).build();
        }
      });

  protected final ApplicationComponentManager getComponentHolder() {
    return componentHolder;
  }

  @Override
  public final Object generatedComponent() {
    return getComponentHolder().generatedComponent();
  }

  @Override
  public void onCreate() {
    ((AppInjector) generatedComponent()).injectApplication((MyApplication) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    super.onCreate();
  }
}
