/*
 * Account refresh states, stored in CloudAccountInfo by name as plain strings.
 */
package app.cloud.model;

public enum RefreshStatus {
    INIT_REG,
    LOGIN_FAILED,
    LOGIN_SUCCESS,
    REFRESHING,
    REFRESH_FAILED,
    REFRESH_SUCCESS,
    WAIT_FOR_REFRESH,
    NOT_REG,
    PASSWORD_INVALID,
    EXPIRED
}
