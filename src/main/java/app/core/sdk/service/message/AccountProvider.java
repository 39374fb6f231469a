/*
 * A read-only account view that the message code pulls on demand. UserInfo.from copies six of
 * these getters: user id, token, account id, user type, expiry text and host. Neither UserInfo nor
 * AppSession reads the others.
 */
package app.core.sdk.service.message;

/**
 * The account data the message center reads; the message module registers one with
 * AppSession.setAccountProvider, and every getter is read at call time.
 */
public interface AccountProvider {
    String getUserId();

    String getToken();

    String getUserLevel();

    String getDeviceId();

    String getGroupId();

    String getRegionId();

    String getChannelId();

    long getRemainingDays();

    /** "TRIAL_USERS" or "PAID_USERS". */
    String getUserType();

    /** The service expiry time, as "yyyy-MM-dd HH:mm:ss". */
    String getArrivedTimeText();

    /** The message server hosts, separated by commas. */
    String getHost();

    String getAccountId();

    boolean isLoggedIn();
}
