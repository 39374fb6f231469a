/*
 * Implementers supply the base getters and getServerUrls. Each default method maps a request-side
 * name onto one of them, so overriding a base getter also changes what its alias returns.
 */
package app.feedback;

/**
 * The signed-in user and app facts that the feedback requests send. The feedback module supplies
 * the account-facing getters; the request-side names below read them.
 */
public interface FeedbackSession {

    String getToken();

    String getUserName();

    String getUserLevel();

    String getAppVersion();

    String getTimestamp();

    String getAccountId();

    String getLanguage();

    String getChannel();

    /**
     * Comma-separated feedback server urls, preferred first.
     */
    String getServerUrls();

    /**
     * The user id the servers take as "uid": the account's user name.
     */
    default String getUid() {
        return getUserName();
    }

    default String getAccountType() {
        return getUserLevel();
    }

    default String getDomainList() {
        // Returns the raw comma-separated string; splitting it is left to the caller.
        return getServerUrls();
    }

    default String getAppVerCode() {
        return getAppVersion();
    }

    default String getLang() {
        return getLanguage();
    }

    default String getReleaseId() {
        return getChannel();
    }

    default String getRequestTime() {
        // Passes the timestamp string through unchanged; no clock is read here.
        return getTimestamp();
    }
}
