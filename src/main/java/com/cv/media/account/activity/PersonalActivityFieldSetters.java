/*
 * One static setter that writes an AccountPagerAdapter into PersonalActivity's package-visible
 * pagerAdapter field.
 */
package com.cv.media.account.activity;

import com.cv.media.m.account.adapter.AccountPagerAdapter;

public final class PersonalActivityFieldSetters {
    public static void injectPersonalPresenter(PersonalActivity instance, AccountPagerAdapter argument) {
        instance.pagerAdapter = argument;
    }
}
