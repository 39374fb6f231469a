/*
 * Carries an HTTP error status code and text alongside the usual IOException message, so callers
 * catching IOException can check for it and read the code.
 */
package app.stream.proxy;

import java.io.IOException;

/**
 * A source answered the proxy's request with an HTTP error status.
 */
public class HttpException extends IOException {

    /**
     * Stored as given; the constructor does not check its range.
     */
    private final int retCode;
    private final String retMsg;

    public HttpException(String message, int retCode, String retMsg) {
        super(message);
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    public int getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }
}
