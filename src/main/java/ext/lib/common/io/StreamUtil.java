package ext.lib.common.io;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closing that ignores null and failures.
 */
public class StreamUtil {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
