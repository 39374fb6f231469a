/*
 * Creates named Loggers, first installing a ConsoleLogSink when no sink is set yet.
 */
package app.log2;

public class LoggerFactory {

    public static Logger getLogger(String name) {
        if (Logger.getSink() == null) {
            Logger.setSink(new ConsoleLogSink());
        }
        return Logger.create(name);
    }
}
