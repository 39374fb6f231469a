/*
 * Holds three public Boolean flags, each null until assigned.
 */
package com.cv.media.account.login;

public class LoginDisplayFlags {

    public Boolean showShareCode;
    public Boolean showQuickMode;
    public Boolean showOnline;

}
