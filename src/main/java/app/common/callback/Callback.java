/*
 * Generic one-argument callback with no return value; T is the type passed in.
 */
package app.common.callback;

/**
 * A callback that takes one value. The engines, players and subtitle views pass these to each
 * other, so they share this one type.
 */
public interface Callback<T> {
    void call(T data);
}
