/*
 * Builds the app's dependency graph in three nested levels. The root object holds four lazily
 * created shared values. Each retained builder yields activity-level builders, and each activity
 * component wires the account activities and, through its fragment builder, the profile, account
 * and settings fragments. Activity- and fragment-level objects are created fresh on every call,
 * most of them from the one Activity given to the activity builder. List data, image request
 * options and a cached string come from the root's shared values. Callers must set the activity or
 * fragment before build(), then call inject() on the built component.
 */
package com.cv.media.app;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cv.media.account.login.AccountItem;
import com.cv.media.account.login.HighlightContent;
import com.cv.media.account.login.Resource;
import com.cv.media.lib.ui.recyclerview.LinearLayoutManagerTV;
import com.cv.media.account.activity.ActivateActivity;
import com.cv.media.account.activity.ActivateActivityMembersInjector;
import com.cv.media.account.activity.AvatarListActivity;
import com.cv.media.account.activity.AvatarListActivityMembersInjector;
import com.cv.media.account.activity.BindActivity;
import com.cv.media.account.activity.BindActivityMembersInjector;
import com.cv.media.account.activity.DataSyncActivity;
import com.cv.media.account.activity.LoginActivity;
import com.cv.media.account.activity.LoginActivityFieldSetters;
import com.cv.media.account.activity.PersonalActivity;
import com.cv.media.account.activity.PersonalActivityFieldSetters;
import com.cv.media.account.activity.QRCodeActivity;
import com.cv.media.account.activity.RechargeActivity;
import com.cv.media.account.activity.RegisterActivity;
import com.cv.media.account.activity.RegisterActivityMembersInjector;
import com.cv.media.account.activity.ResetPassActivity;
import com.cv.media.account.activity.ResetPassActivityMembersInjector;
import com.cv.media.account.activity.SessionLimitActivity;
import com.cv.media.account.activity.SessionLimitActivityMembersInjector;
import com.cv.media.account.activity.SetUpBoxActivity;
import com.cv.media.account.activity.SubAccountActivity;
import com.cv.media.account.activity.SubAccountActivityMembersInjector;
import com.cv.media.account.activity.ThirdLoginActivity;
import com.cv.media.account.activity.ThirdLoginActivityMembersInjector;
import com.cv.media.m.account.adapter.AccountPagerAdapter;
import com.cv.media.m.account.adapter.AreaCodeAdapter;
import com.cv.media.m.account.adapter.SessionListAdapter;
import com.cv.media.m.account.adapter.SubAccountAdapter;
import com.cv.media.m.account.adapter.ThirdLoginAdapter;
import com.cv.media.m.account.adapter.ThirdTypeSpinnerAdapter;
import com.cv.media.account.fragment.MeFragment;
import com.cv.media.account.fragment.MeFragmentFieldSetter;
import com.cv.media.account.fragment.RechargeCodeFragment;
import com.cv.media.account.fragment.RechargeFragmentFieldSetter;
import com.cv.media.m.account.modules.AccountDialogManagerProvider;
import com.cv.media.m.account.modules.AccountItemsProvider;
import com.cv.media.m.account.modules.BaseUrlProvider;
import com.cv.media.m.account.modules.BitmapDecoderProvider;
import com.cv.media.m.account.modules.FragmentManagerProvider;
import com.cv.media.m.account.modules.IdGroupsProvider;
import com.cv.media.m.account.modules.LayoutManagerProvider;
import com.cv.media.m.account.modules.LoginObserverProvider;
import com.cv.media.m.account.modules.NewToMfcTipsProvider;
import com.cv.media.m.account.modules.RegisterTermsProvider;
import com.cv.media.m.account.modules.RequestOptionsProvider;
import com.cv.media.m.account.modules.TipItemsProvider;
import com.cv.media.m.account.modules.TipsTermsProvider;
import com.cv.media.m.account.modules.ViewModelProviderFactory;
import com.cv.media.m.account.observer.PrivacyPolicyClickListener;
import com.cv.media.m.account.observer.RegisterClickListener;
import com.cv.media.m.account.observer.TermsOfUseClickListener;
import com.cv.media.profile.ui.MenuAdapter;
import com.cv.media.profile.fragment.CacheFragment;
import com.cv.media.profile.fragment.FavoriteFragment;
import com.cv.media.profile.fragment.HistoryFragment;
import com.cv.media.profile.fragment.ProfileAlbumFragmentMembersInjector;
import com.cv.media.profile.fragment.WatchListFragment;
import com.cv.media.m.profile.providers.ItemDecorationFactory;
import com.cv.media.m.profile.providers.LinearLayoutManagerFactory;
import com.cv.media.m.profile.providers.TvLayoutManagerFactory;
import com.cv.media.m.settings.fragment.ContactFragment;
import com.cv.media.m.settings.fragment.ContactFragmentFieldSetter;
import app.settings.ui.ContactListAdapter;
import settings.di.GridLayoutManagerFactory;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Root component: through AppComponentBase it injects the application and hands out
 * activity-retained builders.
 */
public final class AppComponent extends AppComponentBase {
  /**
   * Holds no state; two build() calls give two separate graphs, each with its own cached values.
   */
  public static final class Builder {
    private Builder() {}

    @Deprecated
    public Builder appModule(dagger.hilt.android.internal.modules.ApplicationContextModule appModule) {
      dagger.internal.Preconditions.checkNotNull(appModule);
      return this;
    }

    public AppComponentBase build() {
      // The private constructor makes this the only way to obtain an AppComponent.
      return new AppComponent();
    }
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Stateless; every build() returns a new retained subcomponent that itself holds nothing, so all
   * per-activity state lives in the activity components below.
   */
  private final class ComponentBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
    @Override
    public ActivitySubcomponentBase build() {
      return new ActivitySubcomponentBuilder();
    }
  }

  /**
   * Opens the activity level; each call to activityComponentBuilder() gives a separate builder, so no activity is shared
   * between builders.
   */
  private final class ActivitySubcomponentBuilder extends ActivitySubcomponentBase {
    @Override
    public dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityComponentBuilder();
    }

    /**
     * One builder per activity; a second activity(Activity) call replaces the activity set
     * earlier.
     */
    private final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
      private Activity activity;

      @Override
      public ActivityComponentBuilder activity(Activity activity) {
        // The null check runs at set time, so a null activity fails here rather than later in build().
        this.activity = dagger.internal.Preconditions.checkNotNull(activity);
        return this;
      }

      @Override
      public ActivityComponentBase build() {
        // Fails if activity(Activity) was never called, so build() cannot build a component without an
        // activity.
        dagger.internal.Preconditions.checkBuilderRequirement(activity, Activity.class);
        // The component keeps this activity for its whole life, and every provider and fragment
        // component below reads it.
        return new ActivityComponent(activity);
      }
    }

    /**
     * Holds only the Activity; each private provider below builds a new object on every call, so
     * two injection sites never share an instance unless it comes from the root's cached values.
     */
    private final class ActivityComponent extends ActivityComponentBase {
      private final Activity activity;

      /**
       * Used only by accountPagerAdapter().
       */
      private FragmentManager fragmentManager() {
        return FragmentManagerProvider.provideFragmentManager(activity);
      }

      private LinearLayoutManager layoutManager() {
        return LayoutManagerProvider.provideLayoutManager(activity);
      }

      /**
       * Called once per injection, so ActivateActivity, LoginActivity, SessionLimitActivity,
       * SubAccountActivity and ThirdLoginActivity each receive their own observer.
       */
      private Observer<Resource> loginObserver() {
        return LoginObserverProvider.provideLoginObserver(activity);
      }

      /**
       * This provider and the two below serve only the album fragments in the fragment component.
       */
      private LinearLayoutManager profileLayoutManager() {
        return LinearLayoutManagerFactory.provideLinearLayoutManager(activity);
      }

      private androidx.recyclerview.widget.RecyclerView.ItemDecoration itemDecoration() {
        return ItemDecorationFactory.provideItemDecoration(activity);
      }

      private LinearLayoutManagerTV tvLayoutManager() {
        return TvLayoutManagerFactory.provideTvLayoutManager(activity);
      }

      /**
       * Builds a fresh RegisterClickListener on each call, so the listener inside this content is
       * a different object from the one injectLoginActivity passes to injectLoginListener.
       */
      private HighlightContent newUserTips() {
        return NewToMfcTipsProvider.provideNewToMfcTips(registerClickListener());
      }

      /**
       * Tip items come from TipItemsProvider without any activity input; only the adapter itself
       * receives the activity.
       */
      private SessionListAdapter sessionListAdapter() {
        return new SessionListAdapter(activity, TipItemsProvider.provideTipItems());
      }

      private SubAccountAdapter subAccountAdapter() {
        return new SubAccountAdapter(activity);
      }

      /**
       * Each call makes new terms-of-use and privacy-policy listeners, and both carry the same
       * cached string from getUserToken().
       */
      private HighlightContent registerTerms() {
        return RegisterTermsProvider.provideRegisterTerms(termsOfUseClickListener(), privacyPolicyClickListener());
      }

      /**
       * Shares the root's request options with areaCodeAdapter(); whichever of them runs first
       * triggers creation of those options and of the bitmap transformation they are built from.
       */
      private ThirdLoginAdapter thirdLoginAdapter() {
        return new ThirdLoginAdapter(activity, getRequestOptions());
      }

      private ThirdTypeSpinnerAdapter thirdTypeSpinnerAdapter() {
        return new ThirdTypeSpinnerAdapter(activity);
      }

      /**
       * Same listener wiring as registerTerms(), passed to TipsTermsProvider instead; it is used
       * only by MeFragment.
       */
      private HighlightContent tipsTerms() {
        return TipsTermsProvider.provideTipsTerms(termsOfUseClickListener(), privacyPolicyClickListener());
      }

      private PrivacyPolicyClickListener privacyPolicyClickListener() {
        // The token string is fixed by the first call from any activity and stays the same for the
        // root component's lifetime.
        return new PrivacyPolicyClickListener(activity, getUserToken());
      }

      private RegisterClickListener registerClickListener() {
        return new RegisterClickListener(activity);
      }

      private TermsOfUseClickListener termsOfUseClickListener() {
        return new TermsOfUseClickListener(activity, getUserToken());
      }

      /**
       * A new ViewModelProvider on each call: MeFragment, RechargeCodeFragment and the four album
       * fragments each get their own.
       */
      private ViewModelProvider viewModelProvider() {
        return ViewModelProviderFactory.provideViewModelProvider(activity);
      }

      private ActivateActivity injectActivateActivity(ActivateActivity instance) {
        ActivateActivityMembersInjector.injectObserver(instance, loginObserver());
        return instance;
      }

      private AvatarListActivity injectAvatarListActivity(AvatarListActivity instance) {
        // Avatar groups come from IdGroupsProvider without any activity input.
        AvatarListActivityMembersInjector.injectAvatarGroups(instance, IdGroupsProvider.provideIdGroups());
        return instance;
      }

      private BindActivity injectBindActivity(BindActivity instance) {
        BindActivityMembersInjector.injectSpinnerAdapter(instance, areaCodeAdapter());
        // The new-user tips content is what fills the account-types field here.
        BindActivityMembersInjector.injectAccountTypes(instance, newUserTips());
        return instance;
      }

      private LoginActivity injectLoginActivity(LoginActivity instance) {
        // Each setter receives an object built at this point. The area code and third-login
        // adapters both reuse the cached request options, and the first of them to run creates
        // those options.
        LoginActivityFieldSetters.injectLoginPresenter(instance, areaCodeAdapter());
        LoginActivityFieldSetters.injectLoginAdapter(instance, thirdLoginAdapter());
        LoginActivityFieldSetters.injectLayoutManager(instance, layoutManager());
        LoginActivityFieldSetters.injectLoginObserver(instance, loginObserver());
        LoginActivityFieldSetters.injectAccountState(instance, newUserTips());
        LoginActivityFieldSetters.injectLoginListener(instance, registerClickListener());
        return instance;
      }

      private PersonalActivity injectPersonalActivity(PersonalActivity instance) {
        // The pager adapter comes from provideAccountDialogManager, which is built from the
        // activity and its fragment manager.
        PersonalActivityFieldSetters.injectPersonalPresenter(instance, accountPagerAdapter());
        return instance;
      }

      private RegisterActivity injectRegisterActivity(RegisterActivity instance) {
        RegisterActivityMembersInjector.injectAreaAdapter(instance, areaCodeAdapter());
        // The tip here is registerTerms(), built from the terms and privacy listeners, not the
        // register listener used by newUserTips().
        RegisterActivityMembersInjector.injectTip(instance, registerTerms());
        return instance;
      }

      private ResetPassActivity injectResetPassActivity(ResetPassActivity instance) {
        ResetPassActivityMembersInjector.injectAreaAdapter(instance, areaCodeAdapter());
        ResetPassActivityMembersInjector.injectTip(instance, newUserTips());
        return instance;
      }

      private SessionLimitActivity injectSessionLimitActivity(SessionLimitActivity instance) {
        // This layout manager, adapter and observer belong to this activity alone;
        // SubAccountActivity calls the same providers and gets separate objects.
        SessionLimitActivityMembersInjector.injectLayoutManager(instance, layoutManager());
        SessionLimitActivityMembersInjector.injectAdapter(instance, sessionListAdapter());
        SessionLimitActivityMembersInjector.injectObserver(instance, loginObserver());
        return instance;
      }

      private SubAccountActivity injectSubAccountActivity(SubAccountActivity instance) {
        SubAccountActivityMembersInjector.injectLayoutManager(instance, layoutManager());
        SubAccountActivityMembersInjector.injectAdapter(instance, subAccountAdapter());
        SubAccountActivityMembersInjector.injectObserver(instance, loginObserver());
        return instance;
      }

      private ThirdLoginActivity injectThirdLoginActivity(ThirdLoginActivity instance) {
        // areaCodeAdapter() reads the root's cached account list and request options; the other
        // three values are built from the activity alone.
        ThirdLoginActivityMembersInjector.injectAreaAdapter(instance, areaCodeAdapter());
        ThirdLoginActivityMembersInjector.injectTypeAdapter(instance, thirdTypeSpinnerAdapter());
        ThirdLoginActivityMembersInjector.injectObserver(instance, loginObserver());
        ThirdLoginActivityMembersInjector.injectHighlight(instance, newUserTips());
        return instance;
      }

      private AccountPagerAdapter accountPagerAdapter() {
        // The fragment manager is fetched again here, not shared with any other binding.
        return AccountDialogManagerProvider.provideAccountDialogManager(activity, fragmentManager());
      }

      private AreaCodeAdapter areaCodeAdapter() {
        // The account list and request options are root-level, so every AreaCodeAdapter, in any
        // activity, holds the same list object and the same options.
        return new AreaCodeAdapter(activity, getAccountList(), getRequestOptions());
      }

      private GridLayoutManager gridLayoutManager() {
        // Used only by ContactFragment through the fragment component.
        return GridLayoutManagerFactory.provideGridLayoutManager(activity);
      }

      private ActivityComponent(Activity activity) {
        // Reached only from ActivityComponentBuilder.build(), after the activity has passed both
        // builder checks.
        this.activity = activity;
      }

      /**
       * Each inject overload delegates to its injectX method; Java picks the overload by the
       * argument's static type.
       */
      @Override
      public void inject(ResetPassActivity activity) {
        injectResetPassActivity(activity);
      }

      @Override
      public void inject(SubAccountActivity activity) {
        injectSubAccountActivity(activity);
      }

      @Override
      public Set<ViewModelProvider.Factory> getActivityViewModelFactory() {
        // No view-model factories are contributed at activity level, so the result is an empty,
        // immutable set.
        return Collections.emptySet();
      }

      @Override
      public dagger.hilt.android.internal.builders.FragmentComponentBuilder fragmentComponentBuilder() {
        // A new fragment builder on each call; fragment components built from it read this
        // component's activity.
        return new FragmentComponentBuilder();
      }

      @Override
      public void inject(AvatarListActivity activity) {
        injectAvatarListActivity(activity);
      }

      @Override
      public void inject(RegisterActivity activity) {
        injectRegisterActivity(activity);
      }

      @Override
      public void inject(LoginActivity activity) {
        injectLoginActivity(activity);
      }

      @Override
      public void inject(BindActivity activity) {
        injectBindActivity(activity);
      }

      @Override
      public void inject(ThirdLoginActivity activity) {
        injectThirdLoginActivity(activity);
      }

      @Override
      public void inject(ActivateActivity activity) {
        injectActivateActivity(activity);
      }

      @Override
      public void inject(SessionLimitActivity activity) {
        injectSessionLimitActivity(activity);
      }

      @Override
      public void inject(PersonalActivity activity) {
        injectPersonalActivity(activity);
      }

      /**
       * RechargeActivity, QRCodeActivity, SetUpBoxActivity and DataSyncActivity have no members
       * bound here, so these overloads do nothing.
       */
      @Override
      public void inject(RechargeActivity activity) {
      }

      @Override
      public void inject(QRCodeActivity activity) {
      }

      @Override
      public void inject(SetUpBoxActivity activity) {
      }

      @Override
      public void inject(DataSyncActivity activity) {
      }

      /**
       * fragment(Fragment) must come before build(); a second call replaces the stored fragment.
       */
      private final class FragmentComponentBuilder implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {
        private Fragment fragment;

        @Override
        public FragmentComponentBase build() {
          // Like the activity builder, build() fails if fragment(Fragment) was not called first.
          dagger.internal.Preconditions.checkBuilderRequirement(fragment, Fragment.class);
          return new FragmentComponent(fragment);
        }

        @Override
        public FragmentComponentBuilder fragment(Fragment fragment) {
          this.fragment = dagger.internal.Preconditions.checkNotNull(fragment);
          return this;
        }
      }

      /**
       * As an inner class of ActivityComponent, it reaches that component's activity and providers
       * and keeps no state of its own.
       */
      private final class FragmentComponent extends FragmentComponentBase {
        private ContactListAdapter contactListAdapter() {
          // Built from the enclosing activity, not from the fragment.
          return new ContactListAdapter(activity);
        }

        private MenuAdapter menuAdapter() {
          return new MenuAdapter(activity);
        }

        /**
         * The same five setter calls, each fed a fresh object, appear in injectFavoriteFragment,
         * injectHistoryFragment and injectWatchListFragment; keep all four in step when changing
         * one.
         */
        private CacheFragment injectCacheFragment(CacheFragment instance) {
          ProfileAlbumFragmentMembersInjector.setTvLayoutManager(instance, tvLayoutManager());
          ProfileAlbumFragmentMembersInjector.setLayoutManager(instance, profileLayoutManager());
          ProfileAlbumFragmentMembersInjector.setItemDecoration(instance, itemDecoration());
          ProfileAlbumFragmentMembersInjector.setViewModelProvider(instance, viewModelProvider());
          ProfileAlbumFragmentMembersInjector.setPagingAdapter(instance, menuAdapter());
          return instance;
        }

        private ContactFragment injectContactFragment(ContactFragment instance) {
          // The grid layout manager and adapter are both created new for each injected
          // ContactFragment.
          ContactFragmentFieldSetter.setLayoutManager(instance, gridLayoutManager());
          ContactFragmentFieldSetter.setAdapter(instance, contactListAdapter());
          return instance;
        }

        private FavoriteFragment injectFavoriteFragment(FavoriteFragment instance) {
          ProfileAlbumFragmentMembersInjector.setTvLayoutManager(instance, tvLayoutManager());
          ProfileAlbumFragmentMembersInjector.setLayoutManager(instance, profileLayoutManager());
          ProfileAlbumFragmentMembersInjector.setItemDecoration(instance, itemDecoration());
          ProfileAlbumFragmentMembersInjector.setViewModelProvider(instance, viewModelProvider());
          ProfileAlbumFragmentMembersInjector.setPagingAdapter(instance, menuAdapter());
          return instance;
        }

        private HistoryFragment injectHistoryFragment(HistoryFragment instance) {
          ProfileAlbumFragmentMembersInjector.setTvLayoutManager(instance, tvLayoutManager());
          ProfileAlbumFragmentMembersInjector.setLayoutManager(instance, profileLayoutManager());
          ProfileAlbumFragmentMembersInjector.setItemDecoration(instance, itemDecoration());
          ProfileAlbumFragmentMembersInjector.setViewModelProvider(instance, viewModelProvider());
          ProfileAlbumFragmentMembersInjector.setPagingAdapter(instance, menuAdapter());
          return instance;
        }

        private MeFragment injectMeFragment(MeFragment instance) {
          MeFragmentFieldSetter.setViewModelProvider(instance, viewModelProvider());
          // The tips-terms content carries two listeners, both holding the root's cached
          // getUserToken() string.
          MeFragmentFieldSetter.setAccountInfo(instance, tipsTerms());
          return instance;
        }

        private RechargeCodeFragment injectRechargeCodeFragment(RechargeCodeFragment instance) {
          // RechargeCodeFragment receives only a view-model provider.
          RechargeFragmentFieldSetter.setViewModelProvider(instance, viewModelProvider());
          return instance;
        }

        private WatchListFragment injectWatchListFragment(WatchListFragment instance) {
          ProfileAlbumFragmentMembersInjector.setTvLayoutManager(instance, tvLayoutManager());
          ProfileAlbumFragmentMembersInjector.setLayoutManager(instance, profileLayoutManager());
          ProfileAlbumFragmentMembersInjector.setItemDecoration(instance, itemDecoration());
          ProfileAlbumFragmentMembersInjector.setViewModelProvider(instance, viewModelProvider());
          ProfileAlbumFragmentMembersInjector.setPagingAdapter(instance, menuAdapter());
          return instance;
        }

        /**
         * The builder has already checked the fragment for null; it is not stored, and no binding
         * here reads it.
         */
        private FragmentComponent(Fragment fragment) {
        }

        @Override
        public Set<ViewModelProvider.Factory> getFragmentViewModelFactory() {
          // No fragment-level view-model factories are contributed, so the result is an empty,
          // immutable set.
          return Collections.emptySet();
        }

        @Override
        public void inject(HistoryFragment fragment) {
          injectHistoryFragment(fragment);
        }

        @Override
        public void inject(FavoriteFragment fragment) {
          injectFavoriteFragment(fragment);
        }

        @Override
        public void inject(WatchListFragment fragment) {
          injectWatchListFragment(fragment);
        }

        @Override
        public void inject(CacheFragment fragment) {
          injectCacheFragment(fragment);
        }

        @Override
        public void inject(MeFragment fragment) {
          injectMeFragment(fragment);
        }

        @Override
        public void inject(ContactFragment fragment) {
          injectContactFragment(fragment);
        }

        @Override
        public void inject(RechargeCodeFragment fragment) {
          injectRechargeCodeFragment(fragment);
        }
      }
    }
  }

  // Application-scoped values, created lazily on first access.
  private volatile Object accountList = new dagger.internal.MemoizedSentinel();

  /**
   * Each field holds its own MemoizedSentinel until first access; volatile lets a thread reading
   * outside the lock see a stored value once it is published.
   */
  private volatile Object diskCache = new dagger.internal.MemoizedSentinel();

  private volatile Object requestOptions = new dagger.internal.MemoizedSentinel();

  private volatile Object userToken = new dagger.internal.MemoizedSentinel();

  /**
   * Private: instances come only from Builder.build().
   */
  private AppComponent() {
  }

  @Override
  public void injectApplication(MyApplication myApplication) {
  }

  @Override
  public dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ComponentBuilder();
  }

  /**
   * Double-checked locking: a read without the lock returns a value already stored; otherwise the
   * thread locks, re-reads the field, and only then calls the provider, so at most one thread
   * creates it. reentrantCheck stores the value, and throws if a recursive call from inside the
   * provider already stored a different one.
   */
  private com.bumptech.glide.load.resource.bitmap.BitmapTransformation getDiskCache() {
    Object local = diskCache;
    if (local instanceof dagger.internal.MemoizedSentinel) {
      // Locks the sentinel object, which is unique to this field, so the four cached values do not
      // contend for one lock.
      synchronized (local) {
        local = diskCache;
        if (local instanceof dagger.internal.MemoizedSentinel) {
          local = BitmapDecoderProvider.provideBitmapDecoder();
          diskCache = dagger.internal.DoubleCheck.reentrantCheck(diskCache, local);
        }
      }
    }
    // Once the value is stored, later calls return here without taking the lock.
    return (com.bumptech.glide.load.resource.bitmap.BitmapTransformation) local;
  }

  /**
   * Same locking scheme as getDiskCache(); the returned list is one shared object handed to every
   * AreaCodeAdapter.
   */
  private List<AccountItem> getAccountList() {
    Object local = accountList;
    if (local instanceof dagger.internal.MemoizedSentinel) {
      synchronized (local) {
        local = accountList;
        if (local instanceof dagger.internal.MemoizedSentinel) {
          local = AccountItemsProvider.provideAccountItems();
          accountList = dagger.internal.DoubleCheck.reentrantCheck(accountList, local);
        }
      }
    }
    return (List<AccountItem>) local;
  }

  /**
   * Creating the options calls getDiskCache() while this field's lock is held, so when both are
   * created together, the locks are taken in the order request options, then bitmap
   * transformation.
   */
  private com.bumptech.glide.request.RequestOptions getRequestOptions() {
    Object local = requestOptions;
    if (local instanceof dagger.internal.MemoizedSentinel) {
      synchronized (local) {
        local = requestOptions;
        if (local instanceof dagger.internal.MemoizedSentinel) {
          local = RequestOptionsProvider.provideRequestOptions(getDiskCache());
          requestOptions = dagger.internal.DoubleCheck.reentrantCheck(requestOptions, local);
        }
      }
    }
    return (com.bumptech.glide.request.RequestOptions) local;
  }

  /**
   * The cached string comes from BaseUrlProvider.provideBaseUrl() and is passed to both the terms
   * and privacy click listeners.
   */
  private String getUserToken() {
    Object local = userToken;
    if (local instanceof dagger.internal.MemoizedSentinel) {
      synchronized (local) {
        local = userToken;
        if (local instanceof dagger.internal.MemoizedSentinel) {
          local = BaseUrlProvider.provideBaseUrl();
          userToken = dagger.internal.DoubleCheck.reentrantCheck(userToken, local);
        }
      }
    }
    return (String) local;
  }
}
