/*
 * Like Callable but declares no checked exception, so call returns T directly.
 */
package app.common.settings.callback;

/**
 * A callback that hands back a result to the code that invokes it.
 */
public interface ResultCallable<T> {
    T call();
}
