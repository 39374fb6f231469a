/*
 * Implementers supply the ten abstract getters. Each default method returns one of them under the
 * name the request code uses, so the two names always give the same value unless an implementer
 * overrides the default.
 */
package app.core.sdk.feature.user;

/**
 * The signed-in account and app facts that the settings requests send. The settings module
 * supplies the account-facing getters; the request-side names below read them.
 */
public interface AccountInfo {

    String getAccountId();

    String getCountry();

    String getAccessToken();

    String getAccountType();

    String getLanguage();

    String getVersionCode();

    String getTimestamp();

    String getAppType();

    /**
     * Comma-separated feedback server urls, preferred first.
     */
    String getFeedbackUrl();

    /**
     * Comma-separated auth server urls, preferred first.
     */
    String getAuthUrl();

    /**
     * The user id the servers take as "uid": this session knows the account only by its id.
     */
    default String getUid() {
        return getAccountId();
    }

    default String getToken() {
        return getAccessToken();
    }

    default String getAppVerCode() {
        return getVersionCode();
    }

    default String getReleaseId() {
        return getAppType();
    }

    default String getRequestTime() {
        return getTimestamp();
    }

    /**
     * The hosts the log upload goes to (the upload filter's host list).
     */
    default String getExcludedUrls() {
        // The same comma-separated list as getFeedbackUrl, with the preferred host first.
        return getFeedbackUrl();
    }

    /**
     * The hosts the screen-lock requests go to.
     */
    default String getIncludedUrls() {
        // The same comma-separated list as getAuthUrl, with the preferred host first.
        return getAuthUrl();
    }
}
