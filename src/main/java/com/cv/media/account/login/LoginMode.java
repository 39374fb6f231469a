/*
 * One-constant enum; adding a constant before DEVICE would change what stored ordinal 0 means.
 */
package com.cv.media.account.login;

/**
 * How the user signs in; stored as the ordinal (DEVICE is 0).
 */
public enum LoginMode {
    DEVICE
}
