package com.cv.media.app;

import com.cv.media.account.fragment.MeFragmentInjector;
import com.cv.media.account.fragment.RechargeCodeFragmentInjector;
import com.cv.media.profile.fragment.CacheFragmentInjector;
import com.cv.media.profile.fragment.FavoriteFragmentInjector;
import com.cv.media.profile.fragment.HistoryFragmentInjector;
import com.cv.media.profile.fragment.WatchListFragmentInjector;
import com.cv.media.m.settings.fragment.ContactFragmentInjector;

import e.a.b.a.c_2;
import e.a.b.b.b.a_2;

/**
 * Fragment-level component contract; each listed injector interface needs a matching inject method
 * in the concrete fragment component.
 */
public abstract class FragmentComponentBase implements MeFragmentInjector, RechargeCodeFragmentInjector, CacheFragmentInjector, FavoriteFragmentInjector, HistoryFragmentInjector, WatchListFragmentInjector, ContactFragmentInjector, c_2, a_2.b_2, e.a.c.a_2 {
}
