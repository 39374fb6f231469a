/*
 * Reports a request's result as success or as an error code.
 */
package com.cv.media.c.interfaces.service.play;

/**
 * Outcome of a download transfer request; a failure carries its error code.
 */
public interface CaptionAdapter {
    void onSuccess();

    void onError(int code);
}
