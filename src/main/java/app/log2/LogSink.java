/*
 * Receives each record: level, tag, message and optional throwable.
 */
package app.log2;

public interface LogSink {

    public void log(int level, String tag, String msg, Throwable t);

}
