/*
 * Response that adds an integer account status and a login id to the fields inherited from
 * BaseResponse; both stay unset until a setter or deserialisation fills them.
 */
package com.mm.droid.livetv.model;

public class AccountStatusResponse extends BaseResponse {

    private int accountStatus;
    private String loginId;

    public int getAccountStatus() {
        return accountStatus;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setAccountStatus(int accountStatus) {
        this.accountStatus = accountStatus;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }
}
