/*
 * Enumerates four account actions; the constants carry no data of their own.
 */
package com.cv.media.account.login;

public enum AccountAction {
    ACCOUNT_LOGIN, // 根据用户账号进行登录
    ACCOUNT_LOGOUT, // 根据用户账号进行登出
    DID_LOGIN_MOBILE,
    DID_BIND_ACCOUNT;
}
