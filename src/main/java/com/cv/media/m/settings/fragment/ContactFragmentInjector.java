/*
 * Declares the one call that fills a ContactFragment with its dependencies.
 */
package com.cv.media.m.settings.fragment;

public interface ContactFragmentInjector {
  void inject(ContactFragment contactFragment);
}
