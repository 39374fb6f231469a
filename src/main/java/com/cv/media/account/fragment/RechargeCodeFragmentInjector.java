package com.cv.media.account.fragment;

/**
 * Injection entry point for RechargeCodeFragment; implementations fill its injected fields.
 */
public interface RechargeCodeFragmentInjector {
    void inject(RechargeCodeFragment input);
}
