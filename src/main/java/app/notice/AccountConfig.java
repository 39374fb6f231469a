/*
 * Gives read access to an account's credentials, API key, session id and expiry, region, host, id,
 * and login and enabled flags.
 */
package app.notice;

public interface AccountConfig {

    String getUserName();

    String getPassword();
    String getRegion();

    String getApiKey();


    String getSessionId();

    long getExpiryTime();

    boolean isLoggedIn();

    String getAccountId();

    String getHost();

    boolean isEnabled();
}
