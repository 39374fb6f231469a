/*
 * Nothing in the class assigns countryCode, so a freshly constructed instance returns null.
 */
package com.cv.media.account.login;

import java.io.Serializable;

/**
 * Location of the user as the server reports it with the user info.
 */
public class Location implements Serializable {
    private String countryCode;

    public String getCountryCode() {
        return countryCode;
    }
}
