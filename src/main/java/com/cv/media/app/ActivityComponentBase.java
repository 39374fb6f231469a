/*
 * Collects, in one abstract type, every activity-level injector interface of the account screens,
 * together with Hilt's activity component, its view-model-factory entry point and its
 * fragment-builder entry point. The concrete activity component inside AppComponent extends this
 * type. An activity that casts its component to one of these interfaces therefore reaches that
 * component's inject() overloads and builders.
 */
package com.cv.media.app;

import com.cv.media.account.activity.ActivateActivityInjector;
import com.cv.media.account.activity.AvatarListActivityInjector;
import com.cv.media.account.activity.BindActivityInjector;
import com.cv.media.account.activity.DataSyncActivityInjector;
import com.cv.media.account.activity.LoginActivityInjector;
import com.cv.media.account.activity.PersonalActivityInjector;
import com.cv.media.account.activity.QRCodeActivityInjector;
import com.cv.media.account.activity.RechargeActivityComponent;
import com.cv.media.account.activity.RegisterActivityComponent;
import com.cv.media.account.activity.ResetPassActivityComponent;
import com.cv.media.account.activity.SessionLimitActivityComponent;
import com.cv.media.account.activity.SetUpBoxActivityComponent;
import com.cv.media.account.activity.SubAccountActivityComponent;
import com.cv.media.account.activity.ThirdLoginActivityComponent;

import dagger.hilt.android.components.ActivityComponent;

/**
 * Each injector interface added here obliges AppComponent's inner ActivityComponent to implement
 * the matching inject method.
 */
public abstract class ActivityComponentBase implements ActivateActivityInjector, AvatarListActivityInjector, BindActivityInjector, DataSyncActivityInjector, LoginActivityInjector, PersonalActivityInjector, QRCodeActivityInjector, RechargeActivityComponent, RegisterActivityComponent, ResetPassActivityComponent, SessionLimitActivityComponent, SetUpBoxActivityComponent, SubAccountActivityComponent, ThirdLoginActivityComponent, ActivityComponent, dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint,
        dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint, dagger.hilt.internal.GeneratedComponent {
}
