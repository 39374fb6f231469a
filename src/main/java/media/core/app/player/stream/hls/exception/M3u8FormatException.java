/*
 * Checked exception, so a method that throws it must declare it or handle it.
 */
package media.core.app.player.stream.hls.exception;

/**
 * Thrown when a playlist line breaks the M3U8 layout.
 */
public class M3u8FormatException extends Exception {

    public M3u8FormatException(String message) {
        super(message);
    }
}
