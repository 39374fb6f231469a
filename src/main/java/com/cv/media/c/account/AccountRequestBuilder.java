/*
 * Builds the query parameters of each account request as a string map. Every method creates a new
 * HashMap and fills only the keys of its own call, so the caller owns the result and may add to
 * it. Numbers and flags become text through String.valueOf, and the area key is left out when no
 * area is given.
 */
package com.cv.media.c.account;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the query maps of the account calls. Only the values of each call go in here; the
 * device, user and token params are added by the interceptors of the client.
 */
public class AccountRequestBuilder {
    /**
     * Created when the class loads; the private constructor keeps it the only instance.
     */
    private static final AccountRequestBuilder instance = new AccountRequestBuilder();

    public static AccountRequestBuilder getInstance() {
        return instance;
    }

    private AccountRequestBuilder() {
    }

    public Map<String, String> buildShareCodeInfo(String type) {
        Map<String, String> map = new HashMap<>();
        // HashMap keeps null values, so here and in the other builders a null argument becomes a
        // key mapped to null rather than a missing key.
        map.put("type", type);
        return map;
    }

    public Map<String, String> buildBindingInfo(String activationNumber) {
        Map<String, String> map = new HashMap<>();
        map.put("activationNumber", activationNumber);
        return map;
    }

    public Map<String, String> buildAccountDetail(String serialNumber) {
        Map<String, String> map = new HashMap<>();
        map.put("serialNumber", serialNumber);
        return map;
    }

    public Map<String, String> buildSubAccounts(String accountId, String token, String id) {
        Map<String, String> map = new HashMap<>();
        map.put("accountId", accountId);
        map.put("token", token);
        map.put("id", id);
        return map;
    }

    public Map<String, String> buildCheckSubscription(String areaId, String loginId, String type, String accessToken) {
        Map<String, String> map = new HashMap<>();
        // the area is only sent for phone accounts; the e-mail tab passes none
        if (areaId != null) {
            map.put("areaId", areaId);
        }
        map.put("loginId", loginId);
        map.put("type", type);
        map.put("accessToken", accessToken);
        return map;
    }

    public Map<String, String> buildBindAccount(String loginId, String password, String accountName, int accountType) {
        Map<String, String> map = new HashMap<>();
        map.put("loginId", loginId);
        map.put("password", password);
        map.put("accountName", accountName);
        // accountType is sent as its decimal text, for example 2 becomes "2".
        map.put("accountType", String.valueOf(accountType));
        return map;
    }

    public Map<String, String> buildVerifyCode(String code) {
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        return map;
    }

    public Map<String, String> buildRegister(String loginId, String password, String verificationCode, String areaId) {
        Map<String, String> map = new HashMap<>();
        // the area is only sent for phone accounts
        if (areaId != null && !areaId.isEmpty()) {
            map.put("areaId", areaId);
        }
        map.put("loginId", loginId);
        map.put("password", password);
        map.put("verificationCode", verificationCode);
        return map;
    }

    public Map<String, String> buildResetPassword(String loginId, String password, String verificationCode) {
        Map<String, String> map = new HashMap<>();
        map.put("loginId", loginId);
        map.put("password", password);
        map.put("verificationCode", verificationCode);
        return map;
    }

    public Map<String, String> buildTokenLogin(String accessKey, long subAccountId, String extraInfo) {
        Map<String, String> map = new HashMap<>();
        map.put("accessKey", accessKey);
        // subAccountId 42 is sent as "42"; a negative id keeps its minus sign.
        map.put("subAccountId", String.valueOf(subAccountId));
        map.put("extraInfo", extraInfo);
        return map;
    }

    public Map<String, String> buildPasswordLogin(String loginId, String password, int loginType) {
        Map<String, String> map = new HashMap<>();
        map.put("loginId", loginId);
        map.put("password", password);
        map.put("loginType", String.valueOf(loginType));
        return map;
    }

    public Map<String, String> buildRecordByType(String type, boolean login) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        // Sent as the text "true" or "false".
        map.put("login", String.valueOf(login));
        return map;
    }

    public Map<String, String> buildAuthToken(String account, String password, String bType, String loginKey) {
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("password", password);
        map.put("bType", bType);
        map.put("loginKey", loginKey);
        return map;
    }

    public Map<String, String> buildUnbindAccount(String userId) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        return map;
    }

    public Map<String, String> buildCurrentUser() {
        // Returns a new empty map each time rather than a shared one, so a caller that adds to it
        // affects only its own request.
        return new HashMap<>();
    }

    public Map<String, String> buildQueryByIdAndType(String sessions, long accountId, int accountType) {
        Map<String, String> map = new HashMap<>();
        map.put("sessions", sessions);
        // accountId is sent as decimal text, the same way as accountType.
        map.put("accountId", String.valueOf(accountId));
        map.put("accountType", String.valueOf(accountType));
        return map;
    }
}
