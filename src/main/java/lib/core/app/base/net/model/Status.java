/*
 * Three plain constants with no fields or methods of their own.
 */
package lib.core.app.base.net.model;

/**
 * State of a request result (see Resource).
 */
public enum Status {
    SUCCESS, ERROR, LOADING
}
