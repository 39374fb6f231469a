/*
 * Static setters, each writing one argument into one LoginActivity field; those fields must be
 * visible within this package. The field each method writes is named in its body, not in the
 * method name: injectLoginPresenter sets spinnerAdapter, injectAccountState sets loginTypes, and
 * injectLoginListener sets registerHandler.
 */
package com.cv.media.account.activity;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cv.media.account.login.HighlightContent;
import com.cv.media.account.login.Resource;
import com.cv.media.m.account.adapter.AreaCodeAdapter;
import com.cv.media.m.account.adapter.ThirdLoginAdapter;
import com.cv.media.m.account.observer.RegisterClickListener;

public final class LoginActivityFieldSetters {
    public static void injectLoginPresenter(LoginActivity instance, AreaCodeAdapter argument) {
        instance.spinnerAdapter = argument;
    }

    public static void injectLayoutManager(LoginActivity instance, LinearLayoutManager argument) {
        instance.layoutManager = argument;
    }

    /**
     * Stores the observer of Resource updates as given.
     */
    public static void injectLoginObserver(LoginActivity instance, Observer<Resource> argument) {
        instance.loginObserver = argument;
    }

    public static void injectAccountState(LoginActivity instance, HighlightContent argument) {
        instance.loginTypes = argument;
    }

    /**
     * Writes the ThirdLoginAdapter into thirdLoginAdapter.
     */
    public static void injectLoginAdapter(LoginActivity instance, ThirdLoginAdapter argument) {
        instance.thirdLoginAdapter = argument;
    }

    public static void injectLoginListener(LoginActivity instance, RegisterClickListener argument) {
        instance.registerHandler = argument;
    }
}
