/*
 * Keeps one of two launcher components enabled and the other disabled, depending on whether the
 * current account's trial flag equals 1. It writes to PackageManager only when a component's
 * stored state differs from the target.
 */
package com.cv.media.account.util;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.cv.media.account.session.AccountManager;
import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.cv.media.lib.common_utils.lazy.LazyValue;

/**
 * Switches between the normal and the free trial launcher component depending on the account's
 * trial state
 */
public class TrialComponentToggler {

    private static final LazyValue<TrialComponentToggler> instance = new LazyValue<TrialComponentToggler>() {
        @Override
        protected TrialComponentToggler createValue() {
            return new TrialComponentToggler();
        }
    };

    public static TrialComponentToggler getInstance() {
        return instance.get();
    }

    /**
     * Enables the launcher component matching the trial state and disables the other one
     */
    public void updateComponentStates() {

        try {
            // Only a trial value of exactly 1 counts as trial; any other value selects the normal
            // component.
            boolean isTrial = AccountManager.getInstance().getAccountInfo().getTrial() == 1;

            int state;
            PackageManager pm = AppContextHolder.getContext().getPackageManager();
            // reset normal launcher component
            ComponentName normalComponent = new ComponentName(AppContextHolder.getContext(), "com.valor.mfc.droid.tvapp.normal");
            state = isTrial ? PackageManager.COMPONENT_ENABLED_STATE_DISABLED : PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
            // A component the app never set reports COMPONENT_ENABLED_STATE_DEFAULT, which differs
            // from both targets, so the first run writes both states explicitly. DONT_KILL_APP
            // keeps the running process alive.
            if (pm.getComponentEnabledSetting(normalComponent) != state) {
                pm.setComponentEnabledSetting(normalComponent, state, PackageManager.DONT_KILL_APP);
            }

            // reset trial launcher component
            ComponentName trialComponent = new ComponentName(AppContextHolder.getContext(), "com.valor.mfc.droid.tvapp.freetrial");
            state = isTrial ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
            int componentEnableSettin = pm.getComponentEnabledSetting(trialComponent);
            if (componentEnableSettin != state) {
                pm.setComponentEnabledSetting(trialComponent, state, PackageManager.DONT_KILL_APP);
            }
        } catch (Throwable t) {
            // Any failure, such as missing account info or an unknown component name, is only
            // printed. If it happens after the normal component was updated, the trial component
            // keeps its old state.
            t.printStackTrace();
        }
    }

    private TrialComponentToggler() {

    }
}
