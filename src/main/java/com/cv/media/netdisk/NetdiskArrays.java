/*
 * Exposes the array id cloud_site_list from R.array; the items are read from resources, not held
 * here.
 */
package com.cv.media.netdisk;

/**
 * Ids of the array resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class NetdiskArrays {

    private NetdiskArrays() {
    }

    public static final int cloud_site_list = R.array.cloud_site_list;
}
