/*
 * Holds user name and email with getters only; no constructor or setter assigns them, so a new
 * instance returns null from both.
 */
package com.cv.media.account.login;

import java.io.Serializable;

/**
 * The named account (user name and email) bound to the user, if any.
 */
public class UserAccount implements Serializable {
    private String userName;
    private String email;

    public String getUserName() {
        return userName;
    }

    public String getEmail() {
        return email;
    }
}
