/*
 * Receives each entry that Logger dispatches: its level, tag, message and optional throwable.
 */
package app.codec.logging;

public interface LogSink {
    public void log(int level, String tag, String message, Throwable t);
}
