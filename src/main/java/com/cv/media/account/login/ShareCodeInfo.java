/*
 * Nothing in the class assigns language, so getLanguage returns null unless the field is filled
 * from outside.
 */
package com.cv.media.account.login;

import java.io.Serializable;

/**
 * Share code text for one language, as the server lists it.
 */
public class ShareCodeInfo implements Serializable {
    private String language;

    public String getLanguage() {
        return language;
    }
}
