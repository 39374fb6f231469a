/*
 * A read-only response model with one int status, which stays 0 until it is filled.
 */
package core.common.sdk.business.network.response;

/**
 * Subtitle status of one title, as the subtitle status request returns it per meta id.
 */
public class SubtitleStatus {
    private int status;

    public int getStatus() {
        return status;
    }
}
