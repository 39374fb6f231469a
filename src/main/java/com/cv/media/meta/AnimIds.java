/*
 * Exposes the one animation id list_breathing, read from R.anim.
 */
package com.cv.media.meta;

/**
 * Ids of the animation resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class AnimIds {

    private AnimIds() {
    }

    public static final int list_breathing = R.anim.list_breathing;
}
