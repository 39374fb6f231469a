/*
 * Callback that receives each record Logger lets through: level, tag, text and throwable.
 */
package common.log;

public interface LogSink {

    void log(int level, String tag, String message, Throwable ex);

}
