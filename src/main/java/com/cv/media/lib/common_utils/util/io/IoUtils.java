/*
 * Named forms of StreamUtils.close for input and output streams.
 */
package com.cv.media.lib.common_utils.util.io;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Quiet closing of streams; see {@link StreamUtils}.
 */
public class IoUtils {

    public static void closeInput(InputStream in) {
        // A null stream and a failing close are both ignored by StreamUtils.close.
        StreamUtils.close(in);
    }

    public static void closeOutput(OutputStream out) {
        StreamUtils.close(out);
    }
}
