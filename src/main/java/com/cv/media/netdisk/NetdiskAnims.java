/*
 * Exposes the animation id root_breathing from R.anim; the class cannot be instantiated.
 */
package com.cv.media.netdisk;

/**
 * Ids of the animation resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class NetdiskAnims {

    private NetdiskAnims() {
    }

    public static final int root_breathing = R.anim.root_breathing;
}
