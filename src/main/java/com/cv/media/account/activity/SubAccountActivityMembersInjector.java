/*
 * Static setters that write injected objects into SubAccountActivity's package-visible fields: the
 * RecyclerView layout manager, the result observer and the sub-account adapter. Each method
 * assigns one field and nothing else, so they can be called in any order. The values must be set
 * before initView runs, because initView uses all three fields.
 */
package com.cv.media.account.activity;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cv.media.account.login.Resource;
import com.cv.media.m.account.adapter.SubAccountAdapter;

public final class SubAccountActivityMembersInjector {
    /**
     * Sets the layout manager that initView attaches to the list.
     */
    public static void injectLayoutManager(SubAccountActivity activity,
                                           LinearLayoutManager manager) {
        activity.layoutManager = manager;
    }

    /**
     * Sets the observer that initView subscribes to the result LiveData.
     */
    public static void injectObserver(SubAccountActivity activity,
                                      Observer<Resource> observer) {
        activity.observer = observer;
    }

    /**
     * Sets the adapter that initView attaches and uses for listeners.
     */
    public static void injectAdapter(SubAccountActivity activity,
                                     SubAccountAdapter adapter) {
        activity.adapter = adapter;
    }
}
