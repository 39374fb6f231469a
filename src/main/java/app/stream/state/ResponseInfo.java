/*
 * Mutable record of a response's status code, status message, header map, encoding and content
 * type, filled through setters and read back through getters. Each header maps to one String
 * rather than a list, and the map is kept by reference. statusCode stays 0 until it is set.
 */
package app.stream.state;

import java.util.Map;

public class ResponseInfo {

    private int statusCode;

    private Map<String, String> headers;

    private String encoding;

    private String contentType;

    private String statusMessage;

    public int getStatusCode() {
        return statusCode;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getEncoding() {
        return encoding;
    }

    public String getContentType() {
        return contentType;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }
}
