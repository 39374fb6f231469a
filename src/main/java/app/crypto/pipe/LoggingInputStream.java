/*
 * Wraps an input stream so that reads pass straight through, while close writes one error-level
 * log line and does nothing else.
 */
package app.crypto.pipe;

import java.io.FilterInputStream;
import java.io.InputStream;

import app.log2.Logger;
import app.log2.LoggerFactory;

public class LoggingInputStream extends FilterInputStream {

    private static Logger log = LoggerFactory.getLogger(LoggingInputStream.class.getSimpleName());


    public LoggingInputStream(InputStream in) {
        super(in);
    }

    // Only logs; the wrapped stream is left open.
    @Override
    public void close() {
        log.error("proxy close......");
    }
}
