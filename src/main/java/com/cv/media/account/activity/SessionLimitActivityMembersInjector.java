/*
 * Static setters that write injected objects into SessionLimitActivity's package-visible fields:
 * its list layout manager, its result observer and its session list adapter. Each method assigns
 * one field and does nothing else, so the order of calls does not matter. The references are
 * stored as given, with no check on their values.
 */
package com.cv.media.account.activity;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cv.media.account.login.Resource;
import com.cv.media.m.account.adapter.SessionListAdapter;

public final class SessionLimitActivityMembersInjector {
    /**
     * Sets the field that holds the list's layout manager.
     */
    public static void injectLayoutManager(SessionLimitActivity activity,
                                           LinearLayoutManager manager) {
        activity.layoutManager = manager;
    }

    /**
     * Sets sessionObserver, the observer of Resource results.
     */
    public static void injectObserver(SessionLimitActivity activity,
                                      Observer<Resource> observer) {
        activity.sessionObserver = observer;
    }

    /**
     * Sets the session list adapter field.
     */
    public static void injectAdapter(SessionLimitActivity activity,
                                     SessionListAdapter adapter) {
        activity.sessionAdapter = adapter;
    }
}
