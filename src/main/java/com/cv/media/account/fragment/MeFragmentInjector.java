/*
 * Injection contract that the fragment component implements; MeBaseFragment casts its component to
 * this type to inject a MeFragment.
 */
package com.cv.media.account.fragment;

public interface MeFragmentInjector {
    void inject(MeFragment parameter1);
}
