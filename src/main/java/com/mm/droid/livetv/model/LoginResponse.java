/*
 * A response that adds new-user and email-status values, both defaulting to 0 and with no
 * accessors.
 */
package com.mm.droid.livetv.model;

public class LoginResponse extends BaseResponse {

    private int newUser = 0;
    private int emailStatus = 0;

}
