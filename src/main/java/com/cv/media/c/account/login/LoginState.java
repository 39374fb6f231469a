/*
 * Plain constants with no data; callers choose the page action by comparing against them.
 */
package com.cv.media.c.account.login;

/**
 * What the personal page offers for the current account: log in, bind the device account, log in
 * from a phone, or log out.
 */
public enum LoginState {
    ACCOUNT_LOGIN, DID_BIND_ACCOUNT, DID_LOGIN_MOBILE, ACCOUNT_LOGOUT
}
