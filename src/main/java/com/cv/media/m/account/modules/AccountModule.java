/*
 * Static factories for the account screens. They cast the given Context to FragmentActivity or
 * Activity to get a fragment manager, a login observer and an activity-scoped ViewModelProvider.
 * They also build a horizontal LinearLayoutManager and a fixed set of id groups, and assemble
 * HighlightContent objects that pair a content string resource with highlighted sub-strings tied
 * to click listeners. Device and account lists come from the AccountManager singleton, and the
 * provider classes in this package wrap these methods with a non-null check.
 */
package com.cv.media.m.account.modules;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cv.media.account.login.HighlightContent;
import com.cv.media.account.login.Resource;
import com.cv.media.account.login.SubAccount;
import com.cv.media.account.session.AccountManager;
import com.cv.media.account.AccountStringIds;
import com.cv.media.m.account.adapter.AccountPagerAdapter;
import com.cv.media.m.account.observer.LoginObserver;
import com.cv.media.m.account.observer.PrivacyPolicyClickListener;
import com.cv.media.m.account.observer.RegisterClickListener;
import com.cv.media.m.account.observer.TermsOfUseClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AccountModule {

    public static FragmentManager getFragmentManager(Context context) {
        // Throws ClassCastException unless the context is a FragmentActivity; an application
        // context fails here.
        FragmentActivity activity = (FragmentActivity) context;
        return activity.getSupportFragmentManager();
    }

    public static AccountPagerAdapter createAccountDialogManager(Context context, FragmentManager manager) {
        return new AccountPagerAdapter(manager);
    }

    public static List<List<Long>> createIdGroups() {
        // Four groups of sizes 4, 4, 6 and 4, built fresh on each call; the inner lists come from
        // Arrays.asList, so they are fixed-size.
        List<List<Long>> idGroups = new ArrayList<>();
        idGroups.add(Arrays.asList(101L, 102L, 103L, 104L));
        idGroups.add(Arrays.asList(201L, 202L, 203L, 204L));
        idGroups.add(Arrays.asList(301L, 302L, 303L, 304L, 305L, 306L));
        idGroups.add(Arrays.asList(401L, 402L, 403L, 404L));
        return idGroups;
    }

    public static LinearLayoutManager createLayoutManager(Context context) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // 0 is LinearLayoutManager.HORIZONTAL, so items are laid out in a row.
        layoutManager.setOrientation(0);
        return layoutManager;
    }

    public static Observer<Resource> createLoginObserver(Context context) {
        // Requires an Activity context, or the cast throws ClassCastException.
        return new LoginObserver((Activity) context);
    }

    public static HighlightContent createNewToMfcTips(RegisterClickListener registerClick) {
        HighlightContent highlights = new HighlightContent();
        // One content string with a single highlight, and that highlight's clicks go to
        // registerClick.
        highlights.setContentId(AccountStringIds.account_login_new_to_mfc);
        highlights.addHighLight(AccountStringIds.account_login_new_to_mfc_highlight,
                registerClick);
        return highlights;
    }

    public static List<SubAccount> getTipItems() {
        return AccountManager.getInstance().getDeviceList();
    }

    public static HighlightContent createRegisterTerms(TermsOfUseClickListener termOfUseClick,
                                                PrivacyPolicyClickListener policyClick) {
        HighlightContent registerTerms = new HighlightContent();
        // Two highlights on one content string: terms of use first, then privacy policy, each with
        // its own listener.
        registerTerms.setContentId(AccountStringIds.account_register_terms_and_policy_new);
        registerTerms.addHighLight(AccountStringIds.account_register_terms_of_use,
                termOfUseClick);
        registerTerms.addHighLight(AccountStringIds.account_register_privacy_policy,
                policyClick);
        return registerTerms;
    }

    public static HighlightContent createTipsTerms(TermsOfUseClickListener termOfUseClick,
                                            PrivacyPolicyClickListener policyClick) {
        HighlightContent registerTerms = new HighlightContent();
        // Same highlights and listeners as createRegisterTerms; only the content string differs.
        registerTerms.setContentId(AccountStringIds.account_tips_terms_and_policy);
        registerTerms.addHighLight(AccountStringIds.account_register_terms_of_use,
                termOfUseClick);
        registerTerms.addHighLight(AccountStringIds.account_register_privacy_policy,
                policyClick);
        return registerTerms;
    }

    public static ViewModelProvider createViewModelProvider(Context context) {
        // Scoped to the activity's ViewModelStore, so everything using this provider in the same
        // activity gets the same view-model instances.
        return new ViewModelProvider((FragmentActivity) context);
    }
}
