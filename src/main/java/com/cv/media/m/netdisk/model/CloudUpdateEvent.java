/*
 * Kinds of cloud account update; AccountPresenter posts SINGLE_UPDATE_COMPLETED after one account
 * refreshes.
 */
package com.cv.media.m.netdisk.model;

public enum CloudUpdateEvent {
    UPDATE_COMPLETED,
    SINGLE_UPDATE_COMPLETED,
    HAS_STARTED,
    START,
    LOCKED,
    REFRESHING,
    FAILED,
}
