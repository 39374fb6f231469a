/*
 * A read-only contract with no state of its own. Only getImageHosts has a body, which returns the
 * image url prefix unchanged, so an implementer overrides it only when it has more hosts to offer.
 */
package app.notice;

/**
 * The signed-in account as the notice requests see it, read at the time of each request, so a
 * later login is seen.
 */
public interface UserInfo {

    String getToken();

    String getUid();

    String getAccountId();

    String getAccountType();

    long getVendorId();

    /** The user group the notice list is asked for. */
    String getUserGroup();

    boolean isTrialUser();

    boolean isExpired();

    /** Comma-separated hosts of the notice requests, preferred first. */
    String getHost();

    /** The url prefix the notice images are fetched under. */
    String getImageUrlPrefix();

    /** Comma-separated hosts of the notice images: here the one image url prefix. */
    default String getImageHosts() {
        return getImageUrlPrefix();
    }
}
