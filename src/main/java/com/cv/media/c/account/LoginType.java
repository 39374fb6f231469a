/*
 * Six sign-in kinds. Their declaration order is their ordinal, so a new constant belongs at the
 * end.
 */
package com.cv.media.c.account;

/**
 * How an account signs in. The ordinal is stored in preferences and sent to the server as the
 * login type.
 */
public enum LoginType {
    DID_LOGIN, CARD_LOGIN, EMAIL_LOGIN, PHONE_LOGIN, TOKEN_LOGIN, CODE_LOGIN
}
