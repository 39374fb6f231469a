/*
 * An IOException for download errors that can carry a download session id; the id stays 0 unless
 * the (sessionId, errorMessage) constructor is used.
 */
package app.download.mrt;

import java.io.IOException;

public class DownloadException extends IOException {
    private long downloadSessionId;

    public DownloadException(){

    }

    public long getDownloadSessionId(){
        return downloadSessionId;
    }

    public DownloadException(long sessionId, String errorMessage) {
        super(errorMessage);
        this.downloadSessionId = sessionId;
    }

    public DownloadException(String message, Throwable cause) {
        super(message, cause);
    }

    public DownloadException(Throwable cause) {
        super(cause);
    }
}
