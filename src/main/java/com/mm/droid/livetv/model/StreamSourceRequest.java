/*
 * Request body that names one source id; the inherited BaseRequest fields go out with it.
 */
package com.mm.droid.livetv.model;

/**
 * Asks for the stream source entries of one source id.
 */
public class StreamSourceRequest extends BaseRequest {
    private String source;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
