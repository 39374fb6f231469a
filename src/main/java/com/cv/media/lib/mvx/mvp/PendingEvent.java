/*
 * Throwable subtype whose implementations supply a package-private error code and message.
 */
package com.cv.media.lib.mvx.mvp;

public abstract class PendingEvent extends Throwable {
    abstract String getErrorCode();

    abstract String getErrorMessage();

}
