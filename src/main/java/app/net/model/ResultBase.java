/*
 * Adds one typed result on top of PageStatus; getResult returns it, or null when it is absent.
 */
package app.net.model;

/**
 * Response carrying a single result next to the paging and status fields; the result stays null
 * until it is set.
 */
public class ResultBase<T> extends PageStatus {
    protected T result;

    public T getResult() {
        return result;
    }
}
