/*
 * Four outcome states a load can report, carried in Result.status.
 */
package app.config.model;

public enum LoadStatus {
    SUCCESS,
    ERROR,
    FAIL,
    WRONG
}
