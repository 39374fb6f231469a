/*
 * Builds the register-screen terms text through AccountModule, attaching the terms-of-use and
 * privacy-policy listeners to its two highlights; a null result raises NullPointerException with
 * the supplied message.
 */
package com.cv.media.m.account.modules;

import com.cv.media.account.login.HighlightContent;
import com.cv.media.m.account.observer.PrivacyPolicyClickListener;
import com.cv.media.m.account.observer.TermsOfUseClickListener;

import dagger.internal.Preconditions;

public final class RegisterTermsProvider {
  public static HighlightContent provideRegisterTerms(TermsOfUseClickListener termOfUseClick,
      PrivacyPolicyClickListener policyClick) {
    return Preconditions.checkNotNull(AccountModule.createRegisterTerms(termOfUseClick, policyClick), "Cannot return null from a non-@Nullable @Provides method");
  }
}
