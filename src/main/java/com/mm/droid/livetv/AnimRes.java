/*
 * Re-exports animation resource ids as constants, so callers reach them through one class; the
 * private constructor prevents instances.
 */
package com.mm.droid.livetv;

/**
 * Ids of the animation resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class AnimRes {

    private AnimRes() {
    }

    public static final int arrow_shake = R.anim.arrow_shake;
    public static final int p_vod_anima = R.anim.p_vod_anima;
    public static final int shake = R.anim.shake;
}
