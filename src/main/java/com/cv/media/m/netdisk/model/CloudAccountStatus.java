/*
 * Lifecycle states of a cloud account; AccountPresenter blocks refresh and removal in DISABLE and
 * resets to NORMAL after a failed removal.
 */
package com.cv.media.m.netdisk.model;

public enum CloudAccountStatus {
    CHECK_PENDING,
    CHECK_FAILED,
    INIT_PENDING,
    NORMAL,
    DISABLE,
    DISABLE_PENDING,
    DELETE_PENDING,
    EXPIRED,
    REFRESHING,
}
