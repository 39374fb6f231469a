/*
 * Three states for a result: success, error and loading.
 */
package app.net.model;

public enum ResultCode {

    SUCCESS,
    ERROR,
    LOADING
}
