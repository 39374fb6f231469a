package common.log;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The logging helper's tag: a logger made without one names the class that logs. */
public class LoggerTest {
    @Test
    public void loggerWithoutTagNamesItsCaller() {
        String[] tags = new String[1];
        LogSink sink = Logger.getSink();
        Logger.setSink((level, tag, message, ex) -> tags[0] = tag);
        try {
            Logger.getLogger("").warn("no route");
        } finally {
            Logger.setSink(sink);
        }
        assertEquals("LoggerTest", tags[0]);
    }
}
