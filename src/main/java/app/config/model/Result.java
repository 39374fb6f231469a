/*
 * Holds a LoadStatus together with optional data and an optional error; all three fields are final
 * and set only by the constructor.
 */
package app.config.model;

public class Result<T> {

    public final LoadStatus status;
    public final T data;
    public final Throwable error;

    public Result(LoadStatus status, T data, Throwable error) {
        this.status = status;
        this.data = data;
        this.error = error;
    }
}
