/*
 * Both helpers commit with commitAllowingStateLoss. They therefore do not throw once the activity
 * has saved its state, but the change can be lost if the activity is later restored.
 */
package com.cv.media.m.meta.core.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Puts the list fragment of the meta pages into its container.
 */
public final class VodFragmentUtils {

    private VodFragmentUtils() {
    }

    /** Adds the fragment to the container, unless it is already added. */
    public static void showFragment(FragmentManager fm, Fragment fragment, int containerId) {
        // Adding a fragment that is already added makes FragmentManager throw, so such calls
        // return early.
        if (fragment.isAdded()) {
            return;
        }
        fm.beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }

    /** Puts the fragment in place of whatever the container holds. */
    public static void replaceFragment(FragmentManager fm, Fragment fragment, int containerId) {
        fm.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }
}
