/*
 * Declares the one application injection hook, which AppComponent implements as a no-op.
 */
package com.cv.media.app;

public interface AppInjector {
  void injectApplication(MyApplication myApplication);
}
