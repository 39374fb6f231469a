package com.cv.media.app;

import e.a.b.b.c.c_2;
import e.a.b.b.c.d_2;
import e.a.b.b.d.a_2;
import e.a.c.b_2;

/**
 * Creates the root component lazily through a holder, passing this application into the module.
 */
abstract class BaseAppComponentHolder extends BaseApplication implements b_2<Object> {
  private final c_2 componentHolder =
      new c_2(new d_2() {
        @Override
        public Object get() {
          return AppComponent.builder().appModule(new a_2(BaseAppComponentHolder.this)).build();
        }
      });

  protected final c_2 getComponentHolder() {
    return componentHolder;
  }

  @Override
  public final Object J() {
    return getComponentHolder().J();
  }

  @Override
  public void onCreate() {
    ((AppInjector) J()).injectApplication((MyApplication) e.a.c.d_2.a(this));
    super.onCreate();
  }
}
