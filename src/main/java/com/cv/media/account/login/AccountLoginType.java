/*
 * Names the two login kinds the module distinguishes: device and account.
 */
package com.cv.media.account.login;

public enum AccountLoginType {
    DEVICE,
    ACCOUNT
}
