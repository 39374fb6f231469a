/*
 * Holds one animation id as a static constant; the private constructor means it is only read
 * through the class, never instantiated.
 */
package com.cv.media.home;

/**
 * Ids of the animation resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class AnimRes {

    private AnimRes() {
    }

    public static final int home_breathing = R.anim.home_breathing;
}
