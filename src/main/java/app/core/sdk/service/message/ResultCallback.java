/*
 * AppSession passes onNext the mapped result and passes onError any failure of the request or the
 * mapping.
 */
package app.core.sdk.service.message;

/**
 * Result of one message center query, delivered on the main thread.
 */
public abstract class ResultCallback<T> {

    public abstract void onNext(T result);

    public abstract void onError(Throwable e);
}
