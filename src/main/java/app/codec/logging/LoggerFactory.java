/*
 * Returns a Logger for a tag and first installs a ConsoleLogSink as the shared sink if none is
 * set.
 */
package app.codec.logging;

public class LoggerFactory {

    public static Logger getLogger(String tag ) {

        if (Logger.getSink() == null) {
            Logger.setSink(new ConsoleLogSink());
        }
        return Logger.forTag(tag);
    }
}
