/*
 * Lists the expiry states used for filtering, with ALL beside VALID, EXPIRED and TO_BE_EXPIRED.
 */
package app.filter;

public enum ExpiryStatus {
    ALL,
    VALID,
    EXPIRED,
    TO_BE_EXPIRED
}
