/*
 * Gathers the injector interfaces of the profile album, account and contact fragments, together
 * with Hilt's fragment component and its view-model-factory entry point. AppComponent's inner
 * FragmentComponent extends this type, so each fragment's injector interface resolves to one of
 * its inject() overloads.
 */
package com.cv.media.app;

import com.cv.media.account.fragment.MeFragmentInjector;
import com.cv.media.account.fragment.RechargeCodeFragmentInjector;
import com.cv.media.profile.fragment.CacheFragmentInjector;
import com.cv.media.profile.fragment.FavoriteFragmentInjector;
import com.cv.media.profile.fragment.HistoryFragmentInjector;
import com.cv.media.profile.fragment.WatchListFragmentInjector;
import com.cv.media.m.settings.fragment.ContactFragmentInjector;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class FragmentComponentBase implements MeFragmentInjector, RechargeCodeFragmentInjector, CacheFragmentInjector, FavoriteFragmentInjector, HistoryFragmentInjector, WatchListFragmentInjector, ContactFragmentInjector, FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, dagger.hilt.internal.GeneratedComponent {
}
