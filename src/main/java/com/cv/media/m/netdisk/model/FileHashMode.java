/*
 * Two-value setting stored on CloudAccount as hashMode; that field is null until set.
 */
package com.cv.media.m.netdisk.model;

public enum FileHashMode {
    ORIGINAL,
    HASH,
}
