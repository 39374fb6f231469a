/*
 * Immutable value for one volume. Every field is final and set once by the constructor, so no
 * caller can change a volume that another caller holds.
 */
package com.cv.media.m.netdisk.model;

/**
 * A mounted storage volume found on the device.
 */
public class StorageVolume {

    /** Mount path of the volume. */
    public final String path;
    public final boolean primary;
    public final boolean removable;
    public final long size;

    public StorageVolume(String path, boolean primary, boolean removable, long size) {
        this.path = path;
        this.primary = primary;
        this.removable = removable;
        this.size = size;
    }
}
