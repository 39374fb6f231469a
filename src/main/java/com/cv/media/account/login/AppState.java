/*
 * One-constant enum; new constants go after DEVICE so stored ordinal 0 keeps its meaning.
 */
package com.cv.media.account.login;

/**
 * Login method of the login settings; stored as the ordinal (DEVICE is 0).
 */
public enum AppState {
    DEVICE
}
