/*
 * Three plain event identifiers with no fields or behavior.
 */
package app.common.settings;

public enum EventType {
    PM_DOWN_PROGRESS_EVENT,
    PM_USER_CACHE_INSUFFICIENT_EVENT,
    ERROR_CODE_MPT_CLOUD_INFO_TOO_LONG_EVENT,
}
