/*
 * Provider constants for cloud storage, with no fields or methods beyond those every Java enum
 * has.
 */
package com.cv.media.m.netdisk.model;

public enum CloudProvider {
    MEGA,
    REDBOXES,
    GOOGLE_DRIVE,
    DROPBOX,
    MEDIAFIRE,
    AMAZON_DRIVE,
    PCLOUD,
    HUBIC,
}
